/*
 * A FrameLayout whose only added behavior is a single debug log, tagged FrameLayoutX, the first
 * time a touch event is dispatched to it; layout and touch handling are inherited unchanged.
 */
package com.minovex.performance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FrameLayoutX extends FrameLayout {
    /**
     * Set to false after the first dispatch, so each instance logs at most once.
     */
    private boolean firstDispatch = true;

    public FrameLayoutX(@NonNull Context context) {
        super(context);
    }

    public FrameLayoutX(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutX(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (firstDispatch) {
            Log.d("FrameLayoutX", "dispatchTouchEvent");
            firstDispatch = false;
        }
        // Returns the superclass result, so whether the event is consumed is unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
