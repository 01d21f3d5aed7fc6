/*
 * Sets item offsets for a horizontal RecyclerView. Every item gets baseOffset minus fixed top and
 * bottom insets, a right offset of 0, and a left offset that is negative for the first item and
 * smaller than baseOffset for the rest.
 */
package com.minovex.common.coloritems;

import android.content.Context;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;

public class ColorCommonLinearHorizontalDecoration extends RecyclerView.ItemDecoration {
    private int baseOffset;
    private int firstItemLeft;
    private int bottomInset;
    private int topInset;
    private int innerLeft;

    public ColorCommonLinearHorizontalDecoration(Context context) {
        this(context, context.getResources().getDimensionPixelOffset(R.dimen.s15));
    }

    /**
     * The insets are 24, 18 and 30 scaled by density/3, truncated. At density 3 they are 24, 18
     * and 30 px; at density 2 they are 16, 12 and 20.
     */
    public ColorCommonLinearHorizontalDecoration(Context context, int baseOffset) {
        this.baseOffset = baseOffset;
        float density = context.getResources().getDisplayMetrics().density;
        firstItemLeft = (int) (24 * density / 3);
        topInset = (int) (18 * density / 3);
        innerLeft = firstItemLeft;
        bottomInset = (int) (30 * density / 3);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, int position, @NonNull RecyclerView parent) {
        // At density 3 with a baseOffset of 45, the first item gets (-24, 27, 0, 15) and every
        // later item gets (-3, 27, 0, 15).
        if (position == 0) {
            outRect.set(0 - firstItemLeft,
                    baseOffset - topInset,
                    0,
                    baseOffset - bottomInset);
        } else {
            outRect.set(baseOffset - firstItemLeft - innerLeft,
                    baseOffset - topInset,
                    0,
                    baseOffset - bottomInset);
        }
    }
}
