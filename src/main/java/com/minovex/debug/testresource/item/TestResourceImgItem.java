/*
 * Binds one test image into a grid cell, choosing among a locally saved colored PNG, a local or
 * remote GIF, a cached thumbnail file and a remote thumbnail URL. The constructor fixes the target
 * sizes, whether the entity has local coloring data, and a click listener that opens the coloring
 * page. bindAt picks the source in that order of preference. GIF sources are decoded off the main
 * thread by loadGif; everything else is built as a Glide request and loaded into the ImageView.
 * Every path shows the progress bar first and hides it only once an image is shown.
 */
package com.minovex.debug.testresource.item;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.minovex.GlideRequest;
import com.minovex.GlideRequests;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.color.fill.RenderConfig;
import com.minovex.color.fill.ResolutionUtil;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.localdata.LocalDataSource;
import com.minovex.data.localdata.LocalDataSourceImpl;
import com.minovex.databinding.ItemCommonImgBinding;
import com.minovex.glide.ImageLoadParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

@Deprecated
public class TestResourceImgItem extends ItemBase {

    private ImgEntity entity;
    private int defaultSize;
    /**
     * Width and height used for wallpaper images: defaultSize wide and 16:9 tall, so a defaultSize
     * of 360 gives 360 by 640.
     */
    private final int[] wallpaperSize;
    /**
     * Read once at construction, so coloring data saved later is not seen until a new item is
     * created.
     */
    private boolean colored;
    /**
     * Size chosen by the latest bindAt; buildArtifactRequest reads it, so it must be set before
     * that request is built.
     */
    private int[] targetSize = new int[2];

    private Disposable imageDisposable;

    public TestResourceImgItem(Activity activity, ImgEntity entity, int defaultSize) {
        this.entity = entity;
        this.defaultSize = defaultSize;
        this.wallpaperSize = new int[]{defaultSize, defaultSize * 16 / 9};
        this.colored = LocalDataSourceImpl.getInstance().hasData(entity.getId());
        this.clickListener = v -> onItemClick(activity, entity, v);
    }

    private static void onItemClick(Activity activity, ImgEntity entity, View v) {
        // The navigator decides whether the page can open, and its callback starts the draw
        // activity for this entity.
        ColorPageNavigator.getInstance().openColorPage(activity, entity.getId(), canDrawFlag -> openDrawActivity(activity, entity, canDrawFlag));
    }

