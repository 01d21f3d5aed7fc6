/*
 * Binds one gallery tile in a theme-detail grid. bind first picks a scale type and thumbnail size
 * from the entity's size type and cancels whatever the previous binding started. It then loads
 * either an animated GIF (from a URL or a cached file) or a still bitmap through Glide (from a
 * local thumbnail file, a remote URL or a local URI), and finally sets the badge and the cover
 * overlay. GIF and remote loads register a global-layout listener that calls updateVisibility,
 * which compares the image's window position with the shared visible rectangle and sends show or
 * cancel events to the show-rate analyzer. The fields loadType, loadedSource, pendingTarget,
 * gifDrawable and loadTask hold the current load, so the next bind, release or recycle can undo
 * it.
 */
package com.minovex.business.library.theme.themeaction.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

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
import com.minovex.business.library.gallery.GalleryItem;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.library.theme.themeaction.jigsaw.FlowerJigsawColorItem;
import com.minovex.business.library.theme.themeaction.fragment.girl.LibraryThemeDetailGirlFragment;
import com.minovex.business.library.theme.themeaction.fragment.peach.LibraryThemeDetailPeachFragment;
import com.minovex.business.library.theme.themeaction.sql.model.ThemeSelectModel;
import com.minovex.color.fill.RenderConfig;
import com.minovex.color.fill.ResolutionUtil;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.util.GifLoadTask;
import com.minovex.common.util.StringUtils;
import com.minovex.common.widget.RoundImageView;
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
import java.util.List;
import java.util.Map;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;

/**
 * Girl themes keep the default corners and take cover drawables from the caller's map; other
 * themes set corners by grid column and pick covers from a fixed eight-entry list.
 */
public class LibraryGalleryGirlHolder extends RecyclerView.ViewHolder {
    public static final boolean DEBUG_ENABLED = false;
    /**
     * Load type codes stored in loadType by each load path; bind resets loadType to 0 until a path
     * chooses one. TYPE_TWO (local thumbnail file) is the one type for which onVisibilityChanged
     * does nothing.
     */
    public static final int TYPE_ONE = 1; // http type
    public static final int TYPE_TWO = 2; // file type
    public static final int TYPE_THREE = 3; // local pic type
    public static final int TYPE_FOUR = 4; // gif type
    private static String[] specialIds = {"5d289a8ba5b37f00014592e8",
            "5c9e202292348a0001f08409", "5d1567f3cd5f400001657d6d",
            "5c4877938771db0001f248be", "5c398d747c51eb0001e0aa4d",
            "5c4e9c152e7c3500018eb381"};
    /*
     * -------------- UI -------------------
     */
    public final FrameLayout rootLayout;
    public final RoundImageView imageView;
    public final ImageView coverView;
    public final View progressBar;
    public final ImageView flagView;
    public final ImageView lockView;
    /*
     * -------------- View -------------------
     */
    public final boolean enabled = false;
    private final TxtProgressBar roundProgressBar;
    private final View forYouView;
    /**
     * 数据
     */
    private final int itemWidth;
    /**
     * Only the height of this shared rectangle is read, as the lower bound of the in-view test.
     */
    private final Rect visibleRect;// 可见区域
    /**
     * Reused buffer for getLocationInWindow, so no array is allocated on each layout pass.
     */
    private final int[] visibleLocation = new int[2];
    /**
     * Fixed at construction; when true, an executed file also counts as a usable local source, and
     * failed loads fall back to an entity-based Glide request instead of a static failure
     * drawable.
     */
    private final boolean useCache;
    /**
     * Size for wallpapers at 9:16 portrait, e.g. itemWidth 360 gives {360, 640}; integer division
     * rounds down.
     */
    private final int[] wallpaperSize;
    private GifLoadTask loadTask;
    private GifDrawable gifDrawable;
    private int themeSource;
    private VisibilityLayoutListener layoutListener;
    /**
     * Last computed visibility, kept so that analytics fire only when the state flips.
     */
    private boolean inView = false;
    /**
     * Set by the success callbacks of GIF and remote loads, but set immediately by loadFileImage
     * when the request is issued.
     */
    private boolean imageLoaded = false;
    private GalleryItem galleryItem;
    private boolean girlTheme;
    /**
     * Filled by bind on every call and read by loadRemoteImage to request a URL of matching size.
     */
    private int[] thumbSize = new int[2];

