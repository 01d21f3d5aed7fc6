/*
 * Sets spacing for a two-column grid. Even adapter positions get the gap on the left and odd
 * positions on the right, mirrored in right-to-left layouts, and only positions 0 and 1 also get
 * top spacing. With spacing 10 px in LTR, position 0 gets left 10 and top 10, while position 3
 * gets right 10 and no top.
 */
package com.minovex.business.library.category.detail;

import com.minovex.library.base.AppUtils;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;

public class CategoryListDetailDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    public CategoryListDetailDecoration() {
        spacing = PbnApplicationLike.getInstance().getApplicationContext().getResources()
                .getDimensionPixelSize(R.dimen.s10);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // NO_POSITION is -1, and -1 % 2 is -1 in Java, so a view without a position falls into the
        // else branch.
        int pos = parent.getChildAdapterPosition(view);
        boolean isRtl = AppUtils.isRtlLayout();
        if (pos % 2 == 1) {// 满足网格在最后一列
            outRect.right = isRtl ? 0 : spacing;
            outRect.left = isRtl ? spacing : 0;
        } else {
            outRect.right = isRtl ? spacing : 0;
            outRect.left = isRtl ? 0 : spacing;
        }
        if (pos == 0 || pos == 1) {
            outRect.top = spacing;
        } else {
            outRect.top = 0;
        }
        outRect.bottom = 0;
    }
}
