/*
 * Sets the spacing around gallery grid cells. When built with an adapter, it first gives the news
 * and sort header rows their own offsets and removes them from the position count. Optionally, the
 * first spanCount items are treated as a header row. Remaining items take the gutter on one side,
 * chosen by position parity and mirrored for right-to-left layouts.
 */
package com.minovex.business.library.gallery;

import com.minovex.library.base.AppUtils;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;

public class LibraryGalleryDecoration extends RecyclerView.ItemDecoration {
    /**
     * Pixel size of the s10 dimension: the gap placed on one side of each item.
     */
    private int gutter;
    private int edge;
    /**
     * Pixel size of the s8 dimension: the gap left below the news header.
     */
    private int headerSpacing;
    private int sideInset;
    private boolean hasHeader;
    private int spanCount;

    /**
     * Set only by the adapter constructor. Without it, the news and sort header checks are
     * skipped.
     */
    private LibraryGalleryAdapter adapter;

    public LibraryGalleryDecoration() {
        initDimens();
        hasHeader = false;
        spanCount = 1;
    }

    public LibraryGalleryDecoration(boolean hasHeader) {
        initDimens();
        this.hasHeader = hasHeader;
        this.spanCount = 1;
    }

    public LibraryGalleryDecoration(boolean hasHeader, int spanCount) {
        initDimens();
        this.hasHeader = hasHeader;
        this.spanCount = spanCount;
    }

    public LibraryGalleryDecoration(LibraryGalleryAdapter adapter) {
        initDimens();
        this.adapter = adapter;
        this.hasHeader = false;
        this.spanCount = 1;
    }

    private void initDimens() {
        Context context = PbnApplicationLike.getInstance().getApplicationContext();
        // edge and sideInset are fixed at 0 here, so every offset is either 0, gutter or
        // headerSpacing.
        edge = 0;
        gutter = context.getResources().getDimensionPixelSize(R.dimen.s10);
        headerSpacing = context.getResources().getDimensionPixelSize(R.dimen.s8);
        sideInset = 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        // The news header row gets headerSpacing below it. Later positions are shifted down by one
        // so items are counted without it.
        if (adapter != null && adapter.hasNewsHeader) {
            if (position == 0) {
                outRect.top = 0;
                outRect.bottom = headerSpacing;
                outRect.right = sideInset;
                outRect.left = sideInset;
                return;
            }
            position--;
        }

        if (adapter != null && adapter.hasSortHeader) {
            if (position == 0) {
                outRect.top = 0;
                outRect.bottom = 0;
                outRect.right = sideInset;
                outRect.left = sideInset;
                return;
            }
            position--;
        }

        if (hasHeader) {
            // Each cell in the first row gets a gutter on both sides: with spanCount 3, positions
            // 0 to 2 get gutter left and right, and position 3 becomes 0.
            if (position < spanCount) {
                outRect.bottom = edge;
                outRect.right = edge + gutter;
                outRect.left = edge + gutter;
                return;
            }
            position -= spanCount;
        }
        boolean rtl = AppUtils.isRtlLayout();
        // Both spanCount branches set the same offsets, so only position parity matters. In a
        // left-to-right layout, position 0 gets the gutter on its left and position 1 on its
        // right; a right-to-left layout swaps the two sides.
        if (spanCount % 2 == 1) { // odd
            if (position % 2 == 1) {
                outRect.right = rtl ? edge : gutter;
                outRect.left = rtl ? gutter : edge;
            } else {
                outRect.right = rtl ? gutter : edge;
                outRect.left = rtl ? edge : gutter;
            }
            outRect.top = 0;
            outRect.bottom = edge;

        } else {
            if (position % 2 == 1) {
                outRect.right = rtl ? edge : gutter;
                outRect.left = rtl ? gutter : edge;
            } else {
                outRect.right = rtl ? gutter : edge;
                outRect.left = rtl ? edge : gutter;
            }
            outRect.top = 0;
            outRect.bottom = edge;
        }
    }

}
