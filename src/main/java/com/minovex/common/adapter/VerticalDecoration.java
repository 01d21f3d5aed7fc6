/*
 * Spaces a vertical list by giving every item a bottom gap. When includeFirst is set, the first
 * item also gets a matching top gap.
 */
package com.minovex.common.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

// Vertical item spacing
public class VerticalDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private boolean includeFirst;

    public VerticalDecoration(Context context, boolean includeFirst, int spacing) {
        this.includeFirst = includeFirst;
        this.spacing = spacing;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int index = parent.getChildAdapterPosition(view);

        // Example: spacing 10 with includeFirst gives item 0 top 10 and bottom 10, and item 1 top
        // 0 and bottom 10. Gaps between items are 10.
        if (includeFirst && index == 0) {
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }
        // The bottom gap applies to every item, the last one included.
        outRect.bottom = spacing;

    }
}