    /**
     * Looks up the child views, stores the sizing inputs, and creates the layout listener once for
     * reuse across binds. It also adds a HolderRef for this holder to the caller's set.
     */
    public LibraryGalleryGirlHolder(boolean girlTheme, View parent, int itemWidth, Rect visibleRect,
            Set<LibraryGalleryGirlHolder.HolderRef> reporterTasks, int themeSource) {
        super(parent);
        setIsRecyclable(true);
        this.girlTheme = girlTheme;
        rootLayout = parent.findViewById(R.id.rootLayout);
        imageView = parent.findViewById(R.id.imageView);
        coverView = parent.findViewById(R.id.iv_cover);
        progressBar = parent.findViewById(R.id.progressBar);
        flagView = parent.findViewById(R.id.ivFlag);
        lockView = parent.findViewById(R.id.ivLock);
        roundProgressBar = parent.findViewById(R.id.roundProgressBar);
        forYouView = parent.findViewById(R.id.v_for_you);
        // The round progress bar is detached from the layout but kept, because updateBadge still
        // reads its max value to decide whether a picture is complete.
        rootLayout.removeView(roundProgressBar);

        this.itemWidth = itemWidth;
        this.visibleRect = visibleRect;
        wallpaperSize = new int[] {itemWidth, itemWidth * 16 / 9};
        this.layoutListener = new VisibilityLayoutListener(this);
        // HolderRef equality is by holder identity, so the set keeps one entry per holder.
        reporterTasks.add(new HolderRef(this));
        this.themeSource = themeSource;
        useCache = GlideImgEntityLoader.isSupported();
    }

    /**
     * Holds a File, URL string or URI, depending on loadType.
     */
    public Object getLoadedSource() {
        return loadedSource;
    }

    public GalleryItem getGalleryItem() {
        return galleryItem;
    }

    public int getLoadType() {
        return loadType;
    }

    public boolean isImageLoaded() {
        return imageLoaded;
    }

    // 监听器
    private void updateVisibility() {
        // Skips until the image has been measured, because the bottom-edge test needs a real
        // height.
        if (imageView.getHeight() == 0) {
            return;
        }
        imageView.getLocationInWindow(visibleLocation);
        // The image is in view only when it lies fully inside vertically: its top is below the
        // window top and its bottom is at or above visibleRect's height. Example: with a height of
        // 1000, a top of 850 and an image height of 200, the sum is 1050 > 1000, so it is not in
        // view.
        boolean currInView = visibleLocation[1] > 0
                && visibleLocation[1] + imageView.getHeight() <= visibleRect.height();
        if (currInView != inView) {
            inView = currInView;
            // The daily explore event fires on each transition, in or out, but only while the
            // cover overlay is hidden.
            if (coverView.getVisibility() == View.GONE) {
                Analytics.trackEventOncePerDay("new_explore_pic", "show", galleryItem.entity.getId());
            }
            onVisibilityChanged(inView);
        }
    }

    /**
     * On entering view, a show is reported only if the image has already loaded; otherwise the
     * load callbacks report it, because they check inView themselves. On leaving view, the pending
     * show is cancelled and the listener is detached, so this binding tracks no further changes.
     */
    private void onVisibilityChanged(boolean visible) {
        if (loadType == TYPE_TWO) {
            return;
        }
        if (visible) {
            if (imageLoaded) {
                reportShow(galleryItem.entity);
            }
        } else {
            PicShowRateAnalyzer.getInstance().cancelShow(galleryItem.entity.getId());
            imageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            Logger.error("LibraryGalleryHolder", "removeOnGlobalLayoutListener");
        }
    }

    /**
     * Undoes the listener and the pending show for this binding. The null checks allow it to run
     * before any bind has set galleryItem.
     */
    public void recycle() {
        Logger.error("LibraryGalleryHolder", "recycle");
        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        if (galleryItem != null && galleryItem.entity != null) {
            PicShowRateAnalyzer.getInstance().cancelShow(galleryItem.entity.getId());
        }
    }

