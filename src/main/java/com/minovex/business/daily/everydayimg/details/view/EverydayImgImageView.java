/*
 * Abstract grid cell that shows one daily picture with a badge; subclasses supply the layout and
 * the click wiring. bind picks one of four sources: a remote gif, a finished local gif, a local
 * thumbnail file or a sized network thumbnail loaded through Glide. It first stops whatever the
 * previous binding started, then records the choice in loadType and imgObj. For network loads, a
 * global-layout listener tracks whether the image lies fully on screen. A show event goes to
 * PicShowRateAnalyzer only when the image is both loaded (ready) and visible, checked from
 * whichever of the two happens last.
 */
package com.minovex.business.daily.everydayimg.details.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.core.view.ViewCompat;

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
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.daily.DailyFragment;
import com.minovex.business.daily.everydayimg.util.DampedOscillationInterpolator;
import com.minovex.business.daily.everydayimg.details.adapter.EverydayImgExpandAdapter;
import com.minovex.business.daily.everydayimg.details.model.EverydayImgExpandModel;
import com.minovex.business.daily.everydayimg.other.DailyImgItem;
import com.minovex.common.util.AppUtils;
import com.minovex.common.util.BitmapSizeUtil;
import com.minovex.common.util.GifLoadTask;
import com.minovex.common.util.StringUtils;
import com.minovex.common.widget.TxtProgressBar;
import com.minovex.data.db.entities.ImgEntity;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

public abstract  class EverydayImgImageView extends FrameLayout {
    /**
     * loadType values set by bind. onVisibilityChanged only acts for TYPE_NET.
     */
    public static final int TYPE_NET = 1;
    public static final int TYPE_LOCAL = 2;
    public static final int TYPE_GIF_NET = 3;
    public static final int TYPE_GIF_LOCAL = 4;
    protected FrameLayout cardView;
    /**
     * -1 means the cell has not been bound; show events are reported only when this is not -1.
     */
    protected int childPosition = -1;
    private PbnAnalyze.PicShowRate.From showFrom = PbnAnalyze.PicShowRate.From.DailyPic;
    public ImageView image;
    protected View progressBar;
    protected ImageView flagView;
    protected TextView numberText;
    /**
     * Bucketed width in pixels, used to size thumbnail URLs.
     */
    protected int imageSize;
    /**
     * Display bounds captured once at init; only the height is used, by checkVisibility.
     */
    protected Rect screenRect;
    protected TxtProgressBar roundProgressBar;
    protected Animation bounceAnim;
    protected GifLoadTask loadTask;
    protected GifDrawable gifDrawable;
    protected int groupPosition;
    private Integer loadedPosition;
    /**
     * The source actually loaded: a URL String or a File. getImgObj hands it to click listeners.
     */
    private Object imgObj;
    private int loadType;
    private DailyImgItem item;
    private LayoutListener layoutListener;
    /**
     * Reused buffer for getLocationInWindow, so layout passes do not allocate.
     */
    private int[] location = new int[2];
    private boolean visibleInWindow = false;
    private boolean ready = false;
    /**
     * Target width and height for thumbnail URLs, filled on each bind.
     */
    private final int[] size = new int[2];

    public EverydayImgImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public EverydayImgImageView(@NonNull Context context) {
        this(context, null);
    }

    public EverydayImgImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Runs from the constructor, so subclass overrides run before the subclass's own field
     * initializers. The subclass layout is inflated into this frame, then the base width is set:
     * half the screen width on tablets, otherwise half of the s350 dimension. That width is passed
     * through BitmapSizeUtil.bucketForWidth.
     */
    protected void initViews() {
        Context context = getContext();
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        int widthDp = AppUtils.isTablet(getContext()) ? context.getResources().getDisplayMetrics().widthPixels / 2
                : context.getResources().getDimensionPixelSize(R.dimen.s350) / 2;
        imageSize = BitmapSizeUtil.bucketForWidth(widthDp);
        bounceAnim = AnimationUtils.loadAnimation(context, R.anim.anim_bounce);
        bounceAnim.setInterpolator(new DampedOscillationInterpolator(0.2, 20));
        screenRect = new Rect();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenRect.set(0, 0, dm.widthPixels, dm.heightPixels);
        cardView = findViewById(R.id.cardView);
        image = findViewById(R.id.ivImage);
        progressBar = findViewById(R.id.progressBar);
        flagView = findViewById(R.id.ivFlag);
        numberText = findViewById(R.id.tvNumber);
        roundProgressBar = findViewById(R.id.roundProgressBar);
    }


