/*
 * Binds one bonus-gallery image cell in a RecyclerView by choosing among a remote GIF, a locally
 * saved colored GIF, a cached thumbnail file, or a network thumbnail loaded with Glide, then
 * updates the completion flag and lock badge. bind resets per-item state and cancels the previous
 * load before starting a new one, so a reused holder can be bound again and again. For network
 * thumbnails it registers a global layout listener that recomputes whether the image lies fully on
 * screen. Once the bitmap is loaded and visible, a show event is reported to PicShowRateAnalyzer;
 * becoming hidden or detaching cancels it. recycle clears the image and any running load.
 */
package com.minovex.business.library.bonus;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.minovex.GlideRequest;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.analyze.PicShowRateAnalyzer;
import com.minovex.business.color.draw.lottie.ColorLottieLoadTask;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.common.util.GifLoadTask;
import com.minovex.common.util.SdkUtils;
import com.minovex.common.util.StringUtils;
import com.minovex.common.widget.TxtProgressBar;
import com.minovex.data.db.entities.ImgEntity;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

public class LibraryBonusHolder extends RecyclerView.ViewHolder {

    /**
     * Mode is 0 right after bind until a branch picks one of these; only MODE_THUMBNAIL drives
     * show-rate reporting.
     */
    public static final int MODE_THUMBNAIL = 1;
    public static final int MODE_FILE = 2;
    public static final int MODE_GIF = 3;
    public final View rootView;
    public final ImageView imageView;
    public final ImageView flagView;
    public final ImageView lockView;
    /**
     * Model of the last load: a URI String, a File, or, in LibraryFacebookHolder, a Boolean.
     */
    protected Object source;
    public final View progressBar;
    /**
     * Cell width in pixels, used as the square thumbnail edge and as the width of the wallpaper
     * size.
     */
    private final int size;
    /**
     * Width and height for wallpaper-sized items, using integer division, e.g. size 300 gives
     * {300, 533} because 4800 / 9 truncates.
     */
    private final int[] wallpaperSize;
    private final TxtProgressBar roundProgress;
    /**
     * Only its height is read, as the lower limit of the visibility test.
     */
    private final Rect screenBounds;
    /**
     * Reused buffer for getLocationInWindow, so layout passes do not allocate.
     */
    private int[] location = new int[2];
    private GifDrawable gifDrawable;
    private int mode;
    private ImgEntity entity;
    /**
     * Last computed visibility, compared so onVisibilityChanged runs only when the value flips.
     */
    private boolean visibleOnScreen;
    /**
     * True once a bitmap is shown (or a thumbnail file is handed to Glide); a show event needs
     * this and visibility together.
     */
    private boolean loadedFully;
    private GifLoadTask loadTask;
    private ColorLottieLoadTask colorDrawer;
    /**
     * Replaced on each network-thumbnail bind and removed before every new bind, so at most one
     * listener from this holder stays registered.
     */
    private GlobalLayoutListener layoutListener;
    private int[] targetSize = new int[2];

    public LibraryBonusHolder(View convertView, int size, Rect screenBounds) {
        super(convertView);
        visibleOnScreen = false;
        loadedFully = false;
        rootView = convertView.findViewById(R.id.rootLayout);
        imageView = convertView.findViewById(R.id.colorImageView);
        progressBar = convertView.findViewById(R.id.progressBar);
        flagView = convertView.findViewById(R.id.ivFlag);
        roundProgress = convertView.findViewById(R.id.roundProgressBar);
        lockView = convertView.findViewById(R.id.ivLock);

        this.size = size;
        this.screenBounds = screenBounds;

        wallpaperSize = new int[]{size, size * 16 / 9};
    }

    public Object getSource() {
        return this.source;
    }

    public ImgEntity getEntity() {
        return this.entity;
    }

    private void updateVisibility() {
        // A zero height means the view is not laid out yet, so the previous visibility is kept.
        if (imageView.getHeight() == 0) {
            return;
        }
        imageView.getLocationInWindow(location);
        // The image counts as visible only if its top is below window y 0 and its bottom is within
        // the screen height, e.g. with height 1920 a 400-pixel view at y 1600 ends at 2000 and is
        // hidden.
        boolean visible = location[1] > 0 && location[1] + imageView.getHeight() <= screenBounds.height();
        if (visibleOnScreen != visible) {
            visibleOnScreen = visible;
            onVisibilityChanged(visibleOnScreen);
        }
    }

