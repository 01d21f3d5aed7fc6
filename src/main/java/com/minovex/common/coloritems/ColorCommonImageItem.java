/*
 * Shows one colouring picture in a list cell, built from a ColorCommonImgEntity. resetState picks
 * a load path from the thumbnail cache file, the gif field, the artifact state and the progress.
 * loadImage then loads the picture either through a Glide request or, for gifs, through an RxJava
 * chain that downloads the file off the main thread and wraps it in a GifDrawable. Each bindAt
 * runs these steps in order: image load, progress-or-badge corner, top-end flag, watch-video icon
 * and click handler. reportShow logs a show only when the item is attached and its image is ready,
 * so it is called both from onAttached and when a load finishes. A click is debounced and then
 * passes the entity to the ColorItemLauncher, along with a callback that marks the entity
 * accessible and rebinds the same cell.
 */
package com.minovex.common.coloritems;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.minovex.GlideRequest;
import com.minovex.GlideRequests;
import com.minovex.GlideApp;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.analyze.PbnAnalyze.PicShowRate;
import com.minovex.analyze.PbnAnalyze.PicShowRate.Type;
import com.minovex.analyze.PicShowRateAnalyzer;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.business.pay.PurchaseRights;
import com.minovex.color.fill.RenderConfig;
import com.minovex.color.fill.ResolutionUtil;
import com.minovex.common.adapter.item.ItemBase;
import com.minovex.common.coloritems.ColorCommonImgEntity.ArtifactState;
import com.minovex.common.coloritems.ColorCommonImgEntity.SizeType;
import com.minovex.common.util.SdkUtils;
import com.minovex.common.widget.TxtProgressBar;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.localdata.LocalDataSource;
import com.minovex.data.localdata.LocalDataSourceImpl;
import com.minovex.data.repository.CategoryID;
import com.minovex.databinding.ItemColorCommonImageBinding;
import com.minovex.glide.ImageLoadParams;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import pl.droidsonroids.gif.GifDrawable;

/**
 * T lets subclasses carry richer entity types. The entity is held by reference, so unlockAndOpen's
 * change to accessible is seen by anything else holding the same object.
 */