    /**
     * Per-binding state is reset first. The old listener, GIF task and Glide target are then
     * cleared before a new load starts, so callbacks from the previous item cannot overwrite this
     * one. The GIF-from-URL path returns early and passes finished as false to the badge.
     */
    public void bind(List<GalleryItem> list, GalleryItem item, int position, String categoryId,
        ThemeSelectModel selectionTips, Map<String, Integer> colorMap) {

        if (!girlTheme) {
            setCornerByPosition(position);
        }
        this.galleryItem = item;

        inView = false;
        imageLoaded = false;
        // Zero means no load path has been chosen yet for this item.
        loadType = 0;

        ImgEntity entity = item.entity;
        String entityId = entity.getId();
        // The transition name is unique per entity, so shared-element animations can match this
        // image.
        ViewCompat.setTransitionName(imageView,
                item.entity.getId() + "_gallery"); // animate
        boolean fileExist = ColorFileCache.executedFile(entity.getId()).exists();
        boolean hasGif = !TextUtils.isEmpty(entity.getGif());
        boolean fullHttpImg = entity.getArtifactUrlThumb() != null;
        // A GIF is streamed from its URL only when there is no artifact thumbnail URL, a GIF URL
        // exists, no executed file is cached, and the API level is 21 or higher. If any of these
        // fails, the still-image or cached-GIF paths below are used.
        boolean gifNeedProcess = !fullHttpImg && hasGif
                && !fileExist && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;

        // Removed here and re-added only by the GIF and remote paths, so each binding registers
        // the listener at most once.
        imageView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        ScaleType scaleType;

        // Wallpapers are center-cropped at 9:16. "normal" and any other value, including null, get
        // the same square FIT_XY sizing.
        if (TextUtils.equals(entity.getSizeType(), "wallpaper")) {
            scaleType = ScaleType.CENTER_CROP;
            thumbSize[0] = wallpaperSize[0];
            thumbSize[1] = wallpaperSize[1];
        } else if (TextUtils.equals(entity.getSizeType(), "normal")) {
            thumbSize[0] = itemWidth;
            thumbSize[1] = itemWidth;
            scaleType = ScaleType.FIT_XY;
        } else {
            thumbSize[0] = itemWidth;
            thumbSize[1] = itemWidth;
            scaleType = ScaleType.FIT_XY;
        }

        // Stops any running GIF decode and recycles the old drawable before a new load is issued.
        cancelGifLoad();// cancel gif load
        clearPendingTarget();
        if (gifNeedProcess) {
            loadGifFromUrl(position, entityId, entity, scaleType);
            updateBadge(list, position, categoryId, false, item.isNew, entity, themeSource);
            updateCover(position, selectionTips, colorMap, item.entity);
            return;
        }

        // An artifact state of 2 is treated as finished; it selects the cached-GIF path, the
        // encrypted remote path and the finished badge.
        boolean finished = item.entity.getArtifactState() == 2;
        File gifFile = ColorFileCache.dynamicGifFile(entityId);
        boolean colored = "colored".equals(entity.getType());
        // A finished picture with a cached dynamic GIF plays that file. Otherwise a still image is
        // loaded from a file when one is usable, or else from a remote or local source.
        if (finished && gifFile.exists()) {
            loadGifFromFile(position, entityId, gifFile, entity, scaleType);
        } else {
            File thumbFile = ColorFileCache.thumbnailFile(entity.getId());
            boolean defaultCacheValid = false;
            // With the entity loader available, an executed file alone makes the file path valid
            // even if the thumbnail file is absent; the Glide error fallback in loadFileImage then
            // loads from the entity.
            if (useCache) {
                if (thumbFile.exists() || ColorFileCache.executedFile(entity.getId()).exists()) {
                    defaultCacheValid = true;
                }
            } else {
                defaultCacheValid = thumbFile.exists();
            }
            if (defaultCacheValid) {
                loadFileImage(entityId, scaleType, thumbFile, finished);
            } else {
                loadRemoteImage(item, position, scaleType, colored, finished);
            }
        }

        // The badge and cover are set after the load is issued, with the finished flag computed
        // above.
        updateBadge(list, position, categoryId, finished, item.isNew, entity, themeSource);
        updateCover(position, selectionTips, colorMap, item.entity);
    }