    private void onVisibilityChanged(boolean visible) {
        // Cached files and GIFs are never reported as shows.
        if (mode != MODE_THUMBNAIL) {
            return;
        }
        if (visible) {
            // If the bitmap is not loaded yet, showBitmap reports the show later, so either order
            // of load and visibility ends in one onShow.
            if (loadedFully) {
                // A holder no longer tied to an adapter item does not report a show.
                if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                PicShowRateAnalyzer.getInstance().onShow(entity.getId(),
                        PbnAnalyze.PicShowRate.From.LibraryBonusPic);
            }
        } else {
            PicShowRateAnalyzer.getInstance().cancelShow(entity.getId());
            // Removing the listener here stops visibility tracking for this bind after the first
            // hide; it resumes only on the next bind.
            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    public void onDetach() {
        if (imageView != null) {
            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        // entity is null when detach comes before any bind.
        if (entity == null) {
            return;
        }
        PicShowRateAnalyzer.getInstance().cancelShow(entity.getId());
    }

    public void recycle() {
        imageView.setImageDrawable(null);
        cancelLoading();
    }

    /**
     * Resets visibility and load state first, because the holder is reused and an old item's
     * values would otherwise trigger show events for the new item.
     */
    public void bind(ImgEntityAccessProxy proxy, int bonusType, boolean isLastItem) {
        this.entity = proxy;
        this.visibleOnScreen = false;
        this.loadedFully = false;
        this.mode = 0;

        // The transition name is tied to the image id so a shared-element transition can match
        // this view.
        ViewCompat.setTransitionName(imageView, proxy.getId() + "_gallery");

        boolean isColored = proxy.getArtifactState() == 2;
        File thumbFile = ColorFileCache.thumbnailFile(proxy.getId());
        boolean thumbFileExist = thumbFile.exists();
        boolean isPlayed = ColorFileCache.hasExecuted(proxy.getId());
        // A remote GIF is used only when path clipping is supported, a GIF URL exists and the item
        // has not yet been executed according to ColorFileCache.
        boolean isGif = SdkUtils.isPathClipSupported() && !TextUtils.isEmpty(proxy.getGif()) && !isPlayed;

        // Cancelling before the new load keeps a late callback from the previous item from writing
        // into the reused view.
        cancelLoading();
        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);

        // Wallpaper items get the 16:9 size; every other size type gets a square of size by size.
        if (TextUtils.equals(entity.getSizeType(), "wallpaper")) {
            targetSize[0] = wallpaperSize[0];
            targetSize[1] = wallpaperSize[1];
        } else if (TextUtils.equals(entity.getSizeType(), "normal")) {
            targetSize[0] = size;
            targetSize[1] = size;
        } else {
            targetSize[0] = size;
            targetSize[1] = size;
        }

        if (isGif) {
            String uri = proxy.getGif();
            source = uri;
            mode = MODE_GIF;
            setProgressVisible(true);
            imageView.setImageDrawable(null);
            // A null drawable means the GIF failed: the failure is logged and the spinner stays. A
            // loaded drawable starts animating and is kept in gifDrawable so cancelLoading or
            // finalize can recycle it.
            loadTask = new GifLoadTask(uri, new Consumer<GifDrawable>() {
                @Override
                public void accept(GifDrawable drawable) {
                    onGifReady(drawable);
                }

                public void onGifReady(GifDrawable drawable) {
                    if (drawable == null) {
                        PbnAnalyze.PicLibLoad.logEvent(proxy.getId(), "gif");
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        setProgressVisible(true);

                        loadedFully = false;
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        setProgressVisible(false);

                        imageView.setImageDrawable(drawable);
                        drawable.start();
                        gifDrawable = drawable;
                    }

                }
            });
            loadTask.executeOnExecutor(GifLoadTask.EXECUTOR);
        } else {
            // A colored item with a saved dynamic GIF plays that file; the spinner appears only if
            // loading fails.
            File dynamicFile = ColorFileCache.dynamicGifFile(entity.getId());
            if (SdkUtils.isPathClipSupported() && isColored && dynamicFile.exists()) {
                source = dynamicFile;
                mode = MODE_GIF;
                setProgressVisible(false);
                loadTask = new GifLoadTask(dynamicFile, new Consumer<GifDrawable>() {
                    @Override
                    public void accept(GifDrawable drawable) {
                        onGifReady(drawable);
                    }

                    public void onGifReady(GifDrawable drawable) {
                        if (drawable == null) {
                            setProgressVisible(true);
                            imageView.setScaleType(ImageView.ScaleType.CENTER);
                            gifDrawable = null;
                        } else {
                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            imageView.setImageDrawable(drawable);
                            drawable.start();
                            gifDrawable = drawable;
                        }
                    }
                });
                loadTask.executeOnExecutor(GifLoadTask.EXECUTOR);
            } else if (thumbFileExist) {
                source = thumbFile;
                mode = MODE_FILE;
                setProgressVisible(false);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                GlideRequest<Bitmap> glideRequest = GlideApp
                        .with(imageView.getContext())
                        .asBitmap()
                        .load(thumbFile)
                        .priority(Priority.HIGH)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .error(R.drawable.ic_img_fail);
                // On API 19 and below, corners are rounded by a Glide transformation with radius
                // dimension s4.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    int radius = imageView.getResources().getDimensionPixelSize(R.dimen.s4);
                    glideRequest = glideRequest.transform(new RoundedCornersTransformation(radius, 0));
                }

                glideRequest.into(imageView);

                // Set without waiting for Glide; in MODE_FILE this flag does not lead to show
                // events.
                loadedFully = true;

            } else {
                String uri;
                // URL preference: the artifact thumbnail if an artifact URL exists, else the
                // thumbnail scaled to targetSize, else the PNG at size.
                if (entity.getArtifactUrlThumb() != null) {
                    uri = entity.getThumbArtifactUrl(size);
                } else if (!TextUtils.isEmpty(entity.getThumbnail())) {
                    uri = entity.getThumbThumb(targetSize[0], targetSize[1]);
                } else {
                    uri = entity.getThumbPng(size);
                }

                source = uri;
                mode = MODE_THUMBNAIL;

                // The listener keeps a reference to this holder and calls updateVisibility on each
                // global layout pass.
                layoutListener = new GlobalLayoutListener(this);
                imageView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);

                GlideRequest<Bitmap> glideRequest = GlideApp.with(imageView.getContext()).asBitmap().load(uri).priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.ic_img_fail).listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                if (e == null) {
                                    PbnAnalyze.PicLibLoad.logEvent(proxy.getId(), null);
                                } else {
                                    PbnAnalyze.PicLibLoad.logEvent(proxy.getId(), StringUtils.truncate(e.getMessage(), 100));
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        });

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    int radius = imageView.getResources().getDimensionPixelSize(R.dimen.s4);
                    glideRequest = glideRequest.transform(new RoundedCornersTransformation(radius, 0));
                }

