/*
 * An AndroidX RecyclerView that logs one debug line, tagged RecyclerX, the first time a touch
 * event reaches it; scrolling, layout and item handling are all inherited unchanged.
 */
package com.minovex.performance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewX extends RecyclerView {
    /**
     * Set false after the first dispatch, so each instance logs once.
     */
    private boolean firstDispatch = true;

    public RecyclerViewX(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewX(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewX(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (firstDispatch) {
            Log.d("RecyclerX", "dispatchTouchEvent");
            firstDispatch = false;
        }
        // Returns the superclass result unchanged, so scrolling and touch handling behave as in
        // RecyclerView.
        return super.dispatchTouchEvent(ev);
    }
}
