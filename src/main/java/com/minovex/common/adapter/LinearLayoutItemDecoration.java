/*
 * Puts a gap before each item of a linear list: above it when vertical, to its left otherwise. The
 * first item stays flush unless includeFirst is set.
 */
package com.minovex.common.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LinearLayoutItemDecoration extends RecyclerView.ItemDecoration {

    public static final int VERTICAL = 0;
    public static final int HORIZONTAL = 1;
    private boolean includeFirst;
    private int spacing;
    /**
     * The three-argument constructor keeps this default, so it always spaces vertically.
     */
    private int orientation = VERTICAL;

    public LinearLayoutItemDecoration(Context context, boolean includeFirst, int spacing) {
        this.includeFirst = includeFirst;
        this.spacing = spacing;
    }

    public LinearLayoutItemDecoration(Context context, boolean includeFirst, int spacing, int orientation) {

        this(context, includeFirst, spacing);
        this.orientation = orientation;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);

        // Example: spacing 8, vertical, includeFirst false gives position 0 no offset and every
        // later item a top offset of 8. The gaps then fall only between items.
        if (position == 0 && !includeFirst) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == VERTICAL) {
            outRect.set(0, spacing, 0, 0);
        } else {
            // Any orientation value other than VERTICAL lands here and offsets the left edge.
            outRect.set(spacing, 0, 0, 0);
        }
    }
}
