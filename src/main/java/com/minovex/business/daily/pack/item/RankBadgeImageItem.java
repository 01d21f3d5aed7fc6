/*
 * Image card that can show a podium badge on its top-end flag. hideLabel turns the card's adapter
 * position into a rank and shows one of three drawables for the first three cards when showRank is
 * set; otherwise the flag is hidden. TarotImageItem extends it and reuses this badge logic.
 */
package com.minovex.business.daily.pack.item;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.minovex.R;
import com.minovex.common.coloritems.ColorCommonImageItem;
import com.minovex.common.coloritems.ColorCommonImgEntity;
import com.minovex.common.coloritems.ColorItemLauncher;
import com.minovex.common.coloritems.ColorLaunchCallback;
import com.minovex.common.util.DensityUtils;

public class RankBadgeImageItem extends ColorCommonImageItem {
    private boolean showRank;

    public RankBadgeImageItem(Activity host, ColorItemLauncher imageCache, ColorCommonImgEntity imageEntity, int maxBucket, int peakBucket, String tab, @Nullable String pageId, ColorLaunchCallback cb, boolean showRank) {
        super(host, imageCache, imageEntity, maxBucket, peakBucket, tab, pageId, cb);
        this.showRank = showRank;
    }

    @Override
    protected void hideLabel(ConstraintLayout rootLayout, ImageView topEndFlag, int position) {
        if (showRank) {
            // The list's header sits at position 0, so cards start at position 1. Position 1 gives
            // rank 0 and the first badge, and position 3 gives rank 2 and the third. Position 4
            // and beyond give -1, which hides the flag.
            int rank = position - 1;
            int res;
            switch (rank) {
                case 0:
                    res = R.drawable.img_nubmer1;
                    break;
                case 1:
                    res = R.drawable.img_number2;
                    break;
                case 2:
                    res = R.drawable.img_number3;
                    break;
                default:
                    res = -1;
                    break;
            }
            if (res != -1) {
                topEndFlag.setVisibility(View.VISIBLE);
                topEndFlag.setImageResource(res);
                // The end margin is set to 9dp through a cloned ConstraintSet applied back to the
                // root layout, so only that margin changes.
                ConstraintSet cs = new ConstraintSet();
                cs.clone(rootLayout);
                cs.setMargin(R.id.topEndFlag, ConstraintSet.END, DensityUtils.dpToPx(topEndFlag.getContext(), 9));
                cs.applyTo(rootLayout);
            } else {
                topEndFlag.setVisibility(View.GONE);
            }
        } else {
            topEndFlag.setVisibility(View.GONE);
        }
    }
}
