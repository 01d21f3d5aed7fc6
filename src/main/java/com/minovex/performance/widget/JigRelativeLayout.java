/*
 * A RelativeLayout that logs one debug line, under the tag JRLayout, when the first touch event
 * reaches it, and otherwise behaves exactly like RelativeLayout.
 */
package com.minovex.performance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class JigRelativeLayout extends RelativeLayout {
    /**
     * Limits the log to the first dispatch of each instance.
     */
    private boolean firstDispatch = true;

    public JigRelativeLayout(Context context) {
        super(context);
    }

    public JigRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JigRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (firstDispatch) {
            Log.d("JRLayout", "dispatchTouchEvent");
            firstDispatch = false;
        }
        // Returns what the superclass returns, so consumption is unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
