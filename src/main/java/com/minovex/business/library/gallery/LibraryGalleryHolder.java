/*
 * Shows one gallery picture in a RecyclerView row and tracks whether it is fully on screen for
 * show-rate analytics. bind clears the previous picture's GIF task, GIF drawable and Glide target.
 * It then picks one source: a GIF from a URL or cache file, a local thumbnail file, or a thumbnail
 * loaded through Glide. It records that choice in loadSource and loadState and refreshes the flag
 * badge, lock icon and theme text. Every load except the local-thumbnail one registers a
 * global-layout listener whose passes compare the image's window position with screenBounds.
 * HolderDetacher objects handed to the owner cut the listener's link to the holder when the list
 * is torn down.
 */
package com.minovex.business.library.gallery;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.common.log.Logger;
import com.minovex.GlideRequest;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.analyze.PicShowRateAnalyzer;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.business.library.theme.view.ThemeDetailsLockImageView;
import com.minovex.color.fill.RenderConfig;
import com.minovex.color.fill.ResolutionUtil;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.util.GifLoadTask;
import com.minovex.common.util.SdkUtils;
import com.minovex.common.util.StringUtils;
import com.minovex.common.widget.TxtProgressBar;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.localdata.LocalDataSource;
import com.minovex.data.repository.CategoryID;
import com.minovex.glide.GlideImgEntityLoader;
import com.minovex.glide.ImageLoadParams;
import com.minovex.glide.ImageRequests;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.minovex.nobug.BuglyLogger;

import java.io.File;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Row view holder whose public view fields let the adapter reach the item's views directly, while
 * load and visibility state stay private and are reset on every bind.
 */
public class LibraryGalleryHolder extends RecyclerView.ViewHolder {

    /**
     * galleryType takes one of these values. TYPE_THEME_PACK (2) adds theme text, hides the flag
     * until HD and uses the theme lock view. TYPE_DAILY changes the show-rate source.
     */
    public static final int TYPE_LIBRARY = 1;
    public static final int TYPE_THEME_PACK = 2;
    public static final int TYPE_LEVEL = 3;
    public static final int TYPE_DAILY = 4;

    public static final boolean DEBUG = false;
    /**
     * Column width in pixels; width of every thumbnail target and height of square ones.
     */
    private final int thumbWidth;
    /**
     * Only its height is read, as the bottom limit for the on-screen check.
     */
    private final Rect screenBounds;
    public final FrameLayout firstRootLayout;
    public final TextView titleView;
    public final TextView descView;
    public final FrameLayout rootLayout;
    public final View progressView;
    public final ImageView colorView;
    public final ImageView imageView;
    public final ImageView lottieView;
    public final ImageView flagView;
    public final ImageView lockView;

    private LayoutListener layoutListener;
    public final boolean animated = false;

    /**
     * Read once per holder. When true, an executed file counts as a usable local thumbnail, and
     * failed Glide loads fall back to ImageRequests.loadBitmap instead of the fail icon.
     */
    private final boolean glideEnabled;
    private final View forYouView;
    private int galleryType;

    /**
     * Stored only; the shown code reads the adapter position through getAdapterPosition instead.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Portrait 9:16 size used for wallpaper pictures, with integer division, e.g. thumbWidth 360
     * gives {360, 640}.
     */
    private final int[] thumbSize; //[width, height]

    //status
    private int[] targetSize; //[width, height]
    /**
     * 0 right after bind, 1 remote URL through Glide, 2 local thumbnail file, 3 local data URI, 4
     * GIF task. State 2 makes onVisibilityChanged ignore changes.
     */
    private int loadState;
    /**
     * Adapter position at which the current load began; null for local thumbnail loads.
     */
    private Integer loadIndex;
    private int position;
    /**
     * Last result of checkVisibility; reset to false on bind so the first layout pass of a new
     * item always counts as a change if visible.
     */
    private boolean visibleOnScreen = false;
    /**
     * Despite the name, set whenever any image (bitmap or GIF) has been displayed; logShowRate is
     * called only when both this and visibleOnScreen are true, from whichever event happens
     * second.
     */
    private boolean gifShown = false;
    private GifLoadTask loadTask;
    private Object loadSource;
    private GifDrawable gifDrawable;
    /**
     * Either the ImageView itself (local loads) or a BitmapImageViewTarget (remote loads), kept so
     * the next bind can clear it through Glide.
     */
    private Object pendingTarget;
    /**
     * Reused buffer for getLocationInWindow so each layout pass avoids an allocation.
     */
    private final int[] location = new int[2];
    private GalleryItem item;
    private final TxtProgressBar roundProgressBar;

