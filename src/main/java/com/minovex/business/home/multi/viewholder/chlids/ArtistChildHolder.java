/*
 * Binds one HomeCollectionEntity into an artist-style child item: title and subtitle text, a
 * centre-cropped cover loaded through Glide, and a circular author avatar when the item has an
 * author. A progress bar is shown when the cover request starts and is hidden by whichever Glide
 * callback ends it. Clicks report the parent HomeEntity and index stored by
 * setHomeEntityAndPosition, not bind's own position argument, so until that call a click sends
 * null and 0.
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
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.minovex.R;
import com.minovex.business.home.HomeManager;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.home.multi.listener.HomeClickHandler;
import com.minovex.business.home.multi.base.HomeBaseViewHolder;
import com.minovex.databinding.ItemHomeArtistChildBinding;

public class ArtistChildHolder extends HomeBaseViewHolder<ItemHomeArtistChildBinding, HomeCollectionEntity> {

    /**
     * Parent row and its index, filled only by setHomeEntityAndPosition and read when a click
     * fires.
     */
    private HomeEntity homeEntity;
    private int cornerRadius;
    private int position;

    public ArtistChildHolder(@NonNull View itemView, Context context, HomeClickHandler callback) {
        super(itemView, context, callback);
        cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.s6);
    }

    public void setHomeEntityAndPosition(HomeEntity entity, int position) {
        homeEntity = entity;
        this.position = position;
    }

    @Override
    public void bind(HomeCollectionEntity entity, int position) {
        // Both branches set visibility because the view is reused for other items; a tag label
        // from an earlier item would otherwise stay visible.
        if (HomeManager.isDebugEnabled()) {
            binding.tagText.setVisibility(View.VISIBLE);
            setTags(binding.tagText, entity);
        } else {
            binding.tagText.setVisibility(View.GONE);
        }
        binding.rootLayout.setOnClickListener(view -> onItemClick(entity, view));
        binding.titleText.setText(entity.getTitle());
        binding.subtitleText.setText(entity.getSubTitle());
        // Stays visible only while the cover request is pending.
        binding.progressBar.setVisibility(View.VISIBLE);

        // DiskCacheStrategy.ALL caches both the downloaded data and the cropped result on disk;
        // loading into the same ImageView replaces any request left from the item this view showed
        // before.
        Glide.with(context)
                .load(entity.getCoverUrl())
                .transform(new CenterCrop())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // On failure the cover switches to CENTER_INSIDE so anything Glide then
                        // places is fitted rather than cropped; returning false keeps Glide's
                        // usual failure handling.
                        binding.collectionImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        binding.progressBar.setVisibility(View.GONE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource,
                                                   boolean isFirstResource) {
                        // Returning false lets Glide set the drawable itself; this callback only
                        // restores cropping and hides the progress bar.
                        binding.collectionImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        binding.progressBar.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(binding.collectionImage);

        // The else branch hides the avatar so a reused view never shows the previous item's
        // author.
        if (entity.getAuthor() != null) {
            binding.avatarImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(entity.getAuthor().getAvatar()).transform(new CircleCrop()).diskCacheStrategy(DiskCacheStrategy.ALL).into(binding.avatarImage);
        } else {
            binding.avatarImage.setVisibility(View.GONE);
        }
    }

    private void onItemClick(HomeCollectionEntity data, View view) {
        // With no handler, clicks do nothing.
        if (callback != null) {
            callback.onCollectionClick(position,homeEntity, data);
        }
    }
}
