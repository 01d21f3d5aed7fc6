/*
 * Supplies item spacing for a list whose adapter position 0 is a header and whose later items
 * alternate between two spacing patterns. The header gets side margins and a gap below it. Each
 * other item gets column spacing on one side only, and that side is mirrored in right-to-left
 * layouts.
 */
package com.minovex.business.library.bonus;

import com.minovex.library.base.AppUtils;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;

public class LibraryBounsDecoration extends RecyclerView.ItemDecoration {

    private int itemSpacing;
    private int columnSpacing;
    private int edgeMargin;
    private int headerSpacing;

    /**
     * Dimensions are read once from the application context; itemSpacing stays 0, so items get no
     * bottom gap.
     */
    public LibraryBounsDecoration(){
        super();

        Context context = PbnApplicationLike.getInstance().getApplicationContext();

        this.itemSpacing = 0;
        this.columnSpacing = context.getResources().getDimensionPixelSize(R.dimen.s10);
        this.edgeMargin = context.getResources().getDimensionPixelSize(R.dimen.s11);
        this.headerSpacing = context.getResources().getDimensionPixelSize(R.dimen.s6);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        boolean isRTL = AppUtils.isRtlLayout();

        if (position == 0) {
            outRect.bottom = headerSpacing;
            outRect.left = edgeMargin;
            outRect.right = edgeMargin;
            return;
        }
        // Items are counted from position 1: positions 1, 3, 5 give 0 and 2, 4 give 1. A removed
        // view reports -1, and (-2) % 2 is 0 in Java, so it is spaced like position 1.
        int i = (position - 1) % 2;

        // In left-to-right layouts, i 1 gets columnSpacing on the right and i 0 on the left; RTL
        // swaps them.
        if (i == 1) {
            outRect.right = isRTL ? itemSpacing : columnSpacing;
            outRect.left = isRTL ? columnSpacing : itemSpacing;
        } else {
            outRect.right = isRTL ? columnSpacing : itemSpacing;
            outRect.left = isRTL ? itemSpacing : columnSpacing;
        }
        outRect.top = 0;
        outRect.bottom = itemSpacing;
    }
}
