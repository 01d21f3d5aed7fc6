/*
 * Tarot-style card that binds its own layout, using the steps of its image item in a fixed order:
 * load the image, show progress, apply the rank badge, then the watch-video icon, and finally wire
 * the click. It inherits the podium badge from RankBadgeImageItem and supplies its own completion
 * badge through resolveBadgeRes.
 */
package com.minovex.business.daily.pack.item;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.coloritems.ColorCommonImgEntity;
import com.minovex.common.coloritems.ColorItemLauncher;
import com.minovex.common.coloritems.ColorLaunchCallback;
import com.minovex.databinding.ItemTarotImageBinding;

/**
 * 排行榜image
 */
public class TarotImageItem extends RankBadgeImageItem {


    public TarotImageItem(Activity host, ColorItemLauncher imageCache, ColorCommonImgEntity imageEntity, int maxBucket, int peakBucket, String tab, @Nullable String pageId, ColorLaunchCallback cb, boolean showRank) {
        super(host, imageCache, imageEntity, maxBucket, peakBucket, tab, pageId, cb, showRank);
    }

    @Override
    public void bindAt(ViewDataBinding vb, int position) {
        // The binding is stored and imageReady is reset before loading, so a recycled view does
        // not keep the previous image's ready state.
        binding = vb;
        imageReady = false;
        ItemTarotImageBinding tarotBinding = (ItemTarotImageBinding) vb;
        loadImage(tarotBinding.image, tarotBinding.progressBar);
        updateProgressState(tarotBinding.rootLayout, tarotBinding.topStartFlag, tarotBinding.topStartTxtFlag, tarotBinding.topStartProgressBar);
        hideLabel(tarotBinding.rootLayout, tarotBinding.topEndFlag, position);
        showWatchVideoIcon(tarotBinding.rootLayout, tarotBinding.endBottomFlag);

        bindClick(vb, position, tarotBinding.image);
    }

    @Override
    protected int resolveBadgeRes() {
        // The check mark is shown when artifactState is 2 or progress equals 1000. Otherwise -1 is
        // returned, meaning no badge.
        if (entity.artifactState == 2 || entity.progress == 1000) {
            return R.drawable.ic_self_check_true;
        }
        return -1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_tarot_image;
    }
}
