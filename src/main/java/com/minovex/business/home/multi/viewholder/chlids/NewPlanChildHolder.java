/*
 * Binds one HomeCollectionEntity into a child item with a pick button: title, subtitle, a rounded
 * Glide cover, a corner badge, and either an update count or a pick count. The pick button asks
 * the HomeManager singleton to flip the item's followed state, redraws itself from the item's
 * follow time, then posts a PageInfo(1) event on the default EventBus. Item clicks send the
 * HomeClickHandler the parent HomeEntity and index stored by setHomeEntityAndPosition, not bind's
 * position argument.
 */
package com.minovex.business.home.multi.viewholder.chlids;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.minovex.R;
import com.minovex.business.home.HomeManager;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.home.multi.listener.HomeClickHandler;
import com.minovex.business.home.multi.base.HomeBaseViewHolder;
import com.minovex.common.model.PageInfo;
import com.minovex.databinding.ItemHomeNewPlanChildBinding;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

public class NewPlanChildHolder extends HomeBaseViewHolder<ItemHomeNewPlanChildBinding, HomeCollectionEntity> {

    /**
     * Parent row and index for click reports; null and 0 until setHomeEntityAndPosition is called.
     */
    private HomeEntity homeEntity;
    private int cornerRadius;
    private int position;

    public NewPlanChildHolder(@NonNull View itemView, Context context, HomeClickHandler callback) {
        super(itemView, context, callback);
        // Pixel radius for the cover corners, read once from the s6 dimension.
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.s6);
    }

    public void setHomeEntityAndPosition(HomeEntity entity, int position) {
        homeEntity = entity;
        this.position = position;
    }

    @Override
    public void bind(HomeCollectionEntity data, int position) {
        if (HomeManager.isDebugEnabled()) {
            binding.homeImage.tagText.setVisibility(View.VISIBLE);
            setTags(binding.homeImage.tagText, data);
        } else {
            binding.homeImage.tagText.setVisibility(View.GONE);
        }

        binding.rootLayout.setOnClickListener(view -> onItemClick(data, view));
        // The button look is set from the follow time on every bind, so a reused view never keeps
        // the previous item's picked state.
        updatePickButton(data);
        // The lambda captures this bind's item, so a later bind replaces it with the new one.
        binding.pickRt.setOnClickListener(v -> onPickClick(data, v));
        // 1 selects the limited-time badge and 2 the pay badge; other values hide it.
        switch (data.getTopCornerType()) {
            case 1:
                binding.homeImage.cornerImage.setVisibility(View.VISIBLE);
                binding.homeImage.cornerImage.setImageResource(R.drawable.ic_treasure_type_corner_limited_time);
                break;
            case 2:
                binding.homeImage.cornerImage.setVisibility(View.VISIBLE);
                binding.homeImage.cornerImage.setImageResource(R.drawable.ic_treasure_type_corner_pay);
                break;
            default:
                binding.homeImage.cornerImage.setVisibility(View.GONE);
                break;
        }

        // All three count views start hidden so at most the one branch below can show its views.
        binding.homeImage.pickCountText.setVisibility(View.GONE);
        binding.homeImage.pickCountIcon.setVisibility(View.GONE);
        //更新数量
        binding.homeImage.refreshCountText.setVisibility(View.GONE);
        // The update count takes priority. Example: not a theme, 3 finished images, current 12 vs
        // last 10 shows the update text with 12; with equal counts and follow 5 the pick count is
        // shown, formatted from HomeManager.calculateDailyBonus(5); follow 0 shows neither.
        if (!data.isTheme() && data.getFillFinishImgCount() > 0 && data.getCurrentUpdateImgCount() != data.getLastUpdateImgCount()) {
            binding.homeImage.refreshCountText.setVisibility(View.VISIBLE);
            binding.homeImage.refreshCountText.setText(context.getResources().getString(R.string.home_item_album_refresh_count, data.getCurrentUpdateImgCount()));
        } else if (data.getFollow() > 0) {
            binding.homeImage.pickCountText.setVisibility(View.VISIBLE);
            binding.homeImage.pickCountIcon.setVisibility(View.VISIBLE);
            binding.homeImage.pickCountText.setText(context.getResources().getString(R.string.home_item_album_pick_count, HomeManager.calculateDailyBonus(data.getFollow())));
        }

        binding.titleRt.setText(data.getTitle());
        binding.subtitleRt.setText(data.getSubTitle());
        // Hidden by either listener callback when the request ends.
        binding.homeImage.progressBar.setVisibility(View.VISIBLE);

        // Crop first, then round corners with radius cornerRadius and margin 0;
        // DiskCacheStrategy.ALL caches source and result.
        Glide.with(context)
                .load(data.getCoverUrl())
                .transform(new CenterCrop(), new RoundedCornersTransformation(cornerRadius, 0))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Failure fits the view with CENTER_INSIDE; false keeps Glide's own
                        // failure handling.
                        binding.homeImage.coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        binding.homeImage.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        // False lets Glide place the drawable; this only restores cropping and
                        // hides the bar.
                        binding.homeImage.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        binding.homeImage.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(binding.homeImage.coverImage);
    }

    private void onItemClick(HomeCollectionEntity data, View view) {
        // No handler means the click is ignored.
        if (callback != null) {
            callback.onCollectionClick(position,homeEntity, data);
        }
    }

    private void onPickClick(HomeCollectionEntity data, View view) {
        // A follow time of 0 marks the item as not picked, so the first argument requests the
        // opposite of the current state.
        HomeManager.getInstance().setFollowed(0L == data.getFollowTime(), data);
        // Redraws from the item after setFollowed, so the button reflects whatever follow time the
        // item holds once that call returns.
        updatePickButton(data);
        // Posted after the local update; subscribers on the default EventBus receive a PageInfo
        // built with 1.
        EventBus.getDefault().post(new PageInfo(1));
    }

    private void updatePickButton(HomeCollectionEntity data) {
        // Zero selects the can-pick text, colour and background; any other follow time selects the
        // has-pick set.
        if (0L == data.getFollowTime()) {
            binding.pickRt.setText(R.string.home_item_album_pick_me_can_pick);
            binding.pickRt.setTextColor(context.getResources().getColor(R.color.color_8E8B9A));
            binding.pickRt.setBackgroundResource(R.drawable.bg_home_pick_me_can_pick);
        } else {
            binding.pickRt.setText(R.string.home_item_album_pick_me_has_pick);
            binding.pickRt.setTextColor(context.getResources().getColor(R.color.color_BDBAC8));
            binding.pickRt.setBackgroundResource(R.drawable.bg_home_pick_me_has_pick);
        }
    }
}
