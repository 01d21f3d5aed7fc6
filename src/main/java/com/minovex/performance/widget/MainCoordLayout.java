/*
 * An AndroidX CoordinatorLayout that logs one debug line, under the tag MCoordLayout, on its first
 * touch dispatch; everything else, including behaviors and nested scrolling, is inherited
 * unchanged.
 */
package com.minovex.performance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class MainCoordLayout extends CoordinatorLayout {

    /**
     * Cleared after the first dispatch and never reset, so each instance logs at most once.
     */
    private boolean firstDispatch = true;

    public MainCoordLayout(@NonNull Context context) {
        super(context);
    }

    public MainCoordLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainCoordLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (firstDispatch) {
            Log.d("MCoordLayout", "dispatchTouchEvent");
            firstDispatch = false;
        }
        // Returns the superclass result, so touch handling and child behaviors are unaffected.
        return super.dispatchTouchEvent(ev);
    }
}
