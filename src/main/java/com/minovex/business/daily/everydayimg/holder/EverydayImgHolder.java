/*
 * Binds one daily image cell. bindItem picks the first source that applies (a remote gif, a
 * finished gif file on disk, a local thumbnail file, or a remote thumbnail URL through Glide),
 * loads it into imageView, and records the choice in data and dataType. Only the remote thumbnail
 * case adds a global layout listener. That listener drives checkInWindow, which lets
 * reportVisibility start or cancel counting in PicShowRateAnalyzer. A show is counted only when
 * the image is displayed, fully on screen, still at an adapter position, and
 * DailyFragment.sUserVisible is set.
 */
package com.minovex.business.daily.everydayimg.holder;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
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
import com.minovex.business.daily.everydayimg.other.AbsDailyHolder;
import com.minovex.business.daily.everydayimg.other.DailyImgItem;
import com.minovex.common.util.GifLoadTask;
import com.minovex.common.util.StringUtils;
import com.minovex.common.widget.TxtProgressBar;
import com.minovex.data.db.entities.ImgEntity;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import java.io.File;

import pl.droidsonroids.gif.GifDrawable;

/**
 * getAdapterPosition is checked before each report, so a holder that no longer maps to an item
 * never reports.
 */
public class EverydayImgHolder extends AbsDailyHolder {

    public final CardView cardView;

    public FrameLayout cardTestLayout;

    /**
     * Source tag passed to onShow by reportVisibility; the bitmap and gif load callbacks pass
     * PicShowRate.From.DailyPic instead.
     */
    private PbnAnalyze.PicShowRate.From from;

    public final ImageView imageView;

    public final View progressView;

    public final ImageView flagView;

    public final TextView numberText;
    /**
     * Width in pixels for the requested image. bindItem derives the height from it: 300 gives 533
     * for a wallpaper (300 * 16 / 9 with integer division) and 300 for a square image.
     */
    private final int imageSize;
    private final TxtProgressBar roundProgressBar;
    private final Animation animation;
    /**
     * Only its height is read, as the bottom limit in checkInWindow.
     */
    private final Rect screenRect;
    /**
     * Last fully-visible result from checkInWindow. It is reset to false on each bind, so the
     * first check after binding reports a change only if the cell is visible.
     */
    private boolean inWindow;
    /**
     * True once image content is on screen. reportVisibility starts counting only when this is
     * set, and the load callbacks report on their own if the cell was already in the window.
     */
    private boolean shown;
    private DailyImgItem item;
    /**
     * Model of the current load: a gif URL or thumbnail URL string, or a File, matching dataType.
     */
    private Object data;
    private int dataType;
    public static final int TYPE_THUMB = 1;
    public static final int TYPE_LOCAL = 2;
    public static final int TYPE_GIF_URL = 3;
    public static final int TYPE_GIF_FILE = 4;
    /**
     * Width and height requested for remote thumbnails, filled by bindItem before the URL is
     * built.
     */
    private final int[] targetSize = new int[2];
    /**
     * Gif currently drawn by imageView; this holder owns it and recycles it in cancelLoading.
     */
    private GifDrawable gifDrawable;

    public void setFrom(PbnAnalyze.PicShowRate.From from) {
        this.from = from;
    }

    public EverydayImgHolder(View itemView, int imageSize, Animation animation, Rect screenRect) {
        super(itemView);
        inWindow = false;
        shown = false;
        cardView = itemView.findViewById(R.id.cardView);
        cardTestLayout = itemView.findViewById(R.id.card_ui_test_b);
        imageView = itemView.findViewById(R.id.ivImage);
        progressView = itemView.findViewById(R.id.progressBar);
        flagView = itemView.findViewById(R.id.ivFlag);
        numberText = itemView.findViewById(R.id.tvNumber);
        roundProgressBar = itemView.findViewById(R.id.roundProgressBar);
        this.imageSize = imageSize;
        this.animation = animation;
        this.screenRect = screenRect;

    }

    /**
     * Reused buffer for getLocationInWindow, so each layout pass avoids an allocation.
     */
    private int[] location = new int[2];