    public LibraryGalleryHolder(@NonNull View itemView, int thumbWidth, Rect screenBounds,
                                Set<HolderDetacher> detachers, int type) {
        super(itemView);
        targetSize = new int[2];
        setIsRecyclable(true);
        firstRootLayout = itemView.findViewById(R.id.firstRootLayout);
        titleView = itemView.findViewById(R.id.title_tv);
        descView = itemView.findViewById(R.id.desc_tv);
        rootLayout = itemView.findViewById(R.id.rootLayout);
        imageView = itemView.findViewById(R.id.imageView);
        lottieView = itemView.findViewById(R.id.lottieImageView);
        colorView = itemView.findViewById(R.id.colorImageView);
        progressView = itemView.findViewById(R.id.progressBar);
        flagView = itemView.findViewById(R.id.ivFlag);
        lockView = itemView.findViewById(R.id.ivLock);
        roundProgressBar = itemView.findViewById(R.id.roundProgressBar);
        forYouView = itemView.findViewById(R.id.v_for_you);
        // The round progress bar is taken out of the row right away; updateFlag still reads its
        // max value and sets its visibility.
        rootLayout.removeView(roundProgressBar);
        this.thumbWidth = thumbWidth;
        this.screenBounds = screenBounds;
        // e.g. thumbWidth 360 gives a 360x640 wallpaper target.
        thumbSize = new int[]{thumbWidth, thumbWidth * 16 / 9};
        layoutListener = new LayoutListener(this);
        // The owner's set later calls detach on every holder; HolderDetacher equality is by holder
        // identity, so one holder adds one entry.
        detachers.add(new HolderDetacher(this));
        this.galleryType = type;

        glideEnabled = GlideImgEntityLoader.isSupported();
    }

    public Object getLoadSource() {
        return loadSource;
    }

    public GalleryItem getItem() {
        return item;
    }

    public int getLoadState() {
        return loadState;
    }

    private void checkVisibility() {
        // Height 0 means the image has not been laid out yet, so its position would be
        // meaningless.
        if (imageView.getHeight() == 0) {
            return;
        }
        imageView.getLocationInWindow(location);
        // Counts as visible only when the whole image fits vertically: top above 0 and bottom
        // within screen height. E.g. top 1500, height 500, screen 1920 gives bottom 2000 > 1920,
        // so not visible. The horizontal position is ignored.
        boolean newState = location[1] > 0 && location[1] + imageView.getHeight() <= screenBounds.height();
        if (visibleOnScreen != newState) {
            visibleOnScreen = newState;

            // Fires on every change, including to hidden; Analytics limits it to once per day per
            // picture id.
            if (galleryType == TYPE_THEME_PACK || galleryType == 10) {
                Analytics.trackEventOncePerDay("new_explore_pic", "show", item.entity.getId());
            }
            onVisibilityChanged(newState);
        }
    }

