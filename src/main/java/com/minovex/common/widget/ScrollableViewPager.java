/*
 * A view pager whose touch paging can be switched off by a flag. It also swallows exceptions
 * thrown by the superclass touch handling and reports those events as not handled.
 */
package com.minovex.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose paging by touch can be disabled.
 */
public class ScrollableViewPager extends ViewPager {
    /**
     * Starts true; while it is false, neither touch handling nor interception reaches the pager's
     * paging logic.
     */
    private boolean pagingEnabled = true;

    public ScrollableViewPager(Context context) {
        super(context);
    }

    public ScrollableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // An IllegalStateException is printed and the event is reported as unhandled; other
            // exceptions still propagate.
            return super.dispatchTouchEvent(ev);
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // The flag short-circuits, so with paging off the superclass never sees the event.
            return this.pagingEnabled && super.onTouchEvent(ev);
        }
        catch (Exception e) {
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return this.pagingEnabled && super.onInterceptTouchEvent(ev);
        }
        catch (Exception e) {

        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
