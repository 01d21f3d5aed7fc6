/*
 * Gives every grid item a fixed gap on its left, right and bottom. Only the first topCount adapter
 * positions also get a top gap, and only when top spacing is enabled.
 */
package com.minovex.common.adapter;

import com.minovex.library.base.AppUtils;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;

// Grid item spacing
public class GridDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean applyTopSpacing;
    private int topCount;

    /**
     * space becomes the horizontal gap; verticalSpacing serves as both the bottom gap and the
     * optional top gap.
     */
    public GridDecoration(Context context, int topCount, boolean applyTopSpacing, int verticalSpacing, int space) {
        this.applyTopSpacing = applyTopSpacing;
        this.topCount = topCount;
        this.verticalSpacing = verticalSpacing;
        this.horizontalSpacing = space;
    }


    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // A view with no adapter position yields -1. That is below any non-negative topCount, so
        // such a view gets the top gap when it is enabled.
        int index = parent.getChildAdapterPosition(view);

        AppUtils.isRtlLayout();
        // Example: topCount 3 with top spacing on gives positions 0 to 2 a top gap of
        // verticalSpacing. Position 3 gets 0 and relies on the bottom gap of the item above.
        if (applyTopSpacing && index < topCount) {
            outRect.top = verticalSpacing;
        } else {
            outRect.top = 0;
        }

        // The same gap on both sides means two neighbouring items end up 2 × space apart.
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;
        outRect.bottom = verticalSpacing;
    }
}
