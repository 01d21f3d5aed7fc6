/*
 * A FrameLayout that behaves exactly like its parent class, except that it logs one debug line,
 * tagged DailyFrameLayout, when the first touch event is dispatched to it.
 */
package com.minovex.performance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DailyFrameLayout extends FrameLayout {
    /**
     * Cleared after the first logged dispatch, so later events pass through without logging for
     * the life of this instance.
     */
    private boolean firstDispatch = true;

    public DailyFrameLayout(@NonNull Context context) {
        super(context);
    }

    public DailyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DailyFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (firstDispatch) {
            Log.d("DailyFrameLayout", "dispatchTouchEvent");
            firstDispatch = false;
        }
        // Passes the superclass result through so touch handling is unaffected.
        return super.dispatchTouchEvent(ev);
    }
}
