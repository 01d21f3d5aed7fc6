/*
 * Adds horizontal offsets to a grid of works laid out in two columns, leaving the header rows
 * untouched. Adapter positions below MyWorkAdapter.titleCount get no offset. The remaining index
 * decides the column by parity, and RTL layouts swap the columns. The first column gets the gap on
 * its left and the second on its right.
 */
package com.minovex.business.mywork.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.mywork.adapter.MyWorkAdapter;
import com.minovex.library.base.AppUtils;

public class MyWorkDecoration extends RecyclerView.ItemDecoration {

    private int edgeSpacing;
    private int innerSpacing;
    private int gapSpacing;
    private boolean rtl;

    public MyWorkDecoration() {
        initSpacing();
    }

    private void initSpacing() {
        rtl = AppUtils.isRtlLayout();
        Context ctx = PbnApplicationLike.getInstance().getApplicationContext();
        // Read here but not used by getItemOffsets.
        edgeSpacing = ctx.getResources().getDimensionPixelSize(R.dimen.s10);
        innerSpacing = 0;
        gapSpacing = ctx.getResources().getDimensionPixelSize(R.dimen.s10);
    }



    @Override
    public void getItemOffsets(Rect outRect, View view,
            RecyclerView parent,
            RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        final RecyclerView parentView = parent;
        // The position is rebased past the title rows so the first work is index 0. For example,
        // with titleCount 1, adapter position 3 becomes 2, which is even, so it goes in the first
        // column.
        int position = parentView.getChildAdapterPosition(view);
        if (position < MyWorkAdapter.titleCount) {
            return;
        } else {
            position -= MyWorkAdapter.titleCount;
        }
        boolean isFirstColumn = (position & 0x01) == 0;
        // In RTL the first item of a row is on the right, so the gap moves with it.
        if (rtl) {
            isFirstColumn = !isFirstColumn;
        }

        if (isFirstColumn) {
            outRect.left = gapSpacing;
            outRect.right = innerSpacing;
        } else {
            outRect.left = innerSpacing;
            outRect.right = gapSpacing;
        }
        // innerSpacing is 0, so every item has no top offset and no inner side offset.
        outRect.top = innerSpacing;
        outRect.bottom = 0;
    }
}
