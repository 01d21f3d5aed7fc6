/*
 * Draws one picture card in a list of unfinished jigsaws, leaving image loading, clicks and the
 * default badge, progress and label logic to the shared colour-item base class. The check badge
 * appears when artifactState is 2 or progress is 1000. Progress indicators are hidden and an
 * ActivityState label image is shown when progress is 1000, or when artifactState is 2 and
 * ActivityState.hasShown is set. In all other cases the base class decides, and a card with
 * artifactState 2 also loses scaling and touch on its root layout.
 */
package com.minovex.business.daily.jigsaw.item;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.activities.ActivityImageLoader;
import com.minovex.business.activities.ActivityState;
import com.minovex.common.coloritems.ColorCommonImageItem;
import com.minovex.common.coloritems.ColorCommonImgEntity;
import com.minovex.common.coloritems.ColorItemLauncher;
import com.minovex.common.coloritems.ColorLaunchCallback;
import com.minovex.common.widget.TxtProgressBar;
import com.minovex.databinding.ItemJigsawUnfinishedBinding;
import com.minovex.library.base.AppUtils;

public class UnfinishedJigsawItem extends ColorCommonImageItem<ColorCommonImgEntity> {


    public UnfinishedJigsawItem(Activity activity, ColorItemLauncher launcher, ColorCommonImgEntity entity,
                                int index, int total, ColorLaunchCallback launchCallback) {
        super(activity, launcher, entity, index, total, null, null, launchCallback);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_jigsaw_unfinished;
    }

    @Override
    public void bindAt(ViewDataBinding viewBinding, int position) {
        ItemJigsawUnfinishedBinding binding = (ItemJigsawUnfinishedBinding) viewBinding;
        this.binding = viewBinding;
        // imageReady is reset on every bind before loadImage runs.
        imageReady = false;
        binding.image.setPadding(AppUtils.dpToPx(PbnApplicationLike.getInstance(), 4), 0, 0, 0);
        loadImage(binding.image, binding.progressBar);
        updateProgressState(binding.rootLayout, binding.topStartFlag, binding.topStartTxtFlag, binding.topStartProgressBar);
        hideLabel(binding.rootLayout, binding.topEndFlag, position);
        showWatchVideoIcon(binding.rootLayout, binding.endBottomFlag);
        bindClick(viewBinding, position, binding.image);

        // State 2 locks the root layout; any other state re-enables scaling and touch, which
        // matters because bound views are reused.
        if (entity.artifactState == 2) {
            binding.rootLayout.setScaleAvailable(false);
            binding.rootLayout.setTouchable(false);
        } else {
            binding.rootLayout.setScaleAvailable(true);
            binding.rootLayout.setTouchable(true);
        }
    }

    @Override
    protected int resolveBadgeRes() {
        // Otherwise -1 is returned instead of a drawable id; progress 1000 with state 0 still gets
        // the check, with no hasShown check here.
        return entity.artifactState == 2 || entity.progress == 1000 ? R.drawable.ic_self_check_true_new : -1;
    }

    @Override
    protected void updateProgressState(ConstraintLayout itemLayout, ImageView startProgressBar, TextView startTxtProgressBar
            , TxtProgressBar mPbProgressBar) {
        // Unlike resolveBadgeRes, state 2 hides the indicators only once ActivityState.hasShown is
        // set, while progress 1000 hides them on its own.
        if ((ActivityState.hasShown && entity.artifactState == 2)
                || entity.progress == 1000) {
            startProgressBar.setVisibility(View.GONE);
            startTxtProgressBar.setVisibility(View.GONE);
            mPbProgressBar.setVisibility(View.GONE);
        } else {
            super.updateProgressState(itemLayout, startProgressBar, startTxtProgressBar, mPbProgressBar);
        }
    }

    @Override
    protected void hideLabel(ConstraintLayout itemLayout, ImageView startProgressBar, int pos) {
        if ((ActivityState.hasShown && entity.artifactState == 2
        ) || entity.progress == 1000
        ) {
            // startProgressBar here is the top-end flag passed by bindAt; it is made visible with
            // the ActivityState label image.
            ActivityImageLoader.loadResizedImage(startProgressBar, ActivityState.labelPicUrl);
            startProgressBar.setVisibility(View.VISIBLE);
        } else {
            super.hideLabel(itemLayout, startProgressBar, pos);
        }

    }
}