    private void onVisibilityChanged(boolean visible) {
        // Local thumbnail loads (state 2) take no part in show-rate tracking.
        if (loadState == 2) {
            return;
        }
        if (visible) {
            // If the image is not displayed yet, the load callback logs the show instead once it
            // finishes.
            if (gifShown) {
                logShowRate(item.entity);
            }
        } else {
            PicShowRateAnalyzer.getInstance().cancelShow(item.entity.getId());
            // Once hidden, the row stops checking layout until a later load registers the listener
            // again.
            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            Logger.error("LibraryGalleryHolder", "removeOnGlobalLayoutListener");
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Called by the owner when the row is recycled, so a show started for this picture is not
     * counted after the view is reused.
     */
    public void recycle() {
        Logger.error("LibraryGalleryHolder", "recycle");
        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        if (item != null && item.entity != null) {
            PicShowRateAnalyzer.getInstance().cancelShow(item.entity.getId());
        }
    }

    /**
     * Each bind resets the flags and cancels the previous picture's work, then runs exactly one of
     * four load paths. The GIF-from-URL path returns early with the HD flag forced off.
     */
    public void bind(@NonNull GalleryItem galleryItem, int position, final String tag) {
        item = galleryItem;
        ImgEntity imgEntity = galleryItem.entity;
        visibleOnScreen = false;
        gifShown = false;
        loadState = 0;
        String entityId = imgEntity.getId();
        // Per-picture transition name so a shared-element transition can match this image.
        ViewCompat.setTransitionName(imageView, imgEntity.getId() + "_gallery");

        boolean isGif = !TextUtils.isEmpty(imgEntity.getGif());
        boolean hasThumbArtifact = imgEntity.getArtifactUrlThumb() != null;
        boolean executed = ColorFileCache.executedFile(imgEntity.getId()).exists();
        // A GIF URL is used only when there is no thumb artifact, the picture has no executed file
        // yet and path clipping is supported.
        final boolean noThumbButHasGif = !hasThumbArtifact && isGif && !executed && SdkUtils.isPathClipSupported();
        // Removed here so the single add in the load path below leaves at most one registration
        // per bind.
        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        ImageView.ScaleType scaleType;
        // Wallpapers use the 9:16 target with center crop; "normal" and every other size type use
        // a square target stretched with FIT_XY.
        if (TextUtils.equals(imgEntity.getSizeType(), "wallpaper")) {
            targetSize[0] = thumbSize[0];
            targetSize[1] = thumbSize[1];
            scaleType = ImageView.ScaleType.CENTER_CROP;
        } else if (TextUtils.equals(imgEntity.getSizeType(), "normal")) {
            targetSize[0] = thumbWidth;
            targetSize[1] = thumbWidth;
            scaleType = ImageView.ScaleType.FIT_XY;
        } else {
            targetSize[0] = thumbWidth;
            targetSize[1] = thumbWidth;
            scaleType = ImageView.ScaleType.FIT_XY;
        }
        // Cancels the GIF task, recycles the GIF and clears the Glide target, so a late result for
        // the previous picture cannot land in this recycled row.
        cancelLoads();
        clearPendingTarget();

        showThemeInfo(imgEntity);
        updateLock(galleryItem.entity);
        if (noThumbButHasGif) {
            loadGifFromUrl(position, entityId, imgEntity, scaleType);
            updateFlag(tag, false, galleryItem.isNew, imgEntity);
            showThemeInfo(galleryItem.entity);
            return;
        }

        // Artifact state 2 is treated as HD ready; it drives the complete badge and error
        // reporting in the listeners.
        boolean hdReady = galleryItem.entity.getArtifactState() == 2;
        File thumbGif = ColorFileCache.dynamicGifFile(entityId);
        boolean isColored = "colored".equals(imgEntity.getType());
        // A cached dynamic GIF is preferred, but only when HD is ready and path clipping is
        // supported.
        if (SdkUtils.isPathClipSupported() && (hdReady && thumbGif.exists())) {
            loadGifFromFile(position, entityId, thumbGif, imgEntity, scaleType);
        } else {
            File thumbPng = ColorFileCache.thumbnailFile(imgEntity.getId());
            boolean thumbExists;
            // With Glide support, an executed file alone is enough to take the local path, even
            // when the thumbnail PNG is missing.
            if (glideEnabled) {
                thumbExists = thumbPng.exists() || ColorFileCache.executedFile(imgEntity.getId()).exists();
            } else {
                thumbExists = thumbPng.exists();
            }
            if (thumbExists) {
                loadLocalImage(entityId, scaleType, thumbPng, hdReady);
            } else {
                loadRemoteImage(galleryItem, position, scaleType, isColored, hdReady);
            }
        }
        updateFlag(tag, hdReady, galleryItem.isNew, imgEntity);
        showThemeInfo(galleryItem.entity);
    }

    /**
     * Applies only to theme-pack rows (type 2 or 10). Theme fields fall back to pack fields. Title
     * and description get one line each; a title alone gets two lines in normal style; a
     * description alone gets two lines with its own color and size. When both are empty the views
     * keep their previous state.
     */
    private void showThemeInfo(@NonNull ImgEntity imgEntity) {
        if (galleryType == TYPE_THEME_PACK || galleryType == 10) {
            String themeTitle = imgEntity.getThemeTitle();
            if (TextUtils.isEmpty(themeTitle)) {
                themeTitle = imgEntity.getPackTitle();
            }
            String themeDesc = imgEntity.getThemeDescription();
            if (TextUtils.isEmpty(themeDesc)) {
                themeDesc = imgEntity.getPackDescription();
            }

            if (!TextUtils.isEmpty(themeTitle) && !TextUtils.isEmpty(themeDesc)) {
                titleView.setVisibility(View.VISIBLE);
                descView.setVisibility(View.VISIBLE);
                titleView.setText(themeTitle);
                descView.setText(themeDesc);
                titleView.setLines(1);
                titleView.setMaxLines(1);
                titleView.setMinLines(1);
                descView.setLines(1);
                descView.setMaxLines(1);
                descView.setMinLines(1);
            } else if (!TextUtils.isEmpty(themeTitle)) {
                descView.setVisibility(View.GONE);
                titleView.setVisibility(View.VISIBLE);
                titleView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                titleView.setMaxLines(2);
                titleView.setMinLines(2);
                titleView.setLines(2);
                titleView.setText(themeTitle.trim());
            } else if (!TextUtils.isEmpty(themeDesc)) {
                titleView.setVisibility(View.GONE);
                descView.setVisibility(View.VISIBLE);
                descView.setMaxLines(2);
                descView.setLines(2);
                descView.setMinLines(2);
                descView.setText(themeDesc);
                descView.setTextColor(descView.getResources().getColor(R.color.color_635F66));
                descView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descView.getResources().getDimension(R.dimen.s12));
            }
        }
    }

    private static String[] sampleIds = {
            "5d289a8ba5b37f00014592e8",
            "5c9e202292348a0001f08409",
            "5d1567f3cd5f400001657d6d",
            "5c4877938771db0001f248be",
            "5c398d747c51eb0001e0aa4d",
            "5c4e9c152e7c3500018eb381"
    };

    /**
     * Exact string match against the fixed list; a null id matches nothing.
     */
    private static boolean containsSampleId(String id) {
        for (String sampleId : sampleIds) {
            if (TextUtils.equals(id, sampleId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Glide can clear either a view or a target; any other stored object is dropped without being
     * cleared.
     */
    private void clearPendingTarget() {
        if (pendingTarget != null) {
            if (pendingTarget instanceof View) {
                GlideApp.with(imageView.getContext()).clear((View) pendingTarget);
            } else if (pendingTarget instanceof Target) {
                GlideApp.with(imageView.getContext()).clear((Target<?>) pendingTarget);
            }
            pendingTarget = null;
        }
    }

    /**
     * Unlike cancelLoads, clears the ImageView before recycling the GIF so the view does not keep
     * drawing a recycled drawable.
     */
    public void release() {
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        if (gifDrawable != null) {
            imageView.setImageDrawable(null);
            gifDrawable.recycle();
            gifDrawable = null;
        }
        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * The recycled check matters because cancelLoads and release recycle the drawable while other
     * callers may still hold this holder.
     */
    public void pauseGif() {
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            gifDrawable.stop();
        }
    }

    public void startGif() {
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            gifDrawable.start();
        }
    }

    /**
     * Same effect as startGif; kept as a separate entry point for resume callers.
     */
    public void resumeGif() {
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            gifDrawable.start();
        }
    }

    public void stopGif() {
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            gifDrawable.stop();
        }
    }

    /**
     * The round bar is hidden on every bind. A drawable id of 0 means no badge. Theme-pack rows
     * show a badge only for finished pictures.
     */
    protected void updateFlag(String tag, boolean hasHd, boolean isNew, ImgEntity entity) {
        int drawable;
        int progress = entity.getProgress();
        // Progress equal to the bar's max counts as finished, e.g. max 100 and progress 100 gives
        // the complete badge even if the HD artifact is not ready.
        if(progress == roundProgressBar.getMax()){
            hasHd = true;
        }
        roundProgressBar.setVisibility(View.GONE);

        if (isFlagHidden(entity.getId(), false, hasHd)) {
            drawable = 0;
        } else if (2 == galleryType && !hasHd) {
            drawable = 0;
        } else {
            drawable = resolveFlagIcon(tag, hasHd, isNew, entity);
        }

        if (drawable == 0) {
            flagView.setImageDrawable(null);
            flagView.setVisibility(View.GONE);
        } else {
            flagView.setImageResource(drawable);
            flagView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checked in order: complete, jigsaw by tag, jigsaw by any category, wallpaper, colored, new;
     * the first match wins, else 0.
     */
    protected int resolveFlagIcon(String tag, boolean hasHd, boolean isNew, ImgEntity entity) {
        if (hasHd) {
            return R.drawable.icon_gallery_complete_b;
        } else if (!TextUtils.isEmpty(tag) && tag.equals(CategoryID.Jigsaw())) {
            return R.drawable.icon_gallery_jigsaw_b;
        } else {
            ImgEntity.BelongingCategory[] categories = entity.getCategories();
            if (categories != null && categories.length > 0) {
                for (ImgEntity.BelongingCategory category : categories) {
                    if (CategoryID.Jigsaw().equals(category.getId())) {
                        return R.drawable.icon_gallery_jigsaw_b;
                    }
                }
            }
            if ("wallpaper".equals(entity.getSizeType())) {
                return R.drawable.icon_gallery_wall_b;
            }
            if ("colored".equals(entity.getType())) {
                return R.drawable.icon_gallery_good_b;
            }
            if (isNew) {
                return R.drawable.icon_gallery_new_b;
            } else {
                return 0;
            }
        }

    }

    // Subclasses may hide the flag for specific pictures.
    protected boolean isFlagHidden(String id, boolean hasStarted, boolean hasHd) {
        return false;
    }

    private void updateLock(ImgEntityAccessProxy access) {
        // Theme-pack rows with access 20, or 30 while not accessible, delegate the icon to the
        // lock view, which must then be a ThemeDetailsLockImageView in that layout. Other
        // inaccessible pictures show the watch-video icon.
        if (2 == galleryType && (access.getAccess() == 20
                || (access.getAccess() == 30
                && !access.accessible()))) {
            lockView.setVisibility(View.VISIBLE);
            ((ThemeDetailsLockImageView) lockView).setImageForImgEntity(access);
        } else if (!access.accessible()) {
            lockView.setVisibility(View.VISIBLE);
            lockView.setImageResource(R.drawable.ic_watch_video_new);
        } else {
            lockView.setImageBitmap(null);
            lockView.setVisibility(View.GONE);
        }
    }

    private void loadGifFromFile(int pos, String imgId, @NonNull File gifFile, ImgEntity item,
                                 final ImageView.ScaleType scaleType) {
        // use file to load gif
        this.loadIndex = pos;
        // State 4 and the visible spinner last until the GIF task calls back; the layout listener
        // runs meanwhile so visibility is known when the GIF arrives.
        this.loadState = 4;
        this.loadSource = gifFile;
        progressView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(null);
        final String id = imgId;
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        Logger.error("LibraryGalleryHolder", "addOnGlobalLayoutListener-loadWithFileGifTask");
        // The callback receives the decoded drawable, or null when loading failed.
        loadTask = new GifLoadTask(gifFile, gif -> onGifFileLoaded(id, scaleType, item, gif));
        loadTask.executeOnExecutor(GifLoadTask.EXECUTOR);
    }

    /**
     * On failure the spinner stays visible and the event is logged with source "gif". On success
     * the drawable is kept so pause, start and recycle can reach it. The show is logged now only
     * if the row is already visible.
     */
    private void onGifFileLoaded(String imgId, ImageView.ScaleType scaleType, ImgEntity item, GifDrawable gif) {
        if (gif == null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            gifShown = false;
            gifDrawable = null;
            progressView.setVisibility(View.VISIBLE);
            PbnAnalyze.PicLibLoad.logEvent(imgId, "gif");
        } else {
            progressView.setVisibility(View.GONE);
            imageView.setScaleType(scaleType);
            imageView.setImageDrawable(gif);
            gif.start();
            gifDrawable = gif;
            gifShown = true;
            if (visibleOnScreen) {
                logShowRate(item);
            }
        }
    }

    /**
     * Same flow as loadGifFromFile but decodes from the entity's GIF URL; the URL string becomes
     * loadSource.
     */
    private void loadGifFromUrl(int pos, String imgId, ImgEntity item, final ImageView.ScaleType scaleType) {
        // use gif url of entity directly to load gif
        this.loadIndex = pos;
        this.loadState = 4;
        this.loadSource = item.getGif();
        progressView.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(null);
        final String id = imgId;
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        Logger.error("LibraryGalleryHolder", "addOnGlobalLayoutListener-loadWithUrlGifTask");
        loadTask = new GifLoadTask(item.getGif(), gif -> onGifUrlLoaded(id, scaleType, item, gif));
        loadTask.executeOnExecutor(GifLoadTask.EXECUTOR);
    }

    /**
     * Same handling as onGifFileLoaded, for the URL-based GIF task.
     */
    private void onGifUrlLoaded(String imgId, ImageView.ScaleType scaleType, ImgEntity item, GifDrawable gif) {
        if (gif == null) {
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            gifShown = false;
            gifDrawable = null;
            progressView.setVisibility(View.VISIBLE);
            PbnAnalyze.PicLibLoad.logEvent(imgId, "gif");
        } else {
            progressView.setVisibility(View.GONE);
            imageView.setScaleType(scaleType);
            imageView.setImageDrawable(gif);
            gif.start();
            gifDrawable = gif;
            gifShown = true;
            if (visibleOnScreen) {
                logShowRate(item);
            }
        }
    }

    private void loadLocalImage(String imgId, ImageView.ScaleType scaleType,
                                @NonNull File thumbLocal, boolean hdReady) {
        // use local file to load thumbnail
        loadIndex = null;
        // State 2 with no layout listener means show rate is not tracked for local thumbnails.
        loadSource = thumbLocal;
        loadState = 2;
        progressView.setVisibility(View.GONE);
        imageView.setScaleType(scaleType);
        // Skipping both caches makes every bind decode the file again instead of reusing an
        // earlier bitmap for this path.
        GlideRequest req = GlideApp
                .with(imageView.getContext()).asBitmap().load(thumbLocal)
                .priority(Priority.HIGH)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new ImageLoadListener(imgId, hdReady, thumbLocal));
        // On API 19 and below the rounded corners are drawn into the bitmap with an s4 radius.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            int radius = imageView.getResources().getDimensionPixelSize(R.dimen.s4);
            req = req.transform(new RoundedCornersTransformation(radius, 0));
        }
        if (glideEnabled) {
            req = req.error(ImageRequests.loadBitmap(imageView.getContext(), item.entity));
        } else {
            req = req.error(R.drawable.ic_img_fail);
        }
        req.into(imageView);
        // The view itself is the target, so the next bind clears it by view.
        pendingTarget = imageView;
        // Set before the decode finishes, so a later visibility change would treat the image as
        // shown.
        gifShown = true;
    }

    /**
     * Source order: thumb artifact URL (state 1), then local data URI for local items (state 3),
     * then thumbnail URL, or PNG URL when the thumbnail is empty (state 1).
     */
    private void loadRemoteImage(GalleryItem item, int pos, final ImageView.ScaleType scaleType,
                                 boolean isColored, boolean isCompleted) {
        // load remote image depends on imgEntity and bind state
        loadIndex = pos;
        final ImgEntity entity = item.entity;
        PbnAnalyze.CorePath.logPathEvent("thumb_load_start");
        if (entity.getArtifactUrlThumb() != null) {
            loadSource = entity.getThumbArtifactUrl(targetSize[0], targetSize[1]);
            loadState = 1;
        } else if (item.isLocal) {
            loadSource = LocalDataSource.getThumbUri(entity.getId());
            loadState = 3;
        } else {
            if (TextUtils.isEmpty(entity.getThumbnail())) {
                loadSource = entity.getThumbPng(targetSize[0], targetSize[1]);
            } else {
                loadSource = entity.getThumbThumb(targetSize[0], targetSize[1]);
            }
            loadState = 1;
        }
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        Logger.error("LibraryGalleryHolder", "addOnGlobalLayoutListener-loadRemoteUrlGlide");
        GlideRequest req;

        // Colored, completed remote pictures are requested through an ImageLoadParams model marked
        // encrypted. It names the thumbnail file as cache and carries a bitmap size chosen from
        // color type, size type and the gradient setting.
        if (loadState == 1 && isColored && isCompleted) {
            ImageLoadParams params = new ImageLoadParams();
            params.encrypted = true;
            params.url = (String) loadSource;
            params.cacheFile = ColorFileCache.thumbnailFile(entity.getId());
            int colorType = ResolutionUtil.parseColorType(entity.getType());
            int sizeType = ResolutionUtil.parseSizeType(entity.getSizeType());
            int[] bmpSizeType = ColorImageLocalStore.getBitmapSize(colorType, sizeType, RenderConfig.shouldUseCustom(entity.isGradient()));
            params.size = bmpSizeType;
            req = GlideApp
                    .with(imageView.getContext()).asBitmap().load(params)
                    .priority(Priority.NORMAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        } else {
            req = GlideApp
                    .with(imageView.getContext()).asBitmap().load(loadSource)
                    .priority(item.isLocal ? Priority.HIGH : Priority.NORMAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.KITKAT) {
            int radius = imageView.getResources().getDimensionPixelSize(R.dimen.s4);
            req = req.transform(new RoundedCornersTransformation(radius, 0));
        }

        if (glideEnabled) {
            req = req.error(ImageRequests.loadBitmap(imageView.getContext(), entity));
        } else {
            req = req.error(R.drawable.ic_img_fail);
        }

        final boolean hdReady = isCompleted;
        // Custom target so the spinner and scale type follow the load: spinner on at start, off on
        // success, left on after failure.
        BitmapImageViewTarget target = new BitmapImageViewTarget(imageView) {

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                progressView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource,
                                        @Nullable Transition<? super Bitmap> transition) {
                // The scale type is set before the bitmap is applied so the first frame is drawn
                // with the right scaling.
                imageView.setScaleType(scaleType);
                super.onResourceReady(resource, transition);
                progressView.setVisibility(View.GONE);
                gifShown = true;
                if (visibleOnScreen) {
                    logShowRate(item.entity);
                }
                PbnAnalyze.CorePath.logPathEvent("thumb_load_success");
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // CENTER keeps the error drawable at its own size instead of stretching it.
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                super.onLoadFailed(errorDrawable);
                progressView.setVisibility(View.VISIBLE);
                gifShown = false;
            }
        };
        // The HD flag decides whether failures are sent to the crash reporter; the load source is
        // kept for that report.
        req.listener(new ImageLoadListener(entity.getId(), hdReady, loadSource))
                .into(target);
        pendingTarget = target;
    }

    /**
     * Glide listener used for logging only; both callbacks return false, so the target still
     * receives the bitmap or the error drawable.
     */
    private static class ImageLoadListener implements RequestListener {

        /**
         * Both callers pass the picture id here, and it is logged as the failure key.
         */
        private final String url;
        /**
         * Receives the HD-ready flag, so detailed reports are sent only for finished pictures.
         */
        private boolean reportErrors;
        private Object loadSource;
        /**
         * Stays 0, which disables timing, once PerfTracker reports that the first thumbnail load
         * was already recorded.
         */
        private long startTime;

        ImageLoadListener(String url, boolean reportErrors, Object loadSource) {
            this.url = url;
            this.reportErrors = reportErrors;
            this.loadSource = loadSource;

            if (!PbnAnalyze.PerfTracker.thumbLoadReported) {
                startTime = System.currentTimeMillis();
            }
        }

        /**
         * Every failure is logged with its message cut to 100 characters. Reportable ones also go
         * to the crash reporter as source_message_rootCauses_isFirst_size.
         */
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            String errorMessage = e == null ? "" : e.getMessage();
            PbnAnalyze.PicLibLoad.logEvent(url, StringUtils.truncate(errorMessage,
                    100));
            if (reportErrors) {
                String message = e == null ? "" : e.getRootCauses().toString();
                String extras;
                // For file models only the image bounds are decoded, giving a size text such as
                // "1024X1024". Any exception leaves it empty.
                if (model != null && model instanceof File) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        // with inJustDecodeBounds only the options receive the size
                        BitmapFactory.decodeFile(((File) model).getAbsolutePath(),
                                options);
                        extras = options.outWidth + "X" + options.outHeight;
                    } catch (Exception e1) {
                        extras = "";
                    }
                } else {
                    extras = "";
                }
                BuglyLogger.reportError(new LoadPicFailExceptionV2(
                        loadSource + "_"
                                + errorMessage + "_"
                                + message + "_"
                                + isFirstResource + "_" + extras), false, true);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource,
                                       boolean isFirstResource) {
            return recordLoadTime((Bitmap) resource, model, target, dataSource, isFirstResource);
        }

        /**
         * Reports time since construction when timing is active; false lets Glide go on and set
         * the bitmap.
         */
        public boolean recordLoadTime(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource,
                                      boolean isFirstResource) {
            if (startTime > 0) {
                PbnAnalyze.PerfTracker.logThumbLoadFinish(System.currentTimeMillis() - startTime);
            }
            return false;
        }
    }

    /**
     * Throwable subclass that only carries the failure text to the crash reporter.
     */
    private static class LoadPicFailExceptionV2 extends Throwable {

        public LoadPicFailExceptionV2(String msg) {
            super(msg);
        }
    }

    /**
     * Chooses the show-rate source from galleryType first, then the test flag and update type. A
     * normal picture whose update type is neither "day" nor "releaseDate" is not logged.
     */
    private void logShowRate(ImgEntity entity) {
        // -1 is RecyclerView's no-position value for a holder that is not bound to an item.
        if (getAdapterPosition() == -1 || entity == null) {
            return;
        }
        if (TYPE_THEME_PACK == this.galleryType) {
            PicShowRateAnalyzer.getInstance().onShow(entity.getId(), PbnAnalyze.PicShowRate.From.ThemePackPic);
        } else if (TYPE_DAILY == this.galleryType) {
            PicShowRateAnalyzer.getInstance().onShow(entity.getId(), PbnAnalyze.PicShowRate.From.NewDailyPic);
        } else if (entity.getTestResFlag() == 0) { // 普通
            if ("day".equals(entity.getUpdateType())) { // 关卡
                PicShowRateAnalyzer.getInstance().onShow(entity.getId(), PbnAnalyze.PicShowRate.From.LibraryLevelPic);
            } else if ("releaseDate".equals(entity.getUpdateType())) { // 运营
                PicShowRateAnalyzer.getInstance().onShow(entity.getId(), PbnAnalyze.PicShowRate.From.LibraryOpPic);
            }
        } else { // 测试资源
            PicShowRateAnalyzer.getInstance().onShow(entity.getId(), PbnAnalyze.PicShowRate.From.LibraryTestPic);
        }
    }

    /**
     * Cancels with interruption allowed; recycling frees the GIF's native frame buffer right away.
     */
    private void cancelLoads() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
        if (gifDrawable != null) {
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }

    /**
     * Owned by the adapter's set so teardown can reach every holder. detach removes the listener
     * and cuts both links, after which this object holds nothing.
     */
    public static class HolderDetacher {
        LibraryGalleryHolder holder;

        HolderDetacher(LibraryGalleryHolder holder) {
            this.holder = holder;
        }

        public void detach() {
            holder.imageView.getViewTreeObserver().removeOnGlobalLayoutListener(holder.layoutListener);
            holder.layoutListener.holder = null;
            holder.layoutListener = null;
            holder = null;
        }

        /**
         * Two detachers are equal when they point at the same holder, or when both have been
         * detached; hashCode follows the same rule.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj instanceof HolderDetacher) {
                HolderDetacher detacher = (HolderDetacher) obj;
                if (holder == null) {
                    return detacher.holder == null;
                }
                return holder == detacher.holder;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return holder == null ? 0 : holder.hashCode();
        }
    }

    /**
     * Separate static class so ViewTreeObserver holds only this listener, and detach can cut it
     * off from the holder.
     */
    private static class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        LibraryGalleryHolder holder;

        LayoutListener(LibraryGalleryHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onGlobalLayout() {
            // Null after detach, so a pass that arrives after teardown does nothing.
            if (holder == null) {
                return;
            }
            holder.checkVisibility();
        }
    }
}