    /**
     * 计算是否出现在屏幕中，以开始统计数据
     */
    public void checkInWindow() {
        // Before the view is measured its height is 0 and the bounds test means nothing, so the
        // current state is kept.
        if (imageView.getHeight() == 0) return;
        imageView.getLocationInWindow(location);

        // Fully visible means the top is below the window top and the bottom fits within
        // screenRect's height. With a height of 300 and a screen height of 1920, a top of 100
        // gives a bottom of 400 and passes, while a top of 1700 gives 2000 and fails. A top of
        // exactly 0 also fails.
        boolean fullyVisible = location[1] > 0 && location[1] + imageView.getHeight() <= screenRect.height();
        // Only changes are reported, so each entry or exit produces a single call.
        if (inWindow != fullyVisible) {
            inWindow = fullyVisible;
            reportVisibility(fullyVisible);
        }
    }


    /**
     * 开始或暂停展示的计数统计
     */
    public void reportVisibility(boolean inWindow) {
        // Only remote thumbnail loads take part in show-rate counting.
        if (dataType != TYPE_THUMB) return;
        if (inWindow) {
            // If the image is not displayed yet, nothing starts here; applyBitmap reports the show
            // when the bitmap arrives while inWindow is true.
            if (shown) {
                // -1 is RecyclerView.NO_POSITION: the holder no longer maps to an item.
                if (getAdapterPosition() == -1) return;
                if (DailyFragment.sUserVisible) {
                    PicShowRateAnalyzer.getInstance().onShow(item.image.getId(), from);
                }
            }
        } else {
            // Leaving the window cancels any running count and detaches the layout listener, so
            // later layout passes stop calling checkInWindow for this bind.
            PicShowRateAnalyzer.getInstance().cancelShow(item.image.getId());
            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    private GifLoadTask loadTask;

    /**
     * Cancels any pending gif task and drops the held gif. The view is cleared before recycle() so it
     * stops drawing that drawable.
     */
    private void cancelLoading() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        if (gifDrawable != null) {
            imageView.setImageDrawable(null);
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }

    @Override
    public void release() {
        // Requires a prior bindItem, since item is dereferenced to cancel its count.
        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        PicShowRateAnalyzer.getInstance().cancelShow(item.image.getId());
    }

    public void resumeGif() {
        // A recycled GifDrawable cannot play, so both methods do nothing after cancelLoading has
        // run.
        if (gifDrawable != null && !gifDrawable.isRecycled()) gifDrawable.start();
    }

    public void pauseGif() {
        if (gifDrawable != null && !gifDrawable.isRecycled()) gifDrawable.stop();
    }

    @Override
    public void recycle() {
        // Clears the view first so it stops drawing the old content, then cancels any gif task and
        // recycles the held gif.
        super.recycle();
        imageView.setImageDrawable(null);
        cancelLoading();
    }

    /**
     * Holds the holder in a field and re-runs its visibility check on every global layout pass.
     */
    public static class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        EverydayImgHolder holder;

        public LayoutChangeListener(EverydayImgHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onGlobalLayout() {
            holder.checkInWindow();
        }
    }

    /**
     * Created and added only by the remote thumbnail branch of bindItem; reportVisibility removes
     * it on exit, and release removes it too.
     */
    private LayoutChangeListener layoutListener;

    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        // Calls recycle() on a gif still held if the holder is collected without recycle.
        if (gifDrawable != null) gifDrawable.recycle();
    }

    public Object getData() {
        return data;
    }

    public DailyImgItem getItem() {
        return item;
    }

    public int getDataType() {
        return dataType;
    }

    public void setShown(boolean shown) {
        this.shown = shown;
    }

    private Integer cachedType;

    /**
     * pos is only stored in cachedType. Every branch below sets data and dataType, and only the
     * remote thumbnail branch registers the layout listener.
     */
    public void bindItem(DailyImgItem item, int pos) {
        // Clears the visibility state left by the previous item, so no stale show is reported.
        inWindow = false;
        shown = false;
        this.item = item;
        final ImgEntity img = item.image;
        Integer cachingType = cachedType;
        // The transition name is unique per image: an id of abc gives abc_daily.
        ViewCompat.setTransitionName(imageView, img.getId() + "_daily");
        // An artifact state of 2 counts as finished; that flag selects the gif-file branch and the
        // check flag.
        boolean finished = img.getArtifactState() == 2;
        File executedFile = ColorFileCache.executedFile(img.getId());
        final boolean executed = executedFile.exists();
        boolean gifLib = !TextUtils.isEmpty(img.getGif());
        // The remote gif is used only when there is no thumbnail artifact URL, a gif URL exists,
        // and no executed file is on disk.
        boolean gifShow = img.getArtifactUrlThumb() == null && gifLib && !executed;
        ImageView.ScaleType scaleType;
        // Wallpaper images are cropped into a 16:9 portrait target; other images are stretched
        // into an imageSize square.
        if (TextUtils.equals(img.getSizeType(), "wallpaper")) {
            scaleType = ImageView.ScaleType.CENTER_CROP;
            targetSize[0] = imageSize;
            targetSize[1] = imageSize * 16 / 9;
        } else {
            scaleType = ImageView.ScaleType.FIT_XY;
            targetSize[0] = imageSize;
            targetSize[1] = imageSize;
        }
        // Clears the old image and stops any previous gif task before the new load, so the cell
        // never shows the previous item while loading.
        imageView.setImageDrawable(null);
        cancelLoading();
        if (gifShow) {
            cachedType = pos;
            data = img.getGif();
            dataType = TYPE_GIF_URL;
            // The progress view stays visible until onGifReady runs.
            progressView.setVisibility(View.VISIBLE);
            loadTask = new GifLoadTask(img.getGif(), gifDrawable -> onGifReady(img, scaleType, gifDrawable));
            loadTask.executeOnExecutor(GifLoadTask.EXECUTOR);
        } else {
            File df = ColorFileCache.dynamicGifFile(img.getId());
            // A finished image with a saved dynamic gif plays that file, and the progress view
            // comes back if decoding returns null.
            if (finished && df.exists()) {
                cachedType = pos;
                data = df;
                dataType = TYPE_GIF_FILE;

                // Unlike onGifReady, this callback neither changes shown nor logs a failure;
                // TYPE_GIF_FILE is not counted by reportVisibility.
                loadTask = new GifLoadTask(df, new Consumer() {
                    @Override
                    public void accept(Object o) {
                        applyGif((GifDrawable) o);
                    }

                    public void applyGif(GifDrawable gifDrawable) {
                        progressView.setVisibility(View.GONE);
                        if (gifDrawable == null) {
                            progressView.setVisibility(View.VISIBLE);
                            imageView.setScaleType(ImageView.ScaleType.CENTER);
                            EverydayImgHolder.this.gifDrawable = null;
                        } else {
                            imageView.setScaleType(scaleType);
                            imageView.setImageDrawable(gifDrawable);
                            gifDrawable.start();
                            EverydayImgHolder.this.gifDrawable = gifDrawable;
                        }
                    }
                });
                loadTask.executeOnExecutor(GifLoadTask.EXECUTOR);
            } else {
                File tf = ColorFileCache.thumbnailFile(img.getId());
                // Corner radius in pixels, used only by the rounded-corner transform.
                int sw = imageView.getResources().getDimensionPixelSize(R.dimen.s4);
                if (tf.exists()) {
                    cachedType = null;
                    data = tf;
                    dataType = TYPE_LOCAL;
                    // The progress view is hidden before the load, since this path has no
                    // load-start or failure callback to toggle it.
                    progressView.setVisibility(View.GONE);

                    imageView.setScaleType(scaleType);
                    // Both Glide caches are bypassed, so each bind decodes the file as it
                    // currently is on disk.
                    GlideRequest<Drawable> request = GlideApp.with(imageView.getContext())
                                                               .load(tf)
                                                               .priority(Priority.HIGH)
                                                               .skipMemoryCache(true)
                                                               .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                               .error(R.drawable.ic_img_fail);
                    // Corners are rounded in the bitmap itself only on API 19 and lower.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        request = request.transform(new RoundedCornersTransformation(sw, 0));
                    }
                    request.into(imageView);

                    // Marked shown as soon as the load is queued; TYPE_LOCAL is not counted, so no
                    // report starts.
                    setShown(true);
                } else {
                    String artifactUrl;
                    // Uses a thumbnail of the artifact when an artifact URL exists. Otherwise it
                    // uses a PNG thumbnail when no thumbnail is set, and a thumbnail of the
                    // thumbnail in the remaining case. All are sized to targetSize.
                    if (img.getArtifactUrl() != null) {
                        artifactUrl = img.getThumbArtifactUrl(targetSize[0], targetSize[1]);
                    } else if (TextUtils.isEmpty(img.getThumbnail())) {
                        artifactUrl = img.getThumbPng(targetSize[0], targetSize[1]);
                    } else {
                        artifactUrl = img.getThumbThumb(targetSize[0], targetSize[1]);
                    }

                    cachedType = pos;
                    data = artifactUrl;
                    dataType = TYPE_THUMB;
                    // From here on, each layout pass re-checks visibility through checkInWindow.
                    layoutListener = new LayoutChangeListener(this);
                    imageView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
                    // Failures are logged with the image id and up to 100 characters of the error
                    // message, or null when Glide gives no exception. Both callbacks return false,
                    // so the target below still handles the result.
                    GlideRequest<Bitmap> _builder = GlideApp.with(imageView.getContext())
                                                              .asBitmap()
                                                              .load(artifactUrl)
                                                              .priority(Priority.NORMAL)
                                                              .listener(new RequestListener<Bitmap>() {
                                                                  @Override
                                                                  public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                                                      if (e == null) {
                                                                          PbnAnalyze.PicLibLoad.logEvent(img.getId(), null);
                                                                      } else {
                                                                          PbnAnalyze.PicLibLoad.logEvent(img.getId(), StringUtils.truncate(e.getMessage(), 100));
                                                                      }
                                                                      return false;
                                                                  }

                                                                  @Override
                                                                  public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                                                      return false;
                                                                  }
                                                              })
                                                              .error(R.drawable.ic_img_fail);

                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                        _builder = _builder.transform(new RoundedCornersTransformation(sw, 0));
                    }

                    // Shows progress while loading. On success it applies scaleType before placing
                    // the bitmap; on failure it centres the error drawable.
                    _builder.into(new BitmapImageViewTarget(imageView) {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            progressView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            applyBitmap(resource, transition);
                        }

                        public void applyBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            imageView.setScaleType(scaleType);
                            super.onResourceReady(resource, transition);

                            progressView.setVisibility(View.GONE);
                            // If the cell was already fully visible, reportVisibility skipped the
                            // show because shown was false, so the show is reported here.
                            setShown(true);
                            if (inWindow) {
                                if (getAdapterPosition() == -1) return;
                                if (DailyFragment.sUserVisible) {
                                    PicShowRateAnalyzer.getInstance().onShow(img.getId(), PbnAnalyze.PicShowRate.From.DailyPic);
                                }
                            }
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // Centres the error drawable, clears shown so no show is counted, and
                            // brings the progress view back.
                            imageView.setScaleType(ImageView.ScaleType.CENTER);
                            setShown(false);
                            progressView.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        }

        // A wallpaper image gets the wallpaper flag unless it is finished.
        updateFlagIcon(finished, "colored".equals(img.getType()), "wallpaper".equals(img.getSizeType()), img);
        // numberText may be absent from the layout; when present it shows item.type as a number.
        if (numberText != null)
            numberText.setText(String.valueOf(item.type));
    }

