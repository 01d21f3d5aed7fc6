/*
 * ConstraintLayout that logs one debug message on the first touch event it dispatches and
 * otherwise leaves touch handling to the parent class.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ConstraintLayoutColor extends ConstraintLayout {

    private boolean firstTouch = true;

    public ConstraintLayoutColor(Context context) {
        super(context);
    }

    public ConstraintLayoutColor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConstraintLayoutColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The flag is per instance, so each layout logs once in its lifetime.
        if (firstTouch) {
            Log.d("CLColor", "dispatchTouchEvent");
            firstTouch = false;
        }
        return super.dispatchTouchEvent(ev);
    }
}
