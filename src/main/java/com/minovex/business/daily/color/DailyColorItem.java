/*
 * Daily-screen color cell that binds the item_daily_color_common layout and decides which corner
 * decorations to show. bindAt stores the binding and resets imageReady. It then calls the parent's
 * helpers in a fixed order: image load, progress flag, top-end label, watch-video icon, click
 * handling. The two other overrides change the video-icon rule and the badge choice, where
 * resolveBadgeRes walks a fixed priority list.
 */
package com.minovex.business.daily.color;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.common.coloritems.ColorCommonImageItem;
import com.minovex.common.coloritems.ColorCommonImgEntity;
import com.minovex.common.coloritems.ColorItemLauncher;
import com.minovex.common.coloritems.ColorLaunchCallback;
import com.minovex.databinding.ItemDailyColorCommonBinding;

public class DailyColorItem extends ColorCommonImageItem {

    public DailyColorItem(Activity fragment, ColorItemLauncher model, ColorCommonImgEntity data,
                          int screenWidth, int lanes, String currentPage, @Nullable String fromPage, ColorLaunchCallback callback) {
        super(fragment, model, data, screenWidth, lanes, currentPage, fromPage, callback);
    }


    @Override
    protected void showWatchVideoIcon(ConstraintLayout holder, ImageView watchVideoIcon) {
        // Both branches set visibility explicitly because cells are rebound to other entities. A
        // view that showed the icon for a locked image must hide it when reused for a purchased or
        // accessible one.
        if (sPurchased || entity.accessible) {
            watchVideoIcon.setVisibility(View.GONE);
        } else {
            watchVideoIcon.setImageResource(R.drawable.ic_watch_video_new);
            watchVideoIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindAt(ViewDataBinding viewDataBinding, int currentRelativePosition) {
        this.binding = viewDataBinding;
        // Cleared before loadImage so a rebound cell does not carry over the ready state of its
        // previous image while the new one loads.
        imageReady = false;
        // The cast holds only because getLayoutId returns item_daily_color_common.
        ItemDailyColorCommonBinding binding = (ItemDailyColorCommonBinding) viewDataBinding;
        loadImage(binding.image, binding.progressBar);
        updateProgressState(binding.itemRoot, binding.topStartFlag, binding.topStartTxtFlag, binding.topStartProgressBar);
        hideLabel(binding.itemRoot, binding.topEndFlag, currentRelativePosition);
        showWatchVideoIcon(binding.itemRoot, binding.endBottomFlag);
        bindClick(viewDataBinding, currentRelativePosition, binding.image);
    }


    @Override
    protected int resolveBadgeRes() {
        // The first matching rule wins, in this order: finished state, label, for-you, jigsaw,
        // wallpaper, colored, today; -1 means no badge. For example, an image with progress 1000
        // that is also today's gets the check drawable, not the new one.
        if (entity.artifactState == 2 || entity.progress == 1000) {
            return R.drawable.ic_self_check_true_new;
        }

        // A non-empty label returns -1 before any lower rule is checked, so labeled images get no
        // badge from this method.
        if (!TextUtils.isEmpty(entity.label)) {
            return -1;
        }

        if (shouldShowBadge(entity.id)) {
            // The for-you drawable depends on the localized language flag: the two Chinese flags
            // get the cn variant, and every other value gets the gp variant.
            String language = PbnApplicationLike.getInstance().getString(R.string.pbn_language_flag);
            if (!"zh-Hans".equals(language)
                    && !"zh-Hant-TW".equals(language)) {
                return R.drawable.ic_for_you_gp;
            } else {
                return R.drawable.ic_for_you_cn;
            }
        }

        if (isJigsaw()) {
            return R.drawable.icon_jigsaw_txt_new;
        }

        if ("wallpaper".equals(entity.sizeType)) {
            return R.drawable.icon_wallpaper_new;
        }

        if ("colored".equals(entity.type)) {
            return R.drawable.icon_special_new;
        }

        if (entity.isToday) {
            return R.drawable.icon_new_new;
        }

        return -1;
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_daily_color_common;
    }
}
