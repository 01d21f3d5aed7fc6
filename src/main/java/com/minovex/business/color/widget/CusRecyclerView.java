/*
 * A RecyclerView built in code with a fixed top boundary in pixels, which refuses touch events
 * whose y lies above that boundary.
 */
package com.minovex.business.color.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

@SuppressLint("ViewConstructor")
public class CusRecyclerView extends RecyclerView {
    private final int topBoundary;

    /**
     * This is the only constructor, and there is none that takes an AttributeSet, which is why the
     * ViewConstructor lint check is suppressed.
     */
    public CusRecyclerView(@NonNull Context context, int topBoundary) {
        super(context);
        this.topBoundary = topBoundary;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Touches above the boundary are not handled by this view
        if (event.getY() < topBoundary) {
            // Returning false refuses the event here instead of passing it to the list.
            return false;
        }
        return super.dispatchTouchEvent(event);
    }
}
