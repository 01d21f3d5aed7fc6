/*
 * A card view for dialogs. On API 19 and below, each constructor turns off corner-overlap
 * prevention and turns on compat padding. On newer versions the card keeps its default or XML
 * settings. Touch dispatch writes a debug log once, on the first event, and always passes the
 * event on to CardView.
 */
package com.minovex.ui.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

public class DialogCardView extends CardView {

    public DialogCardView(@NonNull Context context) {
        super(context);
        if (Build.VERSION.SDK_INT <= 19) {
            applyCompatStyle();
        }
    }

    public DialogCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT <= 19) {
            applyCompatStyle();
        }
    }

    public DialogCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Build.VERSION.SDK_INT <= 19) {
            applyCompatStyle();
        }
    }

    /**
     * This flag is cleared after the first dispatched event, so the debug log is written only once
     * per view instance.
     */
    private boolean firstTouch = true;

    private void applyCompatStyle() {
        setPreventCornerOverlap(false);
        setUseCompatPadding(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (firstTouch) {
            Log.d("DialogCardView", "dispatchTouchEvent");
            firstTouch = false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