    /**
     * Shows the cover overlay by default and hides it when the theme is owned or when the image id
     * appears in the selection model. The lock view is always hidden here.
     */
    private void updateCover(int position, ThemeSelectModel model, Map<String, Integer> colorMap,
            ImgEntityAccessProxy imgentity) {
        boolean hasOwnedTheme;

        String imagid = imgentity.getId();
        if (girlTheme) {
            // Static flags read at bind time; a later change is seen only on the next bind.
            hasOwnedTheme = LibraryThemeDetailGirlFragment.themeUnlocked;
            // 设置封面图片
            if (colorMap != null && colorMap.containsKey(imagid)) {
                // Map values are drawable resource ids keyed by image id; missing ids use the
                // default card.
                coverView.setImageResource((int) colorMap.get(imagid));
            } else {
                coverView.setImageResource(R.drawable.image_card_new_theme_4);
            }
        } else {
            hasOwnedTheme = LibraryThemeDetailPeachFragment.hasOwnedTheme;
            // 设置封面图片
            int[] covers =
                new int[] {R.drawable.ic_theme_action_peach_cover_1, R.drawable.ic_theme_action_peach_cover_2, R.drawable.ic_theme_action_peach_cover_3, R.drawable.ic_theme_action_peach_cover_4, R.drawable.ic_theme_action_lotus_cover_1,
                    R.drawable.ic_theme_action_lotus_cover_2, R.drawable.ic_theme_action_lotus_cover_3, R.drawable.ic_theme_action_lotus_cover_4};
            coverView.setImageResource(covers[position]);
        }

        coverView.setVisibility(View.VISIBLE);

        lockView.setVisibility(View.GONE);

        if (hasOwnedTheme) {
            coverView.setVisibility(View.GONE);
        } else {
            // With no model or no image list, the cover stays visible.
            if (model == null || model.getImages() == null) {
                return;
            }

            for (ThemeSelectModel.ImageItem item : model.getImages()) {
                // An image name is compared with the image id; the first match hides the cover.
                if (item.getName().equals(imagid)) {
                    coverView.setVisibility(View.GONE);
                    return;
                }
            }
        }
    }

    private void setCornerByPosition(int position) {
        // position % 4 selects the corner code for the column: 0→1, 1→2, 2→8, 3→4. For example,
        // position 6 gives 6 % 4 = 2, which gives code 8.
        imageView.setCornerPosition(new int[] {1, 2, 8, 4}[position % 4]);
    }

    /**
     * Linear search of the fixed id list using TextUtils.equals, so a null argument returns false.
     */
    private static boolean isSpecialId(String position) {
        for (String str : specialIds) {
            if (TextUtils.equals(position, str)) {
                return true;
            }
        }
        return false;
    }

    // ---------------- template method start ------------------------- //
    protected boolean isBadgeHidden(String id, boolean showLocked, boolean finished) {
        return false;
    }
    // ---------------- template method  end ------------------------- //

    private static class LoadPicFailExceptionV2 extends Throwable {
        public LoadPicFailExceptionV2(String message) {
            super(message);
        }
    }

    /**
     * Raw Glide listener that logs load results. Both callbacks return false, so Glide still
     * delivers the resource or error to the target.
     */
    private static class ImageLoadListener implements RequestListener {
        private final String cacheKey;
        private boolean reportFailure;
        private Object source;
        private long startTimeMillis;
        private boolean fromMemory;

        ImageLoadListener(boolean fromMemory, String cacheKey, boolean reportFailure,
                Object source) {
            this.fromMemory = fromMemory;
            this.cacheKey = cacheKey;
            this.reportFailure = reportFailure;
            this.source = source;
            // The start time is recorded only until the first thumbnail load time has been
            // reported. Otherwise it stays 0, which onBitmapReady treats as the signal to skip
            // timing.
            if (!PbnAnalyze.PerfTracker.thumbLoadReported) { // report image load time firstly
                startTimeMillis = System.currentTimeMillis();
            }
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target,
                boolean isFirstResource) {
            // A null exception gives an empty cause; the logged cause is cut to 100 characters.
            String cause = e == null ? "" : e.getMessage();
            PbnAnalyze.PicLibLoad.logEvent(cacheKey, StringUtils.truncate(cause, 100));
            // Callers pass the finished flag here, so detailed failure reports are sent only for
            // finished pictures.
            if (!reportFailure) {
                return false;
            }
            String root = e == null ? "" : e.getRootCauses().toString();
            String format = "";
            // Decodes the file's bounds alone to record its dimensions, e.g. "1024X1024". Any
            // exception leaves the format empty.
            if (model != null && model instanceof File) {
                try {
                    BitmapFactory.Options o = new BitmapFactory.Options();
                    o.inJustDecodeBounds = true;
                    // with inJustDecodeBounds only the options receive the size
                    BitmapFactory.decodeFile(((File) model).getAbsolutePath(), o);
                    format = o.outWidth + "X" + o.outHeight;
                } catch (Exception ignored) {
                }
            }
            // Message layout: source_cause_rootCauses_isFirstResource_format.
            Throwable throwable =
                    new LoadPicFailExceptionV2(
                            source + "_" + cause + "_" + root + "_" + isFirstResource + "_"
                                    + format);
            BuglyLogger.reportError(throwable, false, true);
            return false;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target,
                DataSource dataSource, boolean isFirstResource) {
            // The cast holds because every request in this class uses asBitmap.
            return onBitmapReady(((Bitmap) resource), model, target, dataSource, isFirstResource);
        }