    /**
     * A null drawable means decoding failed: a gif failure is logged and the progress view is left
     * visible. Otherwise the gif starts, is kept for later recycling, and a show is reported if
     * the cell is already fully visible.
     */
    private void onGifReady(ImgEntity img, ImageView.ScaleType scaleType, GifDrawable gifDrawable) {
        progressView.setVisibility(View.GONE);
        if (gifDrawable == null) {
            PbnAnalyze.PicLibLoad.logEvent(img.getId(), "gif");
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            progressView.setVisibility(View.VISIBLE);
            setShown(false);
            this.gifDrawable = null;
        } else {
            imageView.setScaleType(scaleType);
            setShown(true);
            imageView.setImageDrawable(gifDrawable);
            gifDrawable.start();
            this.gifDrawable = gifDrawable;
            if (inWindow) {
                if (getAdapterPosition() == -1) return;
                if (DailyFragment.sUserVisible) {
                    PicShowRateAnalyzer.getInstance().onShow(img.getId(), PbnAnalyze.PicShowRate.From.DailyPic);
                }
            }
        }
    }

    /**
     * Progress equal to roundProgressBar's max also counts as finished. Finished takes priority
     * over the wallpaper flag, and any other case hides the flag; the round progress bar is always
     * hidden.
     */
    protected void updateFlagIcon(boolean finished, final boolean isColored, boolean isRect, ImgEntity entity) {
        flagView.setAnimation(null);
        if (entity.getProgress() == roundProgressBar.getMax()) {
            finished = true;
        }
        roundProgressBar.setVisibility(View.GONE);
        if (finished) {
            flagView.setVisibility(View.VISIBLE);
            flagView.setImageResource(R.drawable.ic_self_check_true_new);
        } else if (isRect) {
            flagView.setVisibility(View.VISIBLE);
            flagView.setImageResource(R.drawable.icon_wallpaper_new);
        } else {
            flagView.setVisibility(View.GONE);
            flagView.setImageDrawable(null);
        }
    }

    public boolean isShown() {
        return shown;
    }
}