    public abstract int getLayoutId();

    /**
     * The image counts as visible only when its top is below the window top and its bottom fits
     * within the screen height. Example: height 300 with y 1700 on a 1920 screen gives 2000 >
     * 1920, so it is not visible. Only changes of state reach onVisibilityChanged. Height 0 means
     * the image has not been laid out yet, so nothing is checked.
     */
    private void checkVisibility() {
        if (image.getHeight() == 0) {
            return; // Not laid out yet.
        }
        image.getLocationInWindow(location);
        boolean visible = location[1] > 0 && location[1] + image.getHeight() <= this.screenRect.height();
        if (this.visibleInWindow != visible) {
            this.visibleInWindow = visible;
            this.onVisibilityChanged(visible);
        }

    }

    /**
     * When the image becomes visible, a show is reported only if the image is ready, the cell is
     * bound and DailyFragment.sUserVisible is set. When it becomes hidden, the pending show is
     * cancelled and the layout listener is removed. From then on, visibility stays unchecked until
     * the next bind registers a new listener.
     */
    private void onVisibilityChanged(boolean visible) {
        if(loadType!=TYPE_NET){
            return;
        }
        if (visible) {
            if (this.ready&&childPosition!=-1) {
                if(DailyFragment.sUserVisible){
                    PicShowRateAnalyzer.getInstance().onShow(item.image.getId(), showFrom);
                }
            }
        } else {
            PicShowRateAnalyzer.getInstance().cancelShow(item.image.getId());
            image.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

    }

    /**
     * Cancels a pending GifLoadTask and recycles the current gif. The gif is detached from the
     * ImageView first, so the view never holds a recycled drawable. Glide requests are not touched
     * here; bind clears them separately.
     */
    private void cancelLoading() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (gifDrawable != null) {
            this.image.setImageDrawable (null);
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }

    public void clearImage() {
        this.image.setImageDrawable(null);
        cancelLoading();
    }
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if(gifDrawable!=null){
            gifDrawable.recycle();
        }

    }

    public Object getImgObj() {
        return imgObj;
    }

    public DailyImgItem getItem() {
        return item;
    }

    public void setReady(boolean isReady) {
        this.ready = isReady;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;

    }
    public int getGroupPosition() {
        return groupPosition;
    }