        public boolean onBitmapReady(Bitmap resource, Object model, Target<Bitmap> target,
                DataSource dataSource, boolean isFirstResource) {
            if (startTimeMillis > 0) {
                PbnAnalyze.PerfTracker.logThumbLoadFinish(System.currentTimeMillis() - startTimeMillis);
            }
            // fromMemory receives the caller's first argument, which is girlTheme in this class.
            // When it is true, the finish event is suppressed even for finished pictures.
            if (reportFailure && !fromMemory) {
                PbnAnalyze.PicLibLoad.logEvent(cacheKey, "finish");
            }
            return false;
        }
    }

    /**
     * Identity wrapper stored in the owner's set; equality and hash delegate to the wrapped
     * holder. Once cleared, refs compare equal to each other and hash to 0.
     */
    public static class HolderRef {
        LibraryGalleryGirlHolder holder;

        HolderRef(LibraryGalleryGirlHolder holder) {
            this.holder = holder;
        }

        /**
         * Breaks the link in both directions between holder and listener, then drops the holder.
         * Call it at most once per ref, since holder is null afterwards.
         */
        void clearHolder() {
            holder.imageView.getViewTreeObserver()
                    .removeOnGlobalLayoutListener(holder.layoutListener);
            holder.layoutListener.holder = null;
            holder.layoutListener = null;
            holder = null;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (obj instanceof HolderRef) {
                HolderRef other = (HolderRef) obj;
                if (holder == null) {
                    return other.holder == null;
                }
                return holder == other.holder;
            }
            return false;
        }

        @Override
        public int hashCode() {
            if (holder == null) {
                return 0;
            }
            return holder.hashCode();
        }
    }

    /**
     * The ImageView or custom target last passed to Glide's into(); the next bind clears it.
     */
    private Object pendingTarget;
    /**
     * Null for file thumbnails; set to the adapter position by the GIF and remote paths.
     */
    private Integer loadedPosition;
    private Object loadedSource;
    private int loadType;

