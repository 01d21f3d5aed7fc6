/*
 * Sets item offsets for a two-column RecyclerView grid, placing items in the left or right column
 * by adapter position and mirroring the columns in right-to-left layouts. The gaps are fixed
 * density-scaled sizes that are subtracted from a single spacing value.
 */
package com.minovex.common.coloritems;

import com.minovex.library.base.AppUtils;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;

public class ColorCommonDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    private int horizontalGap;
    private int sideGap;
    private int verticalGap;
    private int bottomGap;
    private boolean startsWithFullRow;

    public ColorCommonDecoration(Context context, boolean startsWithFullRow) {
        this(context, startsWithFullRow, context.getResources().getDimensionPixelOffset(R.dimen.s15));
    }

    public ColorCommonDecoration(Context context, boolean startsWithFullRow, int spacing) {
        super();
        this.startsWithFullRow = startsWithFullRow;
        this.spacing = spacing;
        Resources res = context.getResources();
        float pixelDensity = res.getDisplayMetrics().density;
        // At density 3 this gives horizontal and side gaps of 24, a vertical gap of 18 and a
        // bottom gap of 30 pixels.
        horizontalGap = (int) (24 * pixelDensity / 3);
        verticalGap = (int) (18 * pixelDensity / 3);
        sideGap = horizontalGap;
        bottomGap = (int) (30 * pixelDensity / 3);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, int position, @NonNull RecyclerView parent) {
        boolean right;
        if (startsWithFullRow) {
            // With a full first row, position 0 gets no offset and odd positions form the right
            // column; otherwise even positions do.
            if (position <= 0) {
                return;
            }
            right = position % 2 == 1;
        } else {
            right = position % 2 == 0;
        }
        if (AppUtils.isRtlLayout()) {
            right = !right;
        }
        // Example: spacing 45 with both gaps at 24 gives center -3, which integer division halves
        // to -1.
        int center = (spacing - horizontalGap - sideGap);
        if (right) {
            outRect.set(spacing - horizontalGap, 0 - verticalGap, center / 2, spacing - bottomGap);
        } else {
            outRect.set(center / 2, 0 - verticalGap, spacing - sideGap, spacing - bottomGap);
        }
    }
}
