/*
 * Image cell with its own layout and a full manual bind. It loads the image, sets the top-start
 * flag, the top-end label and the bottom-end video icon, wires the click, then applies a lock mask
 * inflated from a ViewStub. The lock state is fixed by the constructor and has no setter, so
 * changing it needs a new item. The top-start flag becomes a check mark when artifactState is 2 or
 * progress is 1000. The video icon shows while the user has not purchased and the entity is not
 * accessible.
 */
package com.minovex.business.activities.items;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.minovex.R;
import com.minovex.common.coloritems.ColorCommonImageItem;
import com.minovex.common.coloritems.ColorCommonImgEntity;
import com.minovex.common.coloritems.ColorItemLauncher;
import com.minovex.common.coloritems.ColorLaunchCallback;
import com.minovex.common.widget.TxtProgressBar;
import com.minovex.databinding.ItemChildsDayActionContentSubBinding;
import com.minovex.library.base.ToastUtils;

public class ChildsDayContentItem extends ColorCommonImageItem {

    /**
     * Always overwritten by the constructor, so this initializer never takes effect.
     */
    private boolean locked = true;
    private ItemChildsDayActionContentSubBinding contentBinding;

    public ChildsDayContentItem(Activity activity, ColorItemLauncher launcher,
                                ColorCommonImgEntity entity,
                                int containerSize,
                                boolean locked, int version,
                                ColorLaunchCallback callback) {
        super(activity,launcher,entity,containerSize, version,null,null,callback);
        this.locked = locked;
    }

    @Override
    public void bindAt(ViewDataBinding dataBinding, int i) {
        // super.bindAt is not called; each base step runs here directly against this layout's
        // views, so base bind steps run only if they are listed here.
        contentBinding = (ItemChildsDayActionContentSubBinding) dataBinding;
        loadImage(contentBinding.image, contentBinding.progressBar);
        updateProgressState(contentBinding.itemRoot, contentBinding.topStartFlag, contentBinding.topStartTxtFlag,
            contentBinding.topStartProgressBar);
        hideLabel(contentBinding.itemRoot, contentBinding.topEndFlag, i);
        showWatchVideoIcon(contentBinding.itemRoot, contentBinding.endBottomFlag);
        bindClick(dataBinding, i, contentBinding.image);


        // Null until a locked bind inflates the stub; after that, rebinding reuses the same mask
        // view.
        View cover = contentBinding.viewStub.getRoot();
        if(locked) {
            contentBinding.getRoot().setEnabled(false);

            ViewStub stub = contentBinding.viewStub.getViewStub();
            if (stub != null) {
                stub.setLayoutResource(R.layout.item_childs_day_action_mask);
                cover = stub.inflate();
            }

            if (cover != null) {
                cover.setOnClickListener(ChildsDayContentItem::onLockedClick);
                cover.setVisibility(View.VISIBLE);
                // Alpha and scale are reset to 1 so a reused mask is shown fully opaque and at
                // full size.
                cover.setAlpha(1);
                cover.setScaleX(1);
                cover.setScaleY(1);
            }
        }else{
            contentBinding.getRoot().setEnabled(true);
            if (cover != null) {
                cover.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A static method reference captures no item; any tap on the mask shows the unlock-hint toast.
     */
    private static void onLockedClick(View v) {
        ToastUtils.showShortToast(R.string.childs_day_action_detail_image_unlock);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_childs_day_action_content_sub;
    }

    @Override
    protected void updateProgressState(ConstraintLayout view, ImageView flag, TextView flagTxt,
        TxtProgressBar flagProgressBar) {
        // Unlike the base, no text or progress bar is touched: the flag is either hidden or shows
        // the check drawable.
        if (entity.artifactState != 2 && entity.progress != 1000) {
            flag.setVisibility(View.GONE);
        } else {
            flag.setImageResource(R.drawable.ic_self_check_true_new);
            flag.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void showWatchVideoIcon(ConstraintLayout container, ImageView viewTag) {

        // sPurchased comes from the base class; if it or entity.accessible is true, the icon is
        // hidden.
        if (!sPurchased && !entity.accessible) {

            viewTag.setImageResource(R.drawable.ic_watch_video_new);
            viewTag.setVisibility(View.VISIBLE);

        } else {

            viewTag.setVisibility(View.GONE);
        }
    }
}