    /**
     * Clearing cancels the request on the object that started it. The View check comes first
     * because the file path stores the ImageView itself.
     */
    private void clearPendingTarget() {
        if (pendingTarget != null) {
            if (pendingTarget instanceof View) {
                GlideApp.with(imageView.getContext()).clear(((View) pendingTarget));
            } else if (pendingTarget instanceof Target) {
                GlideApp.with(imageView.getContext()).clear(((Target) pendingTarget));
            }
            pendingTarget = null;
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Unlike cancelGifLoad, this clears the view's drawable before recycling the GIF, so the view
     * no longer holds the recycled drawable.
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
     * Each GIF control is guarded against a missing or already recycled drawable.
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

    public void restartGif() {
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            gifDrawable.start();
        }
    }

    public void onPause() {
        if (gifDrawable != null && !gifDrawable.isRecycled()) {
            gifDrawable.stop();
        }
    }

    /**
     * When progress equals the progress bar's max, finished is recomputed. It becomes true for
     * girl themes; otherwise it is true when index is a multiple of four or when countCompleted is
     * not 4. Example: not a girl theme, index 5, countCompleted 4 gives false. Otherwise the
     * caller's value stays.
     */
    private void updateBadge(List<GalleryItem> list, int index, String categoryId, boolean finished,
        boolean newPic, ImgEntity origin, int themeSource) {
        if (origin.getProgress() == roundProgressBar.getMax()) {
            finished = girlTheme
                || (index % 4 == 0 || (FlowerJigsawColorItem.countCompleted(list, index) != 4));
        }

        roundProgressBar.setVisibility(View.GONE);

        // No badge when the subclass hides it, or for theme source 2 while unfinished; e.g. an
        // unfinished new picture in source 2 shows nothing.
        final int resource =
            isBadgeHidden(origin.getId(), false, finished)
                    || (2 == themeSource && !finished) ? 0 :
                getBadgeResource(categoryId, finished, newPic, origin);

        if (resource == 0) {
            flagView.setImageDrawable(null); // NO Badge
            flagView.setVisibility(View.GONE);
        } else {
            flagView.setImageResource(resource);
            flagView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Priority: finished check, then jigsaw category, then any jigsaw membership, then wallpaper,
     * then new; 0 means no badge.
     */
    protected int getBadgeResource(final String categoryId, final boolean finished,
            final boolean newPic, final ImgEntity origin) {
        if (finished) {
            return R.drawable.ic_self_check_true;
        }
        String jigsawId = CategoryID.Jigsaw();
        if (!TextUtils.isEmpty(categoryId)
                && categoryId.equals(jigsawId)) { // 本身拼图，badge 为 拼图
            final int resource = R.drawable.icon_jigsaw_txt;
            return resource;
        }

        final ImgEntity.BelongingCategory[] belongingCategories = origin.getCategories();
        if (belongingCategories != null && belongingCategories.length > 0) {
            for (ImgEntity.BelongingCategory category : belongingCategories) {
                // Calling equals on jigsawId makes a null category id simply not match.
                if (jigsawId.equals(category.getId())) { // 包含拼图，badge 为 拼图
                    final int resource = R.drawable.icon_jigsaw_txt;
                    return resource;
                }
            }
        }
        if ("wallpaper".equals(origin.getSizeType())) {
            return R.drawable.icon_wallpaper_txt; // 壁纸
        }
        if (newPic) {
            return R.drawable.icon_new;
        }
        return 0;
    }

    /**
     * Shows the spinner and clears the image until the task's callback runs. It registers the
     * layout listener so visibility is tracked while decoding, and runs the decode on
     * GifLoadTask's shared executor.
     */
    private void loadGifFromFile(int position, String entityId, File gifFile, ImgEntity origin,
            ScaleType scaleType) {
        loadedPosition = position;
        loadType = TYPE_FOUR;
        loadedSource = gifFile;
        progressBar.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(null);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        Logger.error("LibraryGalleryHolder", "addOnGlobalLayoutListener-loadWithFileGifTask");
        loadTask = new GifLoadTask(gifFile,
                gif -> onGifFileLoaded(entityId, scaleType, origin, gif));
        loadTask.executeOnExecutor(GifLoadTask.EXECUTOR, new Void[0]);
    }

    private void onGifFileLoaded(String entityId, ScaleType scaleType, ImgEntity origin, GifDrawable gif) {
        // A null drawable means decoding failed. The spinner stays visible, centered, and
        // imageLoaded remains false, so no show is reported.
        if (gif == null) {
            imageView.setScaleType(ScaleType.CENTER);
            progressBar.setVisibility(View.VISIBLE);
            imageLoaded = false;
            gifDrawable = null;
            PbnAnalyze.PicLibLoad.logEvent(entityId, "gif");
        } else {
            progressBar.setVisibility(View.GONE);
            imageView.setScaleType(scaleType);
            imageView.setImageDrawable(gif);
            gif.start();
            // The drawable is kept so that cancelGifLoad, release and the pause and start methods
            // can act on it.
            gifDrawable = gif;
            imageLoaded = true;
            // Reported here because the visibility change may already have happened before the GIF
            // was ready.
            if (inView) {
                reportShow(origin);
            }
        }
    }

    /**
     * Same flow as loadGifFromFile, but the source is the entity's GIF URL string.
     */
    private void loadGifFromUrl(int position, String entityId, ImgEntity origin,
            ScaleType scaleType) {
        loadedPosition = position;
        loadType = TYPE_FOUR;
        loadedSource = origin.getGif();
        progressBar.setVisibility(View.VISIBLE);
        imageView.setImageDrawable(null);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        Logger.error("LibraryGalleryHolder", "addOnGlobalLayoutListener-loadWithUrlGifTask");
        loadTask = new GifLoadTask(origin.getGif(),
                gif -> onGifUrlLoaded(entityId, scaleType, origin, gif));
        loadTask.executeOnExecutor(GifLoadTask.EXECUTOR, new Void[0]);
    }

    /**
     * Handles the result in the same way as onGifFileLoaded: failure keeps the spinner, success
     * plays the GIF and reports a show if the image is in view.
     */
    private void onGifUrlLoaded(String entityId, ScaleType scaleType, ImgEntity origin, GifDrawable gif) {
        if (gif == null) {
            imageView.setScaleType(ScaleType.CENTER);
            progressBar.setVisibility(View.VISIBLE);
            imageLoaded = false;
            gifDrawable = null;
            PbnAnalyze.PicLibLoad.logEvent(entityId, "gif");
        } else {
            progressBar.setVisibility(View.GONE);
            imageView.setScaleType(scaleType);
            imageView.setImageDrawable(gif);
            gif.start();

            gifDrawable = gif;
            imageLoaded = true;
            if (inView) {
                reportShow(origin);
            }
        }
    }

    /**
     * Reads the thumbnail file with memory and disk caches skipped, so each bind decodes the file
     * as it currently is. imageLoaded turns true when the request is issued, and no layout
     * listener is added, so visibility is not tracked for this type.
     */
    private void loadFileImage(String entityId, ScaleType scaleType, File thumbFile,
            boolean finished) {
        loadedPosition = null;
        loadedSource = thumbFile;
        loadType = TYPE_TWO;
        progressBar.setVisibility(View.GONE);
        imageView.setScaleType(scaleType);
        GlideRequest ret = GlideApp.with(imageView.getContext())
                .asBitmap()
                .load(thumbFile)
                .priority(Priority.HIGH)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(new LibraryGalleryGirlHolder.ImageLoadListener(girlTheme, entityId, finished, thumbFile));
        // On API 19 and lower, corners are rounded by a Glide transform with radius s4 and margin
        // 0.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            int radius = imageView.getResources().getDimensionPixelSize(
                    R.dimen.s4);
            ret = ret.transform(new RoundedCornersTransformation(radius, 0));
        }

        // On failure, useCache falls back to a request built from the entity; otherwise it shows a
        // static failure drawable.
        ret = useCache ? ret.error(ImageRequests.loadBitmap(imageView.getContext(), galleryItem.entity))
                : ret.error(R.drawable.ic_img_fail);

        ret.into(imageView);
        // Stored so that the next bind clears this request through the View overload.
        pendingTarget = imageView;
        imageLoaded = true;
    }

    /**
     * Chooses the source: an artifact thumbnail URL (TYPE_ONE); a local URI for local items
     * (TYPE_THREE); otherwise the PNG URL when the thumbnail field is empty, else the thumbnail
     * URL (TYPE_ONE). Sizes come from thumbSize.
     */
    private void loadRemoteImage(GalleryItem galleryItem, int position, ScaleType scaleType,
            boolean colored,
            boolean finished) {
        loadedPosition = position;
        final ImgEntity origin = galleryItem.entity;
        if (origin.getArtifactUrlThumb() != null) {
            loadedSource = origin.getThumbArtifactUrl(thumbSize[0], thumbSize[1]);
            loadType = TYPE_ONE;
        } else if (galleryItem.isLocal) {
            loadedSource = LocalDataSource.getThumbUri(origin.getId());
            loadType = TYPE_THREE;
        } else {
            if (TextUtils.isEmpty(origin.getThumbnail())) {
                loadedSource = origin.getThumbPng(thumbSize[0], thumbSize[1]);
            } else {
                loadedSource = origin.getThumbThumb(thumbSize[0], thumbSize[1]);
            }
            loadType = TYPE_ONE;
        }
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        Logger.error("LibraryGalleryHolder", "addOnGlobalLayoutListener-loadRemoteUrlGlide");
        GlideRequest ret = null;
        // Only URL loads of colored, finished pictures go through ImageLoadParams, with the
        // thumbnail file as cacheFile, the same file bind checks for the file path. The bitmap
        // size comes from color type, size type and gradient rendering.
        if (loadType == TYPE_ONE && colored && finished) {
            ImageLoadParams params = new ImageLoadParams();
            params.encrypted = true;
            params.url = (String) loadedSource;
            params.cacheFile = ColorFileCache.thumbnailFile(origin.getId());
            params.size = ColorImageLocalStore.getBitmapSize(
                ResolutionUtil.parseColorType(origin.getType()),
                ResolutionUtil.parseSizeType(origin.getSizeType()),
                RenderConfig.shouldUseCustom(origin.isGradient()));
            ret = GlideApp.with(imageView.getContext())
                    .asBitmap()
                    .load(params)
                    .priority(Priority.NORMAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        } else {
            ret = GlideApp.with(imageView.getContext())
                    .asBitmap()
                    .load(loadedSource)
                    .priority(galleryItem.isLocal ? Priority.HIGH : Priority.NORMAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            int radius = imageView.getResources().getDimensionPixelSize(
                    R.dimen.s4);
            ret = ret.transform(new RoundedCornersTransformation(radius, 0));
        }

        ret = useCache ? ret.error(ImageRequests.loadBitmap(imageView.getContext(), origin))
                : ret.error(R.drawable.ic_img_fail);

        // Custom target that toggles the spinner. onLoadFailed centers the image, keeps the
        // spinner visible and leaves imageLoaded false; it does not call super.
        BitmapImageViewTarget target = new BitmapImageViewTarget(imageView) {
            @Override public void onResourceReady(@NonNull Bitmap resource,
                    @Nullable Transition<? super Bitmap> transition) {
                this.applyResource(resource, transition);
            }

            @Override public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                progressBar.setVisibility(View.VISIBLE);
            }

            public void applyResource(@NonNull Bitmap resource,
                    @Nullable Transition<? super Bitmap> transition) {
                // The scale type is set before the bitmap is applied, so the image is drawn with
                // the item's own type.
                imageView.setScaleType(scaleType);
                super.onResourceReady(resource, transition);
                progressBar.setVisibility(View.GONE);
                imageLoaded = true;
                if (inView) {
                    reportShow(galleryItem.entity);
                }
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                imageView.setScaleType(ScaleType.CENTER);
                progressBar.setVisibility(View.VISIBLE);
                imageLoaded = false;
            }
        };
        // The listener's source is the loadedSource chosen above, which ends up in failure
        // reports.
        ret.listener(new LibraryGalleryGirlHolder.ImageLoadListener(girlTheme, origin.getId(), finished, loadedSource))
                .into(target);
        pendingTarget = target;
    }

    /**
     * Reports nothing without a valid adapter position. Theme sources 2 and 4 map directly; other
     * sources split on the test-resource flag, and non-test pictures report only for the "day" and
     * "releaseDate" update types.
     */
    private void reportShow(ImgEntity entity) {
        if (getAdapterPosition() != RecyclerView.NO_POSITION && entity != null) {
            if (2 == themeSource) { // 主题包的图片
                PicShowRateAnalyzer.getInstance()
                        .onShow(entity.getId(), PbnAnalyze.PicShowRate.From.ThemePackPic);
            } else if (4 == themeSource) {
                PicShowRateAnalyzer.getInstance()
                        .onShow(entity.getId(), PbnAnalyze.PicShowRate.From.NewDailyPic);
            } else if (entity.getTestResFlag() == 0) { // 非测试资源
                if ("day".equals(entity.getUpdateType())) {
                    PicShowRateAnalyzer.getInstance()
                            .onShow(entity.getId(), PbnAnalyze.PicShowRate.From.LibraryLevelPic);
                } else if ("releaseDate".equals(entity.getUpdateType())) {
                    PicShowRateAnalyzer.getInstance()
                            .onShow(entity.getId(), PbnAnalyze.PicShowRate.From.LibraryOpPic);
                }
            } else { // 测试资源
                PicShowRateAnalyzer.getInstance()
                        .onShow(entity.getId(), PbnAnalyze.PicShowRate.From.LibraryTestPic);
            }
        }
    }

    /**
     * Interrupts a running decode and recycles any current GIF; both references are nulled so
     * later calls are no-ops.
     */
    private void cancelGifLoad() {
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
     * Static class with an explicit holder field, so clearHolder can cut the link; once the holder
     * is null, the callback does nothing.
     */
    private static class VisibilityLayoutListener
            implements ViewTreeObserver.OnGlobalLayoutListener {
        LibraryGalleryGirlHolder holder;

        VisibilityLayoutListener(LibraryGalleryGirlHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onGlobalLayout() {
            if (holder == null) {
                return;
            }
            holder.updateVisibility();
        }
    }
}
