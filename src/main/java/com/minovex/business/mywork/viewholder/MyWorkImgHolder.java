/*
 * Binds one saved artwork into a list cell, choosing among three image sources and keeping a
 * recycled holder's loads from overlapping. bind first cancels any GIF decode and Glide request
 * left over from the previous item. It then picks, in order, an animated GIF for finished works
 * where path clipping is supported, a local thumbnail, or a network artifact described by
 * ImageLoadParams. source and loadKind record the choice for the getters, and the decoded
 * GifDrawable is kept so onPause, onResume and cancelPending can stop, restart or recycle it.
 */
package com.minovex.business.mywork.viewholder;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.common.log.Logger;
import com.minovex.GlideApp;
import com.minovex.GlideRequest;
import com.minovex.R;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.mywork.data.MyWorkItem;
import com.minovex.common.util.GifLoadTask;
import com.minovex.common.util.SdkUtils;
import com.minovex.common.widget.TxtProgressBar;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.glide.GlideImgEntityLoader;
import com.minovex.glide.ImageLoadParams;
import com.minovex.glide.ImageRequests;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

public class MyWorkImgHolder extends MyWorkBaseHolder  {

    /**
     * LOAD_BITMAP means source is an ImageLoadParams and LOAD_FILE means it is a File; bind resets
     * loadKind to 0 before choosing.
     */
    public static final int LOAD_BITMAP = 1;
    public static final int LOAD_FILE = 2;

    public final ImageView image;
    public final FrameLayout frameLayout;
    public final View progressBar;
    public final View flagView;
    private final ProgressBar greenTopBar;
    private final TxtProgressBar roundProgress;
    private final int cornerRadius;
    /**
     * Read once per holder; when true, an executed file also counts as cached, and a failed
     * thumbnail load falls back to the entity loader.
     */
    private final boolean hasEntityLoader;

    private Object source;
    private MyWorkItem entry;
    private int loadKind;

    // internal
    private Integer itemIndex;
    /**
     * Either the ImageView itself or the Target returned by Glide, so clearGlideTarget knows which
     * clear overload to call.
     */
    private Object glideTarget;
    private GifDrawable gifDrawable;
    private GifLoadTask decodeTask;

    @Nullable
    public Object getSource() {
        return source;
    }

    public MyWorkItem getEntry() {
        return entry;
    }

    public int getLoadKind() {
        return loadKind;
    }

    /**
     * Only cancels the GIF decode and recycles its drawable; any Glide request stays active.
     */
    public void reset() {
        cancelPending();
    }

    public MyWorkImgHolder(@NonNull View itemView) {
        super(itemView);

        image = itemView.findViewById(R.id.ivImage);
        frameLayout = itemView.findViewById(R.id.cardView);
        progressBar = itemView.findViewById(R.id.progressBar);
        flagView = itemView.findViewById(R.id.img_flag);
        greenTopBar = itemView.findViewById(R.id.img_green_top);
        roundProgress = itemView.findViewById(R.id.roundProgressBar);
        cornerRadius = itemView.getResources().getDimensionPixelSize(R.dimen.s4);
        hasEntityLoader = GlideImgEntityLoader.isSupported();
    }

