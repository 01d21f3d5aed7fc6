/*
 * Adds horizontal spacing for items in two alternating columns after a leading item. Position 0
 * gets no horizontal offset, and each later item is placed by the parity of position - 1, with
 * outerSpacing on the outer edge and innerSpacing on the inner edge, mirrored in right-to-left
 * layouts.
 */
package com.minovex.business.library.theme.view;

import com.minovex.library.base.AppUtils;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;

public class ThemeDetailItemDecoration extends RecyclerView.ItemDecoration {

    private int innerSpacing;
    private int outerSpacing;
    private final boolean isEnabled;

    public ThemeDetailItemDecoration() {
        Context context = PbnApplicationLike.getInstance().getApplicationContext();
        // With inner spacing 0, only outer edges get space and every vertical offset below works
        // out to 0.
        innerSpacing = 0;
        outerSpacing = context.getResources().getDimensionPixelSize(R.dimen.s10);
        isEnabled = false;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
        @NonNull RecyclerView parent,
        @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final int position = parent.getChildAdapterPosition(view);
        if (position == 0) { //占位
            outRect.right = 0;
            outRect.left = 0;
            return;
        }
        // Example in a left-to-right layout: position 2 gives p = 1, the right column, so right is
        // outerSpacing and left is 0.
        int p = position - 1;
        // 适配多语言模式
        boolean isRtl = AppUtils.isRtlLayout();
        // 横向间隔
        if (p % 2 == 1) {
            // 右边
            outRect.right = isRtl ? innerSpacing : outerSpacing;
            outRect.left = isRtl ? 0 : innerSpacing;
        } else {
            // 左边
            outRect.right = isRtl ? 0 : innerSpacing;
            outRect.left = isRtl ? innerSpacing : outerSpacing;
        }
        // 纵向间隔
        if (p > 1) {
            outRect.top = innerSpacing / 2;
            outRect.bottom = innerSpacing / 2;
        } else {
            outRect.top = 0;
            outRect.bottom = innerSpacing;
        }
    }
}