public class ColorCommonImageItem<T extends ColorCommonImgEntity> extends ItemBase
        implements ColorItemView {
    public final T entity;
    public String pageId;
    public String source;
    protected boolean imageReady;
    protected ViewDataBinding binding;
    /**
     * Time of the last accepted click, compared against CLICK_INTERVAL_MS. Starting at 0 lets the
     * first click through.
     */
    private long lastClickTime = 0;
    private Activity activity;
    private ColorItemLauncher listener;
    private int fromSource;
    /**
     * Width and height written by resolveScaleType and then read when URLs are sized. It stays {0,
     * 0} until the first loadImage.
     */
    private int[] targetSize = new int[2];
    /**
     * Read once in the constructor, so it reflects the local data source only as it was when the
     * item was built.
     */
    private boolean localReady;
    private File cacheFile;
    /**
     * Shared by every item. While false, updateProgressState always takes the badge-or-label
     * branch.
     */
    protected static boolean sShowProgress;
    /**
     * Read once when the class loads and shared by all items; refreshPurchased re-reads it.
     */
    protected static boolean sPurchased = PurchaseRights.hasNoAdBought();
    /**
     * One of the LoadType values, set by resetState and switched on in loadImage.
     */
    private int loadType;
    private int defaultSize;
    /**
     * Pending gif load. It is disposed before any new load and in bind, so a late result cannot
     * land in a cell that has been reused.
     */
    private Disposable loadDisposable;
    /**
     * Set by showGif. onResume and onPause start and stop its animation.
     */
    private GifDrawable gifDrawable;
    /**
     * Square size followed by a 16:9 portrait height, using integer division; for example, 300
     * gives {300, 533}.
     */
    private final int[] baseSize;
    private ColorLaunchCallback clickCallback;
    /**
     * Model last handed to Glide or to the gif loader. It is passed on to the launcher in
     * openPicture.
     */
    private Object loadSource;

    /**
     * Minimum gap in milliseconds between two accepted clicks on the same item.
     */
    public static final long CLICK_INTERVAL_MS = 1000L;

    public ColorCommonImageItem(Activity activity, ColorItemLauncher listener, T entity,
                                int defaultSizeSq, int fromSource) {
        this(activity, listener, entity, defaultSizeSq, fromSource, null, null, null);
    }

    /**
     * cacheFile is fixed here, but resetState calls exists() on it each time it runs. localReady,
     * in contrast, is read only once.
     */
    public ColorCommonImageItem(Activity activity, ColorItemLauncher listener, T entity,
                                int defaultSizeSq, int fromSource, String pageId, @Nullable String source, ColorLaunchCallback colorLaunchCallback) {
        this.activity = activity;
        this.listener = listener;
        this.entity = entity;
        this.pageId = pageId;
        this.source = source;
        this.defaultSize = defaultSizeSq;
        this.fromSource = fromSource;
        this.clickCallback = colorLaunchCallback;

        this.baseSize = new int[]{defaultSizeSq, defaultSizeSq * 16 / 9};

        localReady = LocalDataSourceImpl.getInstance().hasData(entity.id);
        cacheFile = ColorFileCache.thumbnailFile(entity.id);

        resetState();
    }

    /**
     * Only when SdkUtils.isPathClipSupported is true do any gif paths apply. With a cached
     * thumbnail, a finished artifact (state 2) that has a gif plays the local dynamic gif if that
     * file exists, or else shows the thumbnail. A cached thumbnail with a gif and negative
     * progress plays the remote gif. Anything else with a cached thumbnail shows that thumbnail.
     * Without a cached thumbnail, an artifact thumb URL leads to one of the two artifact paths,
     * and an item with neither uses the remote gif (API 21+) or the plain thumb.
     */
    @Override
    public void resetState() {
        if (cacheFile.exists()) {
            if (SdkUtils.isPathClipSupported() && !TextUtils.isEmpty(entity.gif) && entity.artifactState == 2) {
                File dynamicFile = ColorFileCache.dynamicGifFile(entity.id);
                if (dynamicFile.exists()) {
                    loadType = LoadType.LOCAL_THUMB_GIF;
                } else {
                    loadType = LoadType.LOCAL_THUMB_NORMAL_COLORED;
                }
            } else if (SdkUtils.isPathClipSupported() && !TextUtils.isEmpty(entity.gif) && entity.progress < 0) {
                loadType = LoadType.REMOTE_GIF;
            } else {
                loadType = LoadType.LOCAL_THUMB_NORMAL_COLORED;
            }
        } else if (!TextUtils.isEmpty(entity.artifactUrlThumb)) {
            // Only a finished artifact whose type is "colored" takes the encrypted ImageLoadParams
            // path. Every other artifact loads the size-filled URL directly.
            if (entity.artifactState != 2 || !TextUtils.equals(entity.type, ColorCommonImgEntity.PicType.TYPE_COLORED)) {
                loadType = LoadType.REMOTE_ARTIFACT_OTHER;
            } else {
                loadType = LoadType.REMOTE_ARTIFACT_COLORED;
            }
        } else {
            if (SdkUtils.isPathClipSupported() && !TextUtils.isEmpty(entity.gif) && Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                loadType = LoadType.REMOTE_GIF;
            } else {
                loadType = LoadType.REMOTE_NORMAL;
            }
        }
    }

    @Override
    public View getContentView() {
        // Returns null before the first bindAt and whenever the item is detached.
        if (binding != null && attached) {
            return binding.getRoot();
        }
        return null;
    }

    @Override
    public ViewDataBinding getBinding() {
        return binding;
    }

    @Override
    public void bindAt(ViewDataBinding viewDataBinding, int position) {
        binding = viewDataBinding;
        imageReady = false;
        ItemColorCommonImageBinding binding = (ItemColorCommonImageBinding) viewDataBinding;
        loadImage(binding.image, binding.progressBar);
        updateProgressState(binding.rootLayout, binding.topStartFlag, binding.topStartTxtFlag, binding.topStartProgressBar);
        hideLabel(binding.rootLayout, binding.topEndFlag, position);
        showWatchVideoIcon(binding.rootLayout, binding.endBottomFlag);
        bindClick(viewDataBinding, position, binding.image);
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Logs a show only if the image already finished loading. Otherwise showDrawable or
        // showGif reports it once the load completes.
        reportShow();
    }

    @Override
    public void onDetached() {
        super.onDetached();
        // Withdraws a show the analyzer may still be holding for this id once the cell leaves the
        // screen.
        PicShowRateAnalyzer.getInstance().cancelShow(entity.id);
    }

    @Override
    public void bind(ViewDataBinding binding) {
        if (gifDrawable != null) {
            gifDrawable = null;
        }

        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }
    }

    @Override
    public void onResume() {
        if (gifDrawable != null) {
            gifDrawable.start();
        }
    }

    @Override
    public void onPause() {
        if (gifDrawable != null) {
            gifDrawable.stop();
        }
    }

    /**
     * The previous gif and image are cleared first so a reused cell never shows another item's
     * picture while loading. The two gif types load asynchronously and leave glideRequest null;
     * every other type builds a Glide request that is completed at the end.
     */
    protected void loadImage(ImageView ivImg, View progressBar) {
        progressBar.setVisibility(View.VISIBLE);

        if (gifDrawable != null) {
            gifDrawable = null;
        }

        if (loadDisposable != null) {
            loadDisposable.dispose();
            loadDisposable = null;
        }

        ivImg.setImageDrawable(null);
        // Must run before the switch, because it fills targetSize, which the URL builders below
        // read.
        final ScaleType scaleType = resolveScaleType();

        GlideRequests glideRequestManager = GlideApp.with(ivImg.getContext());
        GlideRequest<Drawable> glideRequest = null;

        switch (loadType) {
            case LoadType.LOCAL_THUMB_NORMAL_COLORED:
                glideRequest = loadFromFile(glideRequestManager, cacheFile);
                break;
            case LoadType.LOCAL_THUMB_GIF:
                loadGif(ColorFileCache.dynamicGifFile(entity.id), ivImg, progressBar, scaleType);
                break;
            case LoadType.REMOTE_ARTIFACT_COLORED:
                // Goes through ImageLoadParams with encrypted set and the same thumbnail file that
                // resetState checks.
                glideRequest = loadFromUrl(glideRequestManager, buildRequestOptions());
                break;
            case LoadType.REMOTE_ARTIFACT_OTHER:
                // For example, with targetSize {300, 533} a template ".../{size}/{size}/..."
                // becomes ".../300/533/...".
                String thumbUrl = entity.sizedArtifactThumbUrl(targetSize[0], targetSize[1]);
                glideRequest = loadFromUrl(glideRequestManager, thumbUrl);
                break;
            case LoadType.REMOTE_NORMAL:
                // When the local data source has this id, its png URI is loaded instead of the
                // remote thumb.
                if (localReady) {
                    glideRequest = loadFromCache(glideRequestManager);
                } else {
                    thumbUrl = resolveThumbUrl();
                    glideRequest = loadFromUrl(glideRequestManager, thumbUrl);
                }
                break;
            case LoadType.REMOTE_GIF:
                loadGif(entity.gif, ivImg, progressBar, scaleType);
                break;
            default:
                break;
        }


        if (glideRequest != null) {
            glideRequest
                    .error(R.drawable.ic_img_fail)
                    .into(new DrawableImageViewTarget(ivImg) {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            showDrawable(resource, transition);
                        }

                        // The scale type is set before the drawable is handed over. imageReady is
                        // set true before reportShow so that the report is not skipped.
                        public void showDrawable(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            ivImg.setScaleType(scaleType);
                            super.onResourceReady(resource, transition);
                            progressBar.setVisibility(View.GONE);
                            imageReady = true;
                            reportShow();
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // A failed load shows the error drawable centred, keeps the spinner
                            // visible and leaves imageReady false, so no show is logged.
                            ivImg.setScaleType(ScaleType.CENTER);
                            imageReady = false;
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    /**
     * The progress bar appears only when the artifact is not finished, sShowProgress is true and
     * progress is in [0, 1000). Values under 10 are raised to 10, so 3 shows as 10 and 250 stays
     * 250. Otherwise a badge from resolveBadgeRes takes priority over the label text.
     */
    protected void updateProgressState(ConstraintLayout parent, ImageView progressImg, TextView progressTxt,
                                       TxtProgressBar progressBar) {
        if ((entity.artifactState != ArtifactState.STATE_SUCC)
                && sShowProgress && (entity.progress >= 0 && entity.progress < 1000)) {
            // Showing progress
            progressImg.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(entity.progress >= 10 ? entity.progress : 10);
            progressTxt.setVisibility(View.GONE);
        } else {
            // Showing label / icon
            progressBar.setVisibility(View.GONE);

            final int badgeRes = resolveBadgeRes();
            // resolveBadgeRes returns -1 when there is no badge.
            if (badgeRes > 0) {
                progressImg.setImageResource(badgeRes);
                progressImg.setVisibility(View.VISIBLE);
                progressTxt.setVisibility(View.GONE);
            } else {
                progressImg.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(entity.label)) {
                    progressTxt.setText(entity.label);
                    progressTxt.setVisibility(View.VISIBLE);
                } else {
                    progressTxt.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Always hides the top-end flag here. The parent and position arguments are not used in this
     * version.
     */
    protected void hideLabel(ConstraintLayout parent, ImageView watchIcon, int position) {
        watchIcon.setVisibility(View.GONE);
    }

    protected void showWatchVideoIcon(ConstraintLayout parent, ImageView watchIcon) {
        // The watch-video icon shows only when no no-ad purchase is recorded and the entity is
        // still locked.
        if (!sPurchased && !entity.accessible) {
            watchIcon.setImageResource(R.drawable.ic_watch_video);
            watchIcon.setVisibility(View.VISIBLE);
        } else {
            watchIcon.setVisibility(View.GONE);
        }
    }

    protected void bindClick(ViewDataBinding binding, int position, ImageView shareTargetImg) {
        // The lambda captures this binding and position, which unlockAndOpen later uses to rebind
        // the same cell.
        binding.getRoot().setOnClickListener(view -> onItemClicked(binding, position, shareTargetImg, view));
    }

    private void onItemClicked(ViewDataBinding binding, int position, ImageView shareTargetImg, View itemView) {
        final long now = System.currentTimeMillis();
        // Clicks within 1000 ms of the last accepted click are dropped without moving
        // lastClickTime. For example, with the last click at 5000, a click at 5800 is ignored and
        // one at 6000 is accepted.
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return;
        }

        lastClickTime = now;
        openPicture(binding, position, shareTargetImg);
        reportClick();
    }

    /**
     * The click event is logged even when there is no listener. clickCallback receives the id
     * before launch. The unlocked argument is true when either a no-ad purchase exists or the
     * entity is accessible.
     */
    public void openPicture(ViewDataBinding binding, int position, ImageView shareTargetImg) {
        PbnAnalyze.ShowEvents.logPicClickEvent();
        if (listener == null) return;

        if (clickCallback != null)
            clickCallback.onIdSelected(entity.id);

        listener.launch(
                activity,
                entity,
                sPurchased || entity.accessible,
                fromSource,
                pageId,
                source,
                loadSource,
                shareTargetImg,
                clickCallback,
                () -> unlockAndOpen(binding, position)
        );
    }

    private void unlockAndOpen(ViewDataBinding binding, int position) {
        entity.accessible = true;
        // A negative position skips the rebind; only the accessible flag changes.
        if (binding != null && position >= 0) {
            // show unlocked icon
            bindAt(binding, position);
        }
    }

    /**
     * Scans the categories linearly for the jigsaw category id. Null or empty categories give
     * false.
     */
    protected boolean isJigsaw() {
        String id = CategoryID.Jigsaw();
        ImgEntity.BelongingCategory[] categories = entity.categories;
        if (categories != null && categories.length > 0) {
            for (ImgEntity.BelongingCategory category : categories) {
                if (id.equals(category.getId())) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks run in order: source 4 reports as NewDailyPic with pageId, source 2 as ThemePackPic,
     * and any other source as a library picture. A library picture with testResFlag 0 and an
     * updateType other than "day" or "releaseDate" reports nothing.
     */
    protected void reportShow() {
        if (!attached || !imageReady) return;
        if (4 == fromSource) {
            PicShowRateAnalyzer.getInstance().onShowWithExtra(entity.id, PicShowRate.From.NewDailyPic, pageId);
            return;
        }

        if (fromSource == 2) {
            PicShowRateAnalyzer.getInstance().onShow(entity.id, PicShowRate.From.ThemePackPic);
            return;
        }
        if (entity.testResFlag == 0) {
            if ("day".equals(entity.updateType)) {
                PicShowRateAnalyzer.getInstance().onShow(entity.id, PicShowRate.From.LibraryLevelPic);
            } else if ("releaseDate".equals(entity.updateType)) {
                PicShowRateAnalyzer.getInstance().onShow(entity.id, PicShowRate.From.LibraryOpPic);
            }
        } else {
            PicShowRateAnalyzer.getInstance().onShow(entity.id, PicShowRate.From.LibraryTestPic);
        }
    }

    /**
     * The type starts as CLICK_UNLOCK. Theme-pack clicks take their type from the access field
     * only, so an open theme-pack picture stays CLICK_UNLOCK. Any other source reports CLICK_VIDEO
     * when the entity is locked, then routes by source like reportShow.
     */
    protected void reportClick() {
        Type type = Type.CLICK_UNLOCK;
        if (2 == fromSource) {
            if (entity.access == ColorCommonImgEntity.AccessType.ACCESS_PURCHASE) {
                type = Type.CLICK_PURCHASE;
            } else if (entity.access == ColorCommonImgEntity.AccessType.ACCESS_VIDEO) {
                type = Type.CLICK_VIDEO;
            }
            PicShowRateAnalyzer.getInstance()
                    .onType(entity.id, type, PicShowRate.From.ThemePackPic);
            return;
        }
        if (!entity.accessible) {
            type = Type.CLICK_VIDEO;
        }
        if (4 == fromSource) {
            PicShowRateAnalyzer.getInstance()
                    .onTypeWithExtra(entity.id, type, PicShowRate.From.NewDailyPic, pageId);
            return;
        }
        if (entity.testResFlag == 0) {
            if ("day".equals(entity.updateType)) {
                PicShowRateAnalyzer.getInstance().onType(entity.id, type, PicShowRate.From.LibraryLevelPic);
            } else if ("releaseDate".equals(entity.updateType)) {
                PicShowRateAnalyzer.getInstance().onType(entity.id, type, PicShowRate.From.LibraryOpPic);
            }
        } else {
            PicShowRateAnalyzer.getInstance().onType(entity.id, type, PicShowRate.From.LibraryTestPic);
        }
    }

    @Override
    @LayoutRes
    public int getLayoutId() {
        return R.layout.item_color_common_image;
    }

    /**
     * Hook for subclasses; returning false here means resolveBadgeRes never uses the for-you
     * badge.
     */
    protected boolean shouldShowBadge(String picId) {
        return false;
    }

    /**
     * Wallpaper items use the 16:9 base size with CENTER_CROP; for example, 300 gives 300x533.
     * Normal items and any other size type use a defaultSize square with FIT_XY.
     */
    private ScaleType resolveScaleType() {
        if (TextUtils.equals(entity.sizeType, SizeType.SIZE_TYPE_WALLPAPER)) {
            targetSize[0] = baseSize[0];
            targetSize[1] = baseSize[1];
            return ScaleType.CENTER_CROP;
        }

        if (TextUtils.equals(entity.sizeType, SizeType.SIZE_TYPE_NORMAL)) {
            targetSize[0] = defaultSize;
            targetSize[1] = defaultSize;
            return ScaleType.FIT_XY;
        }

        targetSize[0] = defaultSize;
        targetSize[1] = defaultSize;
        return ScaleType.FIT_XY;
    }

    /**
     * Uses the png template when thumbnail is empty, and the thumb template otherwise. Either one
     * returns null if its template field is null.
     */
    private String resolveThumbUrl() {
        if (TextUtils.isEmpty(entity.thumbnail)) {
            return entity.sizedThumbPngUrl(targetSize[0], targetSize[1]);
        } else {
            return entity.sizedThumbThumbUrl(targetSize[0], targetSize[1]);
        }
    }

    /**
     * The bitmap size comes from the color type, the size type and whether the gradient render
     * config applies to this entity.
     */
    private ImageLoadParams buildRequestOptions() {
        ImageLoadParams params = new ImageLoadParams();
        params.encrypted = true;
        params.url = entity.sizedArtifactThumbUrl(targetSize[0], targetSize[1]);
        params.cacheFile = ColorFileCache.thumbnailFile(entity.id);
        params.size = ColorImageLocalStore.getBitmapSize(
                ResolutionUtil.parseColorType(entity.type),
                ResolutionUtil.parseSizeType(entity.sizeType),
                RenderConfig.shouldUseCustom(entity.isGradient()));
        return params;
    }

    /**
     * A finished artifact, or progress of exactly 1000, always gets the check badge. Otherwise a
     * label suppresses any badge, and the first match wins in this order: for-you, jigsaw,
     * wallpaper, colored, today. If none match, -1 is returned.
     */
    protected int resolveBadgeRes() {
        if (entity.artifactState != ArtifactState.STATE_SUCC && entity.progress != 1000) {
            // labeled items show their text instead of a badge
            if (!TextUtils.isEmpty(entity.label)) {
                return -1;
            }

            if (shouldShowBadge(entity.id)) {
                String hardcodedPackage = PbnApplicationLike.getInstance().getString(R.string.pbn_language_flag);
                // The language flag resource selects the _cn drawable for either of these two tags
                // and the _gp drawable for any other value.
                if ("zh-Hans".equals(hardcodedPackage) || "zh-Hant-TW".equals(hardcodedPackage)) {
                    return R.drawable.ic_for_you_cn;
                }
                return R.drawable.ic_for_you_gp;
            } else if (isJigsaw()) {
                return R.drawable.icon_jigsaw_txt;
            } else if ("wallpaper".equals(entity.sizeType)) {
                return R.drawable.icon_wallpaper_txt;
            } else if ("colored".equals(entity.type)) {
                return R.drawable.icon_special;
            } else if (entity.isToday) {
                return R.drawable.icon_new;
            }
        } else {
            return R.drawable.ic_self_check_true;
        }
        return -1;
    }

    /**
     * Skipping both memory and disk caches makes every bind read the current local file, not a
     * cached copy.
     */
    private GlideRequest<Drawable> loadFromCache(GlideRequests glideRequestManager) {
        loadSource = LocalDataSource.getPngUri(entity.id);
        GlideRequest<Drawable> glideRequest = glideRequestManager
                .load(loadSource)
                .priority(Priority.HIGH)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        return glideRequest;
    }

    private GlideRequest<Drawable> loadFromFile(GlideRequests glideRequestManager, File file) {
        loadSource = file;
        GlideRequest<Drawable> glideRequest = glideRequestManager
                .load(file)
                .priority(Priority.HIGH)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        return glideRequest;
    }

    /**
     * Schedulers.single runs gif fetches one at a time on one background thread. Results and
     * errors come back on the main thread. The disposable is kept so that a rebind can cancel the
     * load.
     */
    private void loadGif(Object gifModel, ImageView ivImg, View progressBar, ScaleType scaleType) {
        loadSource = gifModel;
        loadDisposable = Observable.just(gifModel)
                .map(o -> fetchGif(ivImg, gifModel, o))
                .subscribeOn(Schedulers.single())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(gifDrawable ->
                                showGif(ivImg, scaleType, progressBar, gifDrawable),
                        throwable ->
                                showGifError(ivImg, progressBar, throwable));
    }

    /**
     * Blocks on FutureTarget.get, which is safe only because it runs on the background scheduler.
     * DiskCacheStrategy.DATA keeps the downloaded source file for later loads.
     */
    private static GifDrawable fetchGif(ImageView ivImg, Object gifModel, Object it) throws Exception {
        final FutureTarget<File> submit = GlideApp.with(ivImg.getContext())
                .asFile()
                .load(gifModel)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .submit();
        return new GifDrawable(submit.get());
    }

    /**
     * Mirrors showDrawable for gifs and keeps the drawable so that onResume and onPause can
     * control it.
     */
    private void showGif(ImageView ivImg, ScaleType scaleType, View progressBar, GifDrawable it) throws Exception {
        gifDrawable = it;
        ivImg.setScaleType(scaleType);
        ivImg.setImageDrawable(gifDrawable);
        progressBar.setVisibility(View.GONE);
        imageReady = true;
        reportShow();
    }

    /**
     * Like onLoadFailed, but no error drawable is set, so the image stays empty.
     */
    private void showGifError(ImageView ivImg, View progressBar, Throwable throwable) throws Exception {
        ivImg.setScaleType(ImageView.ScaleType.CENTER);
        imageReady = false;
        progressBar.setVisibility(View.VISIBLE);

    }

    /**
     * Remote loads keep both source and resized copies in Glide's disk cache.
     */
    private GlideRequest<Drawable> loadFromUrl(GlideRequests glideRequestManager, Object url) {
        loadSource = url;
        GlideRequest<Drawable> glideRequest = glideRequestManager
                .load(url)
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        return glideRequest;
    }

    /**
     * Updates the shared purchase flag for all items. Cells already on screen change only when
     * they are next bound.
     */
    public static void refreshPurchased() {
        sPurchased = PurchaseRights.hasNoAdBought();
    }

    /**
     * Values chosen by resetState and handled by the switch in loadImage.
     */
    @IntDef(value = {LoadType.REMOTE_ARTIFACT_COLORED, LoadType.REMOTE_ARTIFACT_OTHER,
            LoadType.LOCAL_THUMB_NORMAL_COLORED, LoadType.REMOTE_NORMAL, LoadType.LOCAL_THUMB_GIF, LoadType.REMOTE_GIF})
    @Retention(RetentionPolicy.SOURCE)
    @interface LoadType {
        // 远程出处图缩略图（colored）
        int REMOTE_ARTIFACT_COLORED = 3;
        // 远程出处图缩略图（其他）
        int REMOTE_ARTIFACT_OTHER = 4;
        // 真正的本地图片
        int LOCAL_THUMB_NORMAL_COLORED = 1;
        // 加载thumb（png）
        int REMOTE_NORMAL = 5;
        // 本地gif文件
        int LOCAL_THUMB_GIF = 2;
        // 远程gif文件
        int REMOTE_GIF = 6;
    }
}
