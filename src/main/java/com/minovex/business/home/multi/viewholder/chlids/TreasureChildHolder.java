/*
 * Binds one collection card in a home row. It shows a debug tag only when HomeManager reports
 * debug mode and picks a corner badge from the item's top-corner type. It fills the title and
 * subtitle, then shows either a refreshed-image count or a pick count. The cover loads through
 * Glide with rounded top corners while a progress bar is visible. The parent row calls bindHome to
 * supply the row entity and position that a click reports; until then they are null and 0.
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
import com.minovex.business.home.multi.base.HomeBaseViewHolder;
import com.minovex.business.home.multi.listener.HomeClickHandler;
import com.minovex.databinding.ItemHomeTreasureChildBinding;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TreasureChildHolder extends HomeBaseViewHolder<ItemHomeTreasureChildBinding, HomeCollectionEntity> {

    /**
     * Pixel size of the s6 dimension, read once in the constructor and applied only to the two top
     * corners of every cover.
     */
    private int cornerRadius;
    /**
     * Row-level context set by bindHome and passed back unchanged with every click on this holder.
     */
    private HomeEntity homeEntity;
    private int position;

    public TreasureChildHolder(@NonNull View itemView, Context context, HomeClickHandler clickHandler) {
        super(itemView, context, clickHandler);
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.s6);
    }

    /**
     * Stores row data only and touches no views, so it may run before or after bind, but it must
     * run before a click for the callback to get a non-null row entity.
     */
    public void bindHome(HomeEntity homeEntity, int position) {
        this.homeEntity = homeEntity;
        this.position = position;
    }

    @Override
    public void bind(HomeCollectionEntity item, int index) {
        if (HomeManager.isDebugEnabled()) {
            binding.tagText.setVisibility(View.VISIBLE);
            setTags(binding.tagText, item);
        } else {
            binding.tagText.setVisibility(View.GONE);
        }

        // A new listener on each bind captures the current item, so a recycled holder reports the
        // item it shows now.
        binding.rootLayout.setOnClickListener(v -> {
            onItemClick(item, v);
        });

        // Type 1 shows the limited-time badge and type 2 the pay badge; any other value, such as
        // 0, hides the corner image.
        switch (item.getTopCornerType()) {
            case 1:
                binding.cornerImage.setVisibility(View.VISIBLE);
                binding.cornerImage.setImageResource(R.drawable.ic_treasure_type_corner_limited_time);
                break;
            case 2:
                binding.cornerImage.setVisibility(View.VISIBLE);
                binding.cornerImage.setImageResource(R.drawable.ic_treasure_type_corner_pay);
                break;
            default:
                binding.cornerImage.setVisibility(View.GONE);
                break;
        }
        binding.titleText.setText(item.getTitle());
        binding.subtitleText.setText(item.getSubTitle());
        // All three count views are reset to GONE first so a recycled holder keeps nothing from
        // its previous item; at most one branch below shows views again.
        binding.pickCountText.setVisibility(View.GONE);
        binding.pickShadowImage.setVisibility(View.GONE);
        binding.scoreText.setVisibility(View.GONE);
        // A refresh count shows only for non-theme items with filled images whose current update
        // count differs from the last one; with current 5 and last 3 the string gets 5. Otherwise
        // a follow count above 0 shows the pick count, passed through
        // HomeManager.calculateDailyBonus, with its shadow; a follow of 0 leaves everything
        // hidden.
        if (!item.isTheme() && item.getFillFinishImgCount() > 0 && item.getCurrentUpdateImgCount() != item.getLastUpdateImgCount()) {
            binding.scoreText.setVisibility(View.VISIBLE);
            binding.scoreText.setText(context.getResources().getString(R.string.home_item_album_refresh_count, item.getCurrentUpdateImgCount()));
        } else {
            if (item.getFollow() > 0) {
                binding.pickCountText.setVisibility(View.VISIBLE);
                binding.pickShadowImage.setVisibility(View.VISIBLE);
                binding.pickCountText.setText(context.getResources().getString(R.string.home_item_album_pick_count, HomeManager.calculateDailyBonus(item.getFollow())));
            }
        }

        // Shown before the load starts; both listener callbacks hide it again.
        binding.progressBar.setVisibility(View.VISIBLE);

        Glide.with(context)
                .load(item.getCoverUrl())
                .transform(new CenterCrop(), new RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.TOP))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        // On failure the image switches to CENTER_INSIDE; returning false leaves
                        // Glide to finish its own failure handling on the target.
                        binding.collectionImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        binding.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model,
                                                   Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // CENTER_CROP is set again on success because an earlier failed load on
                        // this recycled view may have left CENTER_INSIDE.
                        binding.collectionImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        binding.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(binding.collectionImage);
    }

    /**
     * Forwards the row position, the row entity and the tapped collection, and does nothing when
     * no callback is set.
     */
    private void onItemClick(HomeCollectionEntity entity, View view) {
        if (callback != null) {
            callback.onCollectionClick(position, homeEntity, entity);
        }
    }
}