    /**
     * Resets the per-binding flags first, so stale state from a recycled view cannot trigger a
     * show event.
     */
    public void bind(DailyImgItem item, int position) {
        childPosition = position;
        visibleInWindow = false;
        ready = false;
        this.item = item;
        ImgEntity entity = item.image;
        // The transition name is unique per image id, for shared-element transitions.
        ViewCompat.setTransitionName(image, entity.getId() + "_daily");
        boolean finished = item.image.getArtifactState() == 2;
        boolean executedFile = ColorFileCache.executedFile(entity.getId()).exists();
        boolean isGif = !TextUtils.isEmpty(entity.getGif());
        // Shown as a remote gif only when a gif URL exists, there is no artifact thumb URL and no
        // executed file is stored locally.
        boolean isStaticGif = entity.getArtifactUrlThumb() == null && isGif && !executedFile;
        ImageView.ScaleType scaleType;
        // Wallpapers are 9:16, for example imageSize 180 gives 180x320 with centre crop. All other
        // images are square and stretched with FIT_XY.
        if (TextUtils.equals(entity.getSizeType(), "wallpaper")) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
            size[0] = imageSize;
            size[1] = imageSize * 16 / 9;
        } else {
            scaleType = ImageView.ScaleType.FIT_XY;
            size[0] = imageSize;
            size[1] = imageSize;
        }
        // Clears the old drawable, the Glide request, the layout listener and the gif task before
        // starting a new load. This stops earlier requests that target this reused view.
        image.setImageDrawable(null);
        GlideApp.with(image.getContext()).clear(image);
        if (layoutListener != null) {
            image.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            layoutListener = null;
        }
        cancelLoading();
        if (isStaticGif) {
            loadedPosition = position;
            imgObj = entity.getGif();
            loadType = TYPE_GIF_NET;
            progressBar.setVisibility(VISIBLE);
            loadTask = new GifLoadTask(entity.getGif(), (gif) -> onGifLoaded(entity, scaleType, gif));
            loadTask.executeOnExecutor(GifLoadTask.EXECUTOR);
        } else {
            File dynamicGif = ColorFileCache.dynamicGifFile(entity.getId());
            // Plays a finished picture's stored gif. On failure it shows CENTER scale with the
            // progress bar. ready is not set, and no show is reported on this path.
            if (finished && dynamicGif.exists()) {
                loadedPosition = position;
                imgObj = dynamicGif;
                loadType = TYPE_GIF_LOCAL;
                loadTask = new GifLoadTask(dynamicGif, new Consumer<GifDrawable>() {
                    @Override
                    public void accept(GifDrawable gif) {
                        onLoaded(gif);
                    }

                    public void onLoaded(@Nullable GifDrawable gif) {
                        progressBar.setVisibility(GONE);
                        if (gif == null) {
                            image.setScaleType(ImageView.ScaleType.CENTER);
                            progressBar.setVisibility(VISIBLE);
                            gifDrawable = null;
                            return;
                        }
                        image.setScaleType(scaleType);
                        image.setImageDrawable(gif);
                        gif.start();
                        gifDrawable = gif;
                    }
                });
                loadTask.executeOnExecutor(GifLoadTask.EXECUTOR);
            } else {
                File thumbnail = ColorFileCache.thumbnailFile(entity.getId());
                int radius =  image.getResources().getDimensionPixelSize(R.dimen.s4);
                // The thumbnail file bypasses both Glide caches, so it is read from disk on every
                // bind. ready is set right away, before Glide finishes.
                if (thumbnail.exists()) {
                    loadedPosition = null;
                    imgObj = thumbnail;
                    loadType = TYPE_LOCAL;
                    progressBar.setVisibility(GONE);
                    image.setScaleType(scaleType);
                    GlideRequest<Drawable> request = GlideApp.with(image.getContext())
                            .load(thumbnail)
                            .priority(Priority.HIGH)
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .error(R.drawable.ic_img_fail);
                    // Corner rounding through Glide is applied only on KitKat and below.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        request=request.transform(new RoundedCornersTransformation(radius, 0));
                    }
                    request.into(image);
                    this.setReady(true);
                } else {
                    String url;
                    // URL priority: the artifact URL if present; otherwise the png when there is
                    // no thumbnail; otherwise the thumbnail. Each is requested at the size in
                    // size[].
                    if (entity.getArtifactUrl() != null) {
                        url = entity.getThumbArtifactUrl(size[0], size[1]);
                    } else if (TextUtils.isEmpty(entity.getThumbnail())) {
                        url = entity.getThumbPng(size[0], size[1]);
                    } else {
                        url = entity.getThumbThumb(size[0], size[1]);
                    }
                    loadedPosition = position;
                    imgObj = url;
                    loadType = TYPE_NET;
                    // The listener is registered before loading, so visibility is already known
                    // when the bitmap arrives.
                    layoutListener = new LayoutListener(this);
                    image.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                    GlideRequest<Bitmap> request = GlideApp.with(image.getContext())
                            .asBitmap()
                            .load(url)
                            .priority(Priority.NORMAL).listener(new RequestListener<Bitmap>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                    if (e == null) {
                                        PbnAnalyze.PicLibLoad.logEvent(entity.getId(), null);
                                    } else {
                                        PbnAnalyze.PicLibLoad.logEvent(entity.getId(), StringUtils.truncate(e.getMessage(), 100));

                                    }
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                    return false;
                                }
                            }).error(R.drawable.ic_img_fail);
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        request=request.transform(new RoundedCornersTransformation(radius, 0));
                    }

                    request.into(new BitmapImageViewTarget(image) {

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            // The scale type is set before super draws the bitmap. If the image
                            // was already visible, the show is reported here, because
                            // onVisibilityChanged ran before ready was true.
                            image.setScaleType(scaleType);
                            super.onResourceReady(resource, transition);
                            progressBar.setVisibility(GONE);
                            setReady(true);
                            if(visibleInWindow&&childPosition!=-1){
                                if(DailyFragment.sUserVisible){
                                    PicShowRateAnalyzer.getInstance().onShow(entity.getId(), PbnAnalyze.PicShowRate.From.DailyPic);
                                }
                            }
                        }
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            progressBar.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            image.setScaleType(ImageView.ScaleType.CENTER);
                            setReady(false);
                            progressBar.setVisibility(VISIBLE);
                        }
                    });

                }

            }
        }
        updateBadge(finished, "colored".equals(entity.getType()), "wallpaper".equals(entity.getSizeType()), entity);
        // numberText is null-checked because a subclass layout may not contain tvNumber.
        if (numberText != null) {
            numberText.setText(String.valueOf(item.type));
        }
    }

    /**
     * Completion path for the remote gif. On null it logs a "gif" load event and shows the failure
     * state. On success it stores the gif for cancelLoading and reports a show if the view is
     * already marked visible.
     */
    private void onGifLoaded(ImgEntity entity, ImageView.ScaleType scaleType, GifDrawable gif) {
        progressBar.setVisibility(GONE);
        if (gif == null) {
            PbnAnalyze.PicLibLoad.logEvent(entity.getId(), "gif");
            image.setScaleType(ImageView.ScaleType.CENTER);
            progressBar.setVisibility(VISIBLE);
            setReady(false);
            gifDrawable = null;
            return;
        }
        image.setScaleType(scaleType);
        setReady(true);
        image.setImageDrawable(gif);
        gif.start();
        gifDrawable = gif;
        if(visibleInWindow&&childPosition!=-1){
            if(DailyFragment.sUserVisible){
                PicShowRateAnalyzer.getInstance().onShow(entity.getId(), PbnAnalyze.PicShowRate.From.DailyPic);
            }
        }
    }

    /**
     * 更新角标，不同的情况显示不同的角标。
     */
    protected void updateBadge(boolean finished, boolean isCurrentStageHot, boolean wallpaperTag, ImgEntity item) {
        // Clears any running flag animation and always hides roundProgressBar. A checkmark shows
        // when the picture is finished or its progress equals roundProgressBar's max. Otherwise
        // wallpapers get the wallpaper tag, and anything else hides the flag.
        flagView.setAnimation(null);
        boolean visible = false;
        if (item.getProgress() == roundProgressBar.getMax()) {
            visible = true;
        }
        if (finished) {
            visible = true;
        }
        roundProgressBar.setVisibility(GONE);
        if (visible) {
            flagView.setVisibility(VISIBLE);
            flagView.setImageResource(R.drawable.ic_self_check_true);
        } else {
            if (wallpaperTag) {
                flagView.setVisibility(VISIBLE);
                flagView.setImageResource(R.drawable.icon_wallpaper_txt);
            } else {
                flagView.setVisibility(GONE);
                flagView.setImageDrawable(null);
            }
        }

    }


    public int getChildPosition() {
        return childPosition;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Subclasses wire click handling for the group model and child position here.
     */
    public abstract void bindChild(EverydayImgExpandModel model, int position,
                                       EverydayImgExpandAdapter.ItemActionListener listener);


    /**
     * Holds its view strongly and forwards each global layout pass to checkVisibility.
     */
    public static class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        EverydayImgImageView view;

        public LayoutListener(EverydayImgImageView view) {
            this.view = view;
        }

        @Override
        public void onGlobalLayout() {
            view.checkVisibility();
        }
    }

}
