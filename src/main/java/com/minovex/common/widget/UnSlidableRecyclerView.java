/*
 * A recycler view that ignores touch scrolling until enabled; while off, it reports events as
 * neither intercepted nor handled.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class UnSlidableRecyclerView extends RecyclerView {
    /**
     * Starts false, so scrolling by touch stays off until setEnable(true) is called.
     */
    private boolean enabled = false;

    public UnSlidableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (enabled) {
            // While off, children still receive touches because the list never intercepts.
            return super.onInterceptTouchEvent(e);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (enabled) {
            return super.onTouchEvent(e);
        }
        return false;
    }

    public void setEnable(boolean enable) {
        this.enabled = enable;
    }
}