    @Override
    public void onPause() {
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            gifDrawable.stop();
        }
    }

    @Override
    public void onResume() {
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            gifDrawable.start();
        }
    }

    public void bind(MyWorkItem item, int index) {
        entry = item;
        loadKind = 0;
        MyWorkEntity entity = item.getEntity();
        String imgId = entity.getId();
        ViewCompat.setTransitionName(image, imgId + "_mywork");
        // Only state 2 counts as finished, which shows the flag, hides the progress bars and
        // allows the GIF and encrypted paths.
        boolean finished = entity.getState() == 2;
        flagView.setVisibility(finished ? View.VISIBLE : View.GONE);

        int progress = entity.getProgress();
        Logger.error("progress", progress);
        boolean hasProgress = progress >= 0 && !finished;
        if (hasProgress) {
            greenTopBar.setVisibility(View.VISIBLE);
            roundProgress.setVisibility(View.VISIBLE);
            // Small values are raised to 1.9 percent of the maximum, truncated; with a max of
            // 1000, baseProgress is 19, so a progress of 5 is drawn as 19. A negative progress
            // hides both bars instead, while zero still shows them.
            int baseProgress = (int) (roundProgress.getMax() * 0.019f);
            if (progress < baseProgress) {
                progress = baseProgress;
            }
            roundProgress.setProgress(progress);
        } else {
            greenTopBar.setVisibility(View.GONE);
            roundProgress.setVisibility(View.GONE);
        }

        File thumbnail = ColorFileCache.thumbnailFile(imgId);
        boolean cache;
        if (hasEntityLoader) {
            // With the entity loader, an executed file alone is enough to take the thumbnail path,
            // because a failed thumbnail load then falls back to loadWorkBitmap.
            cache = thumbnail.exists() || ColorFileCache.executedFile(imgId).exists();
        } else {
            cache = thumbnail.exists();
        }
        boolean isPlat = entry.getEntity().getType() == 2;
        ImageView.ScaleType scaleType =  entity.getSizeType() == 2
                ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_XY;
        // Both clears run before any new load, so a recycled holder neither shows the previous
        // item's GIF nor receives that item's pending Glide result.
        cancelPending();
        clearGlideTarget();

        File gifFile = ColorFileCache.dynamicGifFile(imgId);
        // The GIF path needs all three conditions; a finished work that fails any of them still
        // shows its still image.
        boolean hasGifResource = SdkUtils.isPathClipSupported() && finished && gifFile.exists();

        if (hasGifResource) {
            itemIndex = index;
            source = gifFile;
            loadKind = LOAD_FILE;
            // Decoding runs on GifLoadTask.EXECUTOR and reports back through onGifReady, which
            // treats a null drawable as a failure.
            decodeTask = new GifLoadTask(gifFile,
                    gifDrawable -> onGifReady(scaleType, gifDrawable));
            decodeTask.executeOnExecutor(GifLoadTask.EXECUTOR);
        } else if (cache) {
            itemIndex = null;
            source = thumbnail;
            loadKind = LOAD_FILE;
            image.setScaleType(scaleType);
            Logger.debug("[dev] loadImage from thumb : " + thumbnail.getAbsolutePath());
            // Memory and disk caching are both skipped, so each bind decodes the current thumbnail
            // file rather than an earlier decoded copy.
            GlideRequest<Bitmap> request = GlideApp.with(image.getContext())
                    .asBitmap()
                    .load(thumbnail)
                    .skipMemoryCache(true)
                    .priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.NONE);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                request = request.transform(new RoundedCornersTransformation(cornerRadius, 0));
            }
            (hasEntityLoader ? request.error(ImageRequests.loadWorkBitmap(image.getContext(),
                    this.entry.getEntity())) : request.error(R.drawable.ic_img_fail))
                    .into(image);
            this.glideTarget = image;
            this.progressBar.setVisibility(View.GONE);
        } else {
            itemIndex = index;
            final ImageLoadParams imgParams = new ImageLoadParams();
            imgParams.url = entity.getArtifactUrl(getItemWidth(), getItemWidth());
            TextUtils.isEmpty(imgParams.url);
            // Finished works of type 2 are requested as encrypted, and cacheFile points at the
            // thumbnail file for item.key.
            imgParams.encrypted = isPlat && finished;
            imgParams.cacheFile = ColorFileCache.thumbnailFile(item.key);
            source = imgParams;
            loadKind = LOAD_BITMAP;
            GlideRequest<Bitmap> rb = GlideApp.with(image.getContext())
                    .asBitmap()
                    .load(imgParams)
                    .priority(Priority.NORMAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.ic_img_fail);
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                rb = rb.transform(
                        new RoundedCornersTransformation(cornerRadius, 0)
                );
            }
            // The custom target shows the spinner while loading and applies the chosen scale type
            // only once a bitmap arrives; on failure it centers the image and leaves the spinner
            // visible.
            this.glideTarget = rb.into(new BitmapImageViewTarget(this.image) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource,
                                            @Nullable Transition<? super Bitmap> transition) {
                    showBitmap(resource, transition);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    progressBar.setVisibility(View.VISIBLE);
                }

                public void showBitmap(@NonNull Bitmap resource,
                                       @Nullable Transition<? super Bitmap> transition) {
                    image.setScaleType(scaleType);
                    super.onResourceReady(resource, transition);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    image.setScaleType(ImageView.ScaleType.CENTER);
                    progressBar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Runs when the decode finishes; a null drawable leaves the spinner showing with centered
     * scaling, otherwise the drawable is shown, started and kept for pause, resume and recycling.
     */
    private void onGifReady(ImageView.ScaleType scaleType, GifDrawable gifDrawable) {
        if (gifDrawable == null) {
            progressBar.setVisibility(View.VISIBLE);
            image.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            // do not consider item index
            progressBar.setVisibility(View.GONE);
            image.setScaleType(scaleType);
            image.setImageDrawable(gifDrawable);
            gifDrawable.start();
            this.gifDrawable = gifDrawable;
        }
    }

    /**
     * Clearing through Glide cancels the request and releases its resource, so the view stops
     * receiving results for the old item.
     */
    private void clearGlideTarget() {
        if (this.glideTarget != null) {
            if (this.glideTarget instanceof View) {
                GlideApp.with(image.getContext()).clear((View) this.glideTarget);
            } else if (this.glideTarget instanceof Target) {
                GlideApp.with(image.getContext()).clear((Target<?>) this.glideTarget);
            }
            this.glideTarget = null;
        }
    }

    /**
     * Cancels the decode task and recycles the current GIF, so a rebound holder lets go of both
     * before it loads anything new.
     */
    private void cancelPending() {
        if (decodeTask != null) {
            decodeTask.cancel(true);
            decodeTask = null;
        }
        if (gifDrawable != null) {
            image.setImageDrawable(null); // detach from view
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }
}
