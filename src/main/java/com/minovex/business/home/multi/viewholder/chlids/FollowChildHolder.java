/*
 * Binds one HomeCollectionEntity into a follow-style child item: a title, a cover loaded through
 * Glide with rounded corners, an optional corner badge and an update count. Apart from the root
 * and title, these views sit in the includeImage sub-binding. Each conditional view is set in both
 * branches on every bind, because the holder is reused for other items. Clicks send the
 * HomeClickHandler the parent HomeEntity and index stored by setHomeEntityAndPosition; bind's own
 * position argument is not kept.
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
import com.minovex.databinding.ItemHomeFollowChildBinding;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class FollowChildHolder extends HomeBaseViewHolder<ItemHomeFollowChildBinding, HomeCollectionEntity> {

    /**
     * Parent row and index reported on click; they stay null and 0 until setHomeEntityAndPosition
     * runs.
     */
    private HomeEntity homeEntity;
    private int cornerRadius;
    private int position;

    public FollowChildHolder(@NonNull View itemView, Context context, HomeClickHandler callback) {
        super(itemView, context, callback);
        // Corner radius in pixels for the cover, read once from the s6 dimension.
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.s6);
    }

    public void setHomeEntityAndPosition(HomeEntity entity, int position) {
        homeEntity = entity;
        this.position = position;
    }

    @Override
    public void bind(HomeCollectionEntity data, int position) {
        // Tag text appears only when HomeManager reports debug mode; the else branch clears it on
        // reused views.
        if (HomeManager.isDebugEnabled()) {
            binding.includeImage.tagText.setVisibility(View.VISIBLE);
            setTags(binding.includeImage.tagText, data);
        } else {
            binding.includeImage.tagText.setVisibility(View.GONE);
        }

        binding.rootLayout.setOnClickListener(view -> onItemClick(data, view));

        // Type 1 shows the limited-time badge and 2 the pay badge; any other value hides the
        // badge, which also clears one left from an earlier item.
        switch (data.getTopCornerType()) {
            case 1:
                binding.includeImage.cornerImage.setVisibility(View.VISIBLE);
                binding.includeImage.cornerImage.setImageResource(R.drawable.ic_treasure_type_corner_limited_time);
                break;
            case 2:
                binding.includeImage.cornerImage.setVisibility(View.VISIBLE);
                binding.includeImage.cornerImage.setImageResource(R.drawable.ic_treasure_type_corner_pay);
                break;
            default:
                binding.includeImage.cornerImage.setVisibility(View.GONE);
                break;
        }

        // Theme items never show the count. For others, current 12 against last 10 shows the text
        // formatted with 12, while equal counts hide it.
        if (!data.isTheme() && data.getCurrentUpdateImgCount() != data.getLastUpdateImgCount()) {
            binding.includeImage.refreshCountText.setVisibility(View.VISIBLE);
            binding.includeImage.refreshCountText.setText(context.getResources().getString(R.string.home_item_album_refresh_count, data.getCurrentUpdateImgCount()));
        } else {
            binding.includeImage.refreshCountText.setVisibility(View.GONE);
        }

        binding.titleText.setText(data.getTitle());
        // Hidden again by either listener callback once the request ends.
        binding.includeImage.progressBar.setVisibility(View.VISIBLE);

        // CenterCrop runs before RoundedCornersTransformation(cornerRadius, 0), so corners are cut
        // on the cropped bitmap with no margin; both source and transformed result go to disk
        // cache.
        Glide.with(context)
                .load(data.getCoverUrl())
                .transform(new CenterCrop(), new RoundedCornersTransformation(cornerRadius, 0))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // A failed load fits the view with CENTER_INSIDE; returning false leaves
                        // failure handling to Glide.
                        binding.includeImage.coverImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        binding.includeImage.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        // Returning false lets Glide set the drawable; only the scale type and
                        // progress bar change here.
                        binding.includeImage.coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        binding.includeImage.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(binding.includeImage.coverImage);
    }

    private void onItemClick(HomeCollectionEntity data, View view) {
        // A missing handler makes the click a no-op.
        if (callback != null) {
            callback.onCollectionClick(position,homeEntity, data);
        }
    }
}
