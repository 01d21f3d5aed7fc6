/*
 * A view pager that logs its first dispatched touch event. It turns exceptions from touch handling
 * into a logged error and an unhandled result.
 */
package com.minovex.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that catches exceptions thrown while handling touch events.
 */
public class ViewPagerFixed extends ViewPager {

    /**
     * Cleared after the first dispatch, so the debug line is written once per instance.
     */
    private boolean firstDispatch = true;

    public ViewPagerFixed(@NonNull Context context) {
        super(context);
    }

    public ViewPagerFixed(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (firstDispatch) {
            Log.d("ViewPagerFixed", "dispatchTouchEvent");
            firstDispatch = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            // Any exception from the superclass is logged and the event is reported as not handled
            // instead of propagating.
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            Log.e("ViewPagerFixed", "onTouch err " + e);
            return false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            // Only the message is logged here, while onTouchEvent logs the whole exception string.
            Log.e("ViewPagerFixed", "onInterTouch err " + e.getMessage());
            return false;
        }
    }
}