    private static void openDrawActivity(Activity activity, ImgEntity entity, boolean canDrawFlag) {
        ColorDrawActivity.start(activity, entity.getId(), 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_common_img;
    }

    @Override
    public void bindAt(ViewDataBinding binding, int position) {
        ItemCommonImgBinding b = (ItemCommonImgBinding) binding;
        b.getRoot().setOnClickListener(clickListener);
        b.progressBar.setVisibility(View.VISIBLE);

        // A recycled view may still have a GIF decode pending, either from this item or, through
        // the progress bar tag, from another item. Disposing both keeps a stale GIF from landing
        // in the reused ImageView.
        if (imageDisposable != null) {
            imageDisposable.dispose();
        }
        if (b.progressBar.getTag() instanceof Disposable) {
            ((Disposable) b.progressBar.getTag()).dispose();
        }

        ImageView.ScaleType scaleType;
        // Wallpaper images are cropped to fill a tall cell, while every other size type uses a
        // square target stretched to fit.
        if (TextUtils.equals(entity.getSizeType(), "wallpaper")) {
            targetSize[0] = wallpaperSize[0];
            targetSize[1] = wallpaperSize[1];
            scaleType = ImageView.ScaleType.CENTER_CROP;
        } else if (TextUtils.equals(entity.getSizeType(), "normal")) {
            targetSize[0] = defaultSize;
            targetSize[1] = defaultSize;
            scaleType = ImageView.ScaleType.FIT_XY;
        } else {
            targetSize[0] = defaultSize;
            targetSize[1] = defaultSize;
            scaleType = ImageView.ScaleType.FIT_XY;
        }

        b.imageView.setScaleType(scaleType);

        GlideRequests requestManager = GlideApp.with(binding.getRoot().getContext());
        // Clearing cancels any Glide load still aimed at this recycled ImageView.
        requestManager.clear(b.imageView);
        GlideRequest g = null;

        // Colored entities show the locally saved PNG and bypass the memory and disk caches, so
        // each bind reads the current file.
        if (colored) {
            g = buildThumbnailRequest(requestManager);
        } else {
            boolean executed = ColorFileCache.executedFile(entity.getId()).exists();
            boolean isGif = !TextUtils.isEmpty(entity.getGif());
            // The remote GIF is used only when all four conditions hold: there is no artifact
            // thumbnail, a GIF URL exists, no executed file has been saved, and the device runs
            // API 21 or later.
            if (entity.getArtifactUrlThumb() == null && isGif && !executed && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                loadGif(entity.getGif(), b.imageView, b.progressBar);
            } else {
                // Artifact state 2 enables the local dynamic GIF here and, further down, the
                // artifact-specific request model.
                boolean useArtifact = entity.getArtifactState() == 2;
                File file = ColorFileCache.dynamicGifFile(entity.getId());
                if (useArtifact && file.exists()) {
                    loadGif(file, b.imageView, b.progressBar);
                } else {
                    // A thumbnail already on disk is preferred over the network.
                    File thumbFile = ColorFileCache.thumbnailFile(entity.getId());
                    if (thumbFile.exists()) {
                        g = buildFileRequest(requestManager, thumbFile);
                    } else {
                        g = buildArtifactRequest(requestManager, useArtifact);
                    }
                }
            }
        }

        // g stays null on the GIF paths, which show their result through showGif instead.
        if (g != null) {
            g.error(R.drawable.ic_img_fail)
                    .into(new DrawableImageViewTarget(b.imageView) {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> glideAnimation) {

                            super.onResourceReady(resource, glideAnimation);
                            b.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // On failure Glide shows the error drawable and the progress bar stays
                            // visible.
                            b.progressBar.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    private GlideRequest buildThumbnailRequest(GlideRequests requestManager) {
        return requestManager
                .load(LocalDataSource.getPngUri(entity.getId())).priority(Priority.HIGH)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    private GlideRequest buildFileRequest(GlideRequests requestManager, File thumbFile) {
        return requestManager
                .load(thumbFile).priority(Priority.HIGH)
                .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
    }

    private GlideRequest buildArtifactRequest(GlideRequests requestManager, boolean useArtifact) {

        String url;
        // The URL is the artifact thumbnail when one is present, else the PNG when there is no
        // thumbnail, else the thumbnail; each is sized by targetSize.
        if (entity.getArtifactUrlThumb() != null) {
            url = entity.getThumbArtifactUrl(targetSize[0], targetSize[1]);
        } else if (TextUtils.isEmpty(entity.getThumbnail())) {
            url = entity.getThumbPng(targetSize[0], targetSize[1]);
        } else {
            url = entity.getThumbThumb(targetSize[0], targetSize[1]);
        }

        Object model = url;
        // For colored entities with an artifact, the URL is wrapped in ImageLoadParams and marked
        // encrypted. The wrapper also gets the thumbnail cache file and a bitmap size derived from
        // the color type, size type and gradient setting, and this object, not the URL, becomes
        // the Glide model.
        if ("colored".equals(entity.getType()) && useArtifact) {
            ImageLoadParams params = new ImageLoadParams();
            model = params;
            params.encrypted = true;
            params.url = url;
            params.cacheFile = ColorFileCache.thumbnailFile(entity.getId());
            params.size = ColorImageLocalStore.getBitmapSize(
                    ResolutionUtil.parseColorType(entity.getType()),
                    ResolutionUtil.parseSizeType(entity.getSizeType()),
                    RenderConfig.shouldUseCustom(entity.isGradient())
            );
        }

        // Remote loads use normal priority and cache both source and decoded results on disk,
        // unlike the local-file requests, which cache nothing.
        return requestManager
                .load(model).priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    private void loadGif(Object source, ImageView imageView, View progressBar) {
        // Decoding runs on the io scheduler because decodeGif blocks on a Glide future, and the
        // result is delivered on the main thread.
        imageDisposable = Observable.just(source)
                .map(o -> decodeGif(imageView, source, o))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(gifDrawable -> showGif(imageView, progressBar, gifDrawable),
                        throwable -> showGifError(progressBar, throwable));
        // Tagging the disposable on the progress bar lets the next bind of this view cancel it,
        // even when a different item is bound there.
        progressBar.setTag(imageDisposable);
    }

    private static GifDrawable decodeGif(ImageView imageView, Object source, Object o) throws Exception {
        // asFile with DATA caching yields the downloaded source file, which GifDrawable then
        // reads.
        FutureTarget<File> f = GlideApp.with(imageView.getContext())
                .asFile()
                .load(source)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .submit();
        // f.get() blocks until the file is ready and rethrows a load failure, which then reaches
        // showGifError.
        return new GifDrawable(f.get());
    }

    private static void showGif(ImageView imageView, View progressBar, GifDrawable gifDrawable) throws Exception {
        imageView.setImageDrawable(gifDrawable);
        progressBar.setVisibility(View.GONE);
    }

    private static void showGifError(View progressBar, Throwable throwable) throws Exception {

        // The progress bar stays visible after an error.
        progressBar.setVisibility(View.VISIBLE);
    }
}
