/*
 * A RelativeLayout that logs one debug line, tagged FRelativeLayout, on its first touch dispatch
 * and otherwise behaves exactly like RelativeLayout.
 */
package com.minovex.performance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class FRelativeLayout extends RelativeLayout {
    /**
     * Makes the log line fire once per instance; it is never reset.
     */
    private boolean firstDispatch = true;

    public FRelativeLayout(Context context) {
        super(context);
    }

    public FRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (firstDispatch) {
            Log.d("FRelativeLayout", "dispatchTouchEvent");
            firstDispatch = false;
        }
        // The return value is the superclass result, so event consumption stays the same.
        return super.dispatchTouchEvent(ev);
    }
}
