/*
 * A FrameLayout that acts exactly like its parent class, except that it writes one debug log,
 * tagged NFrameLayout, when the first touch event is dispatched to it.
 */
package com.minovex.performance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NewsFrameLayout extends FrameLayout {
    /**
     * Turned off after the first dispatch, so the log appears once per instance.
     */
    private boolean firstDispatch = true;

    public NewsFrameLayout(@NonNull Context context) {
        super(context);
    }

    public NewsFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (firstDispatch) {
            Log.d("NFrameLayout", "dispatchTouchEvent");
            firstDispatch = false;
        }
        // Passes the superclass result through, leaving which view consumes the event unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
