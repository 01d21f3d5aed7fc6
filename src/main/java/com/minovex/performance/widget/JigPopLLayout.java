/*
 * A LinearLayout that logs one debug line on its first touch dispatch and otherwise acts exactly
 * like LinearLayout; the log tag is JPopLLayout, not the class name.
 */
package com.minovex.performance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class JigPopLLayout extends LinearLayout {

    /**
     * Cleared after the first dispatch, limiting logging to once per instance.
     */
    private boolean firstDispatch = true;

    public JigPopLLayout(Context context) {
        super(context);
    }

    public JigPopLLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public JigPopLLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (firstDispatch) {
            Log.d("JPopLLayout", "dispatchTouchEvent");
            firstDispatch = false;
        }
        // The superclass result is returned as is, leaving event handling unchanged.
        return super.dispatchTouchEvent(ev);
    }
}
