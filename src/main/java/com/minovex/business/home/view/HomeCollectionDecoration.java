/*
 * Spacing for the two-column collection grid. Gallery cells put their horizontal gap on a side
 * chosen by position parity and mirrored for RTL, and only the first row gets a top gap. The
 * bottom card gets spacing on all sides except when uiType is 1100. It reads the item count from
 * the adapter, so it needs the same adapter the RecyclerView uses.
 */
package com.minovex.business.home.view;

import com.minovex.library.base.AppUtils;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.home.bean.HomeEntity;

public class HomeCollectionDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;//水平
    private int topSpacing; // 上留白
    private int bottomSpacing; // 下留白
    private int edgeSpacing;

    private HomeCollectionAdapter adapter;
    private HomeEntity homeEntity;

    public HomeCollectionDecoration(HomeEntity homeEntity, HomeCollectionAdapter adapter) {
        // Dimensions come from the application context once, at construction.
        Context minorContext = PbnApplicationLike.getInstance().getApplicationContext();
        this.adapter = adapter;
        this.horizontalSpacing = minorContext.getResources().getDimensionPixelSize(R.dimen.s10);
        this.topSpacing = minorContext.getResources().getDimensionPixelSize(R.dimen.s2);
        this.bottomSpacing = minorContext.getResources().getDimensionPixelSize(R.dimen.s19);
        this.edgeSpacing = minorContext.getResources().getDimensionPixelSize(R.dimen.s4);
        this.homeEntity = homeEntity;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        // Positions past the items are the bottom card; NO_POSITION (-1) is below the size and
        // falls to the gallery branch, where -1 % 2 is -1 and picks the even case.
        if (pos >= adapter.getItems().size()) {
            // bottom
            if (homeEntity.getUiType() != 1100) {
                outRect.top = topSpacing;
                outRect.left = horizontalSpacing + edgeSpacing;
                outRect.right = horizontalSpacing + edgeSpacing;
                outRect.bottom = bottomSpacing;
            }
        } else {
            boolean rtl = AppUtils.isRtlLayout();
            // In LTR, position 0 gets left = horizontalSpacing and right = 0, and position 1 gets
            // right = horizontalSpacing and left = 0; RTL swaps these sides.
            if (pos % 2 == 1) {
                // odd
                outRect.right = rtl ? 0 : horizontalSpacing;
                outRect.left = rtl ? horizontalSpacing : 0;
            } else {
                // even
                outRect.right = rtl ? horizontalSpacing : 0;
                outRect.left = rtl ? 0 : horizontalSpacing;
            }

            // Positions 0 and 1 form the first row, so only they get the top gap.
            if (pos == 0 || pos == 1) {
                outRect.top = topSpacing;
            } else {
                outRect.top = 0;
            }
            outRect.bottom = 0;
        }
    }
}