                glideRequest.into(new BitmapImageViewTarget(imageView) {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Routed through showBitmap so the scale type is set and state is updated
                        // together with the image.
                        showBitmap(resource, transition);
                    }

                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        super.onLoadStarted(placeholder);
                        setProgressVisible(true);
                    }

                    private void showBitmap(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        super.onResourceReady(bitmap, transition);
                        setProgressVisible(false);

                        loadedFully = true;

                        // Covers visibility detected before the load ended; onVisibilityChanged
                        // covers the opposite order.
                        if (visibleOnScreen) {
                            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                                return;
                            }
                            PicShowRateAnalyzer.getInstance().onShow(proxy.getId(),
                                    PbnAnalyze.PicShowRate.From.LibraryBonusPic);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        // On failure the error drawable is centered and the spinner stays visible.
                        imageView.setScaleType(ImageView.ScaleType.CENTER);
                        setProgressVisible(true);

                        loadedFully = false;
                    }
                });
            }
        }

        updateFlag(isColored, proxy, isLastItem);

        updateLockIcon(proxy);
    }

    private void updateLockIcon(ImgEntityAccessProxy proxy) {
        // Locked items show a video icon over the cell; accessible ones hide it.
        if (proxy.accessible()) {
            lockView.setImageBitmap(null);
            lockView.setVisibility(View.GONE);
        } else {
            lockView.setVisibility(View.VISIBLE);
            lockView.setImageResource(R.drawable.ic_watch_video_new);
        }
    }

    private void updateFlag(boolean isColored, ImgEntity entity, boolean isLastItem) {
        int resId = 0;
        // Progress equal to the progress bar's max counts as finished, e.g. max 100 and progress
        // 100 shows the check icon even if the artifact state is not 2.
        boolean isCompleted = entity.getProgress() == roundProgress.getMax();
        isColored = isColored || isCompleted;

        // The round progress bar is hidden for every item.
        roundProgress.setVisibility(View.GONE);

        if (isColored) {
            resId = R.drawable.ic_self_check_true;
        } else if (isLastItem) {
            resId = R.drawable.ic_bonus_facebook;
        }

        if (resId == 0) {
            flagView.setImageDrawable(null);
            flagView.setVisibility(View.GONE);
        } else {
            flagView.setImageResource(resId);
            flagView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * progressBar may be absent from the layout, so null is tolerated.
     */
    private void setProgressVisible(boolean visible) {
        if (progressBar == null) {
            return;
        }
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (gifDrawable != null) {
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }

    private void cancelLoading() {
        // Clears any Glide request on the view, cancels the GIF task with interruption, and
        // recycles the current GIF.
        GlideApp.with(imageView.getContext()).clear(imageView);
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        if (gifDrawable != null) {
            // The drawable is detached from the view before recycling, so the view does not draw a
            // recycled GIF.
            imageView.setImageDrawable(null);
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }

    /**
     * A static nested class keeps the holder reference explicit; each global layout pass forwards
     * to updateVisibility.
     */
    public static class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        LibraryBonusHolder holder;

        public GlobalLayoutListener(LibraryBonusHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onGlobalLayout() {
            holder.updateVisibility();
        }
    }
}
