/*
 * Binds one RecyclerView row that shows four image cells from a BusinessJgsBean. bind resets the
 * shared load counters, sets lock masks and corner flags from the layout type and the bean's
 * state, and then calls bindCell for each non-null entity. bindCell loads a cached local thumbnail
 * if one exists and otherwise loads a remote image through Glide. Each Glide listener adds to
 * loadedCount or failedCount, and the row is revealed once the two add up to four. markVisible,
 * markHidden and playEntryAnimation decide whether the lock masks get a hide animation when a bean
 * becomes unlocked.
 */
package com.minovex.business.daily.jigsaw.adapter;

import android.animation.AnimatorSet;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.minovex.GlideRequest;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.analyze.PicShowRateAnalyzer;
import com.minovex.business.activities.ActivityImageLoader;
import com.minovex.business.activities.ItemAnimationController;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.business.daily.DailyFragment;
import com.minovex.business.daily.jigsaw.layout.JigsawGridHolder;
import com.minovex.business.daily.jigsaw.model.BusinessJgsBean;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.color.fill.RenderConfig;
import com.minovex.color.fill.ResolutionUtil;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.glide.ImageLoadParams;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.minovex.library.base.ToastUtils;

import java.io.File;

public class JgsViewHolder extends RecyclerView.ViewHolder {

    //mark to animate entries only for the first time
    private boolean animating;
    /**
     * Wraps the row's views for this layout type. Its items array is indexed 0 to 3, one entry per
     * cell, and the rest of the class relies on exactly four entries.
     */
    public final JigsawGridHolder cellViews;
    /**
     * Static, so it is shared by every holder. While it is false, the constructor hides the grid
     * progress and updateProgress never shows a cell's round progress.
     */
    private static boolean progressEnabled = false;
    /**
     * Counts of Glide loads from the current bind that have settled. bind resets them to zero, and
     * onImageLoaded and onImageFailed compare their sum with 4.
     */
    private int failedCount;
    private int loadedCount;
    /**
     * Scratch size that bindCell writes before loading. loadRemote reads it to build sized
     * thumbnail URLs, so it must be set before loadRemote runs.
     */
    private final int[] scaledSize = new int[2];
    /**
     * Holds the load model that bindCell returns for each cell: a File, an ImageLoadParams, a URL
     * string or a drawable resource id. bind never clears a slot whose entity is null, so that
     * slot keeps the value from an earlier bind.
     */
    private Object[] tags = new Object[4];
    /**
     * Type 3 turns on lock masks, the top-right flag and the per-cell flags loaded through
     * ActivityImageLoader.
     */
    private final int layoutType;
    // this is used to determine whether we should hold any UI
    private boolean visible;
    private final int itemWidth;
    private final int[] targetSize;
    private BusinessJgsBean jgsBean;
    private String pageSource;

    public BusinessJgsBean getJgsBean() {
        return jgsBean;
    }

    public JgsViewHolder(View itemView, int itemWidth, int type, String pageSource) {
        super(itemView);
        layoutType = type;
        this.pageSource = pageSource;
        cellViews = new JigsawGridHolder(itemView, type);
        if (!progressEnabled) {
            cellViews.hideProgress();
        }
        this.itemWidth = itemWidth;
        // The height follows a 16:9 ratio using integer math, so a width of 300 gives 300 * 16 / 9
        // = 533. Only "wallpaper" cells use this size.
        targetSize = new int[]{itemWidth, itemWidth * 16 / 9};
        loadedCount = 0;
        failedCount = 0;
    }

    /**
     * The index must be 0 to 3, or the array access throws.
     */
    public Object getTag(int index) {
        return tags[index];
    }

    /**
     * If payload is an Integer from 0 to 3, only that cell's lock mask is updated. Any other
     * payload, including null, updates all four.
     */
    public void bind(BusinessJgsBean bean, Object payload) {
        jgsBean = bean;
        // A finished bean puts the row in its reveal mode: the progress view is shown and the
        // cards start invisible until all four loads settle.
        visible = bean.allFinished();
        cellViews.setExpanded(visible);

        JigsawGridHolder.ItemHolder[] items = cellViews.items;
        ImgEntityAccessProxy[] entities = jgsBean.images;
        if (visible) {
            cellViews.progressView.setVisibility(View.VISIBLE);
            if (layoutType == 3) {
                if (cellViews.topRightFlag != null) {
                    cellViews.topRightFlag.setVisibility(View.VISIBLE);
                    ActivityImageLoader.loadResizedImage(cellViews.topRightFlag, pageSource);

                }
                for (JigsawGridHolder.ItemHolder item : items) {
                    item.lockMask.setVisibility(View.GONE);
                }
            }
        } else {
            cellViews.progressView.setVisibility(View.GONE);
            if (layoutType == 3) {
                if (cellViews.topRightFlag != null) {
                    cellViews.topRightFlag.setVisibility(View.GONE);
                }
                // In the locked state, a tap on any visible lock mask only shows a toast.
                View.OnClickListener listener = JgsViewHolder::showLockedToast;
                boolean noMessage = true;
                // Indices outside 0 to 3 leave noMessage set to true and fall through to the
                // update of all four cells.
                if (payload != null && payload instanceof Integer) {
                    int idx = (int) payload;
                    if (idx >= 0 && idx < 4) {
                        noMessage = false;
                        if (bean.enabled) {
                            items[idx].lockMask.setOnClickListener(listener);
                            items[idx].lockMask.setVisibility(View.VISIBLE);
                        } else {
                            items[idx].lockMask.setVisibility(View.GONE);
                        }
                    }
                }
                if (noMessage) {
                    for (int i = 0; i < 4; i++) {
                        if (bean.enabled) {
                            items[i].lockMask.setOnClickListener(listener);
                            items[i].lockMask.setVisibility(View.VISIBLE);
                        } else {
                            items[i].lockMask.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        // The counters are reset before any load starts, because the listeners created below count
        // toward four for this bind only.
        loadedCount = 0;
        failedCount = 0;
        for (int idx = 0; idx < 4; idx++) {
            ImgEntityAccessProxy entity = entities[idx];
            // A null slot starts no load and adds to neither counter.
            if (entity != null) {
                tags[idx] = bindCell(entity, items[idx], visible);
                // The show rate is reported only when the row is not a locked type-3 row, and only
                // while the daily fragment is visible to the user.
                if (layoutType != 3 || !bean.enabled) {
                    if (DailyFragment.sUserVisible) {
                        PicShowRateAnalyzer.getInstance().onShow(entity.getId(), PbnAnalyze.PicShowRate.From.NewDailyPic);
                    }
                }

            }
        }

    }

    private static void showLockedToast(View view) {
        ToastUtils.showShortToast(R.string.challenge_locked);
    }

    /**
     * Called after each successful load. It acts only on the load that brings the settled count to
     * four, and only in reveal mode.
     */
    private void onImageLoaded() {
        // once all four cells have settled, reveal them
        if (visible && loadedCount + failedCount == 4) {
            cellViews.progressView.setVisibility(View.GONE);
            JigsawGridHolder.ItemHolder[] items = cellViews.items;
            for (JigsawGridHolder.ItemHolder ch : items) {
                ch.cardView.setVisibility((View.VISIBLE));
            }
        }
    }

    private void onImageFailed() {
        // once all four cells have settled, reveal them
        if (visible && loadedCount + failedCount == 4) {
            cellViews.progressView.setVisibility(View.GONE);
            JigsawGridHolder.ItemHolder[] items = cellViews.items;
            for (JigsawGridHolder.ItemHolder ch : items) {
                ch.cardView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * When hidden is true, the card is made INVISIBLE rather than GONE, so it keeps its space in
     * the layout until the fourth load reveals it. The progress and watch icons are also cleared.
     */
    private Object bindCell(ImgEntityAccessProxy entity, JigsawGridHolder.ItemHolder cell, boolean hidden) {

        if (hidden) {
            cell.cardView.setVisibility((View.INVISIBLE));
        } else {
            cell.cardView.setVisibility(View.VISIBLE);
        }

        String id = entity.getId();

        ImageView.ScaleType scaleType;
        // "wallpaper" uses the tall 16:9 size with CENTER_CROP. Every other size type, including
        // null, uses a square of itemWidth with FIT_XY.
        if (TextUtils.equals(entity.getSizeType(), "wallpaper")) {
            scaledSize[0] = targetSize[0];
            scaledSize[1] = targetSize[1];
            scaleType = ImageView.ScaleType.CENTER_CROP;
        } else if (TextUtils.equals(entity.getSizeType(), "normal")) {
            scaledSize[0] = scaledSize[1] = itemWidth;
            scaleType = ImageView.ScaleType.FIT_XY;
        } else {
            scaledSize[0] = scaledSize[1] = itemWidth;
            scaleType = ImageView.ScaleType.FIT_XY;
        }

        boolean playCompleteAnim = false;
        // Artifact state 2 counts as completed. This picks the colored-image branch in loadRemote
        // and shows the completed flag.
        if (entity.getArtifactState() == 2) {
            playCompleteAnim = true;
        }


        boolean useCanvas = "colored".equals(entity.getType());
        Object payload = null;
        // might be already downloaded
        File localFile = ColorFileCache.thumbnailFile(entity.getId());
        // A local thumbnail always wins. The colored branch of loadRemote writes its result to
        // this same file, so later binds of that entity load it locally.
        if (localFile.exists()) {
            payload = loadLocalFile(cell, id, scaleType, localFile, playCompleteAnim);
        } else {
            payload = loadRemote(cell, entity, scaleType, useCanvas, playCompleteAnim);
        }

        // update progress
        updateProgress(cell, playCompleteAnim, entity, hidden);
        updateWatchIcon(cell, entity, hidden);
        return payload;
    }

    /**
     * complete is also forced to true when progress equals the bar's max. Progress is shown only
     * if it is at least 0, the item is not complete and progressEnabled is set. It is raised to at
     * least 1% of max, so with a max of 100 a progress of 0 shows as 1.
     */
    private void updateProgress(JigsawGridHolder.ItemHolder cell, boolean complete, ImgEntity entity, boolean hidden) {
        if (hidden) {
            cell.roundProgress.setVisibility(View.GONE);
            cell.flagView.setImageDrawable(null);
            cell.flagView.setVisibility(View.GONE);
            return;
        }
        int progress = entity.getProgress();
        int iconId = 0;
        if (progress == cell.roundProgress.getMax()) {
            complete = true;
        }

        if (progress >= 0 && !complete && progressEnabled) {
            cell.roundProgress.setVisibility(View.VISIBLE);
            if (progress < 0.01F * cell.roundProgress.getMax()) {
                progress = (int) (0.01F * cell.roundProgress.getMax());
            }
            cell.roundProgress.setProgress(progress);
        } else {
            cell.roundProgress.setVisibility(View.GONE);
            iconId = 0;
        }

        // The cast requires flagView's parent to be a FrameLayout. These params are changed in
        // place and set back afterwards.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cell.flagView.getLayoutParams();


        if (iconId == 0 && complete) {
            // A completed type-3 cell gets a square flag in the top-right corner, with the s26
            // dimension and no margins. Other layouts fall through to the check icon in the
            // top-left corner.
            if (layoutType == 3) {
                ActivityImageLoader.loadResizedImage(cell.flagView, pageSource);
                lp.gravity = Gravity.RIGHT | Gravity.TOP;
                lp.height = lp.width = cell.flagView.getContext().getResources().getDimensionPixelOffset(R.dimen.s26);
                lp.topMargin = 0;
                lp.rightMargin = 0;
                cell.flagView.setLayoutParams(lp);
                cell.flagView.setVisibility(View.VISIBLE);
                return;
            } else {
                iconId = R.drawable.ic_self_check_true_new;
            }
        }


        if (iconId == 0) {
            cell.flagView.setImageDrawable(null);
            cell.flagView.setVisibility(View.GONE);
            return;
        }
        // The width wraps the check icon's content and the height is fixed at s26. The top margin
        // of -1 shifts the icon up one pixel.
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = cell.flagView.getContext().getResources().getDimensionPixelOffset(R.dimen.s26);
        lp.topMargin = -1;
        cell.flagView.setLayoutParams(lp);
        cell.flagView.setImageResource(iconId);
        cell.flagView.setVisibility(View.VISIBLE);
    }

    /**
     * The watch-video icon appears only when the entity is not accessible. Hidden cells and
     * accessible ones have the icon cleared and set to GONE.
     */
    private void updateWatchIcon(JigsawGridHolder.ItemHolder cell, ImgEntityAccessProxy entity, boolean hidden) {
        if (hidden) {
            cell.lockView.setImageBitmap(null);
            cell.lockView.setVisibility(View.GONE);
            return;
        }
        int iconId = 0;
        if (entity.accessible()) {
            iconId = 0;
        } else {
            iconId = R.drawable.ic_watch_video_new;
        }

        if (iconId == 0) {
            cell.lockView.setImageBitmap(null);
            cell.lockView.setVisibility(View.GONE);
        } else {
            cell.lockView.setVisibility(View.VISIBLE);
            cell.lockView.setImageResource(iconId);
        }
    }


    /**
     * The memory and disk caches are both skipped, so each bind decodes the file fresh.
     * CENTER_INSIDE downsampling keeps the decoded bitmap within the view's size.
     */
    private Object loadLocalFile(JigsawGridHolder.ItemHolder cell, String id, ImageView.ScaleType scaleType, File file, boolean completed) {
        cell.progressBar.setVisibility(View.GONE);
        cell.imageView.setScaleType(scaleType);
        GlideRequest original = GlideApp.with(cell.imageView.getContext())
                .asBitmap().load(file)
                .downsample(DownsampleStrategy.CENTER_INSIDE)
                .priority(Priority.HIGH).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).error(R.drawable.ic_img_fail);

        RequestListener requestListener = new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return handleResourceReady((Bitmap) resource, model, target, dataSource, isFirstResource);
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                failedCount++;
                onImageFailed();
                // CENTER shows the error drawable at its own size instead of stretching it.
                cell.imageView.setScaleType(ImageView.ScaleType.CENTER);
                return false;
            }

            public boolean handleResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                loadedCount++;
                onImageLoaded();
                // Glide calls this listener before the default view target. Returning false lets
                // the view target still set the bitmap.
                cell.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return false;
            }
        };
        original = original.listener(requestListener);

        // On KitKat and older, the corners are rounded inside the bitmap by a transformation with
        // radius s4.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            int radius = cell.imageView.getResources().getDimensionPixelSize(R.dimen.s4);
            original = original.transform(new RoundedCornersTransformation(radius, 0));
        }
        original.into(cell.imageView);
        // The file becomes this cell's tag.
        return file;
    }


    /**
     * A completed colored entity is loaded through ImageLoadParams, and the decoded result is
     * cached to the thumbnail file. Any other entity loads a plain sized URL.
     */
    private Object loadRemote(JigsawGridHolder.ItemHolder cell, ImgEntity entity, ImageView.ScaleType scaleType, boolean useCanvas, boolean playCompleteAnimation) {
        Object payload;
        GlideRequest builder = null;
        if (useCanvas && playCompleteAnimation) {
            String url = null;
            // The first colored URL is preferred, and the sized artifact thumbnail is the
            // fallback.
            if (entity.getColoredUrls() != null && entity.getColoredUrls().length != 0) {
                url = entity.getColoredUrls()[0];
            } else {
                url = entity.getThumbArtifactUrl(scaledSize[0], scaledSize[1]);
            }
            // no usable url, show the failure icon
            if (url == null) {
                cell.imageView.setScaleType(ImageView.ScaleType.CENTER);
                GlideApp.with(cell.imageView.getContext()).load(R.drawable.ic_img_fail).into(cell.imageView);
                cell.progressBar.setVisibility(View.GONE);
                failedCount++;
                onImageFailed();
                return R.drawable.ic_img_fail;

            }
            ImageLoadParams loadParams = new ImageLoadParams();
            // cacheFile points at the path that bindCell checks, so a later bind of the same
            // entity takes the local route. The size is derived from the color type, the size type
            // and the gradient flag.
            loadParams.encrypted = true;
            loadParams.url = url;
            loadParams.cacheFile = ColorFileCache.thumbnailFile(entity.getId());
            loadParams.size = ColorImageLocalStore.getBitmapSize(ResolutionUtil.parseColorType(entity.getType()), ResolutionUtil.parseSizeType(entity.getSizeType()), RenderConfig.shouldUseCustom(entity.isGradient()));
            payload = loadParams;
            builder = GlideApp.with(cell.imageView.getContext())
                    .asBitmap().load(payload).priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_img_fail);
        } else {
            // The URL is picked in order: a sized artifact URL if the artifact thumb exists, then
            // a sized thumbnail if the thumbnail is not empty, and a sized PNG otherwise.
            String url = entity.getArtifactUrlThumb() != null ? entity.getThumbArtifactUrl(scaledSize[0], scaledSize[1]) : !TextUtils.isEmpty(entity.getThumbnail()) ? entity.getThumbThumb(scaledSize[0], scaledSize[1]) : entity.getThumbPng(scaledSize[0], scaledSize[1]);
            payload = url;
            builder = GlideApp.with(cell.imageView.getContext())
                    .asBitmap().load(url).priority(Priority.NORMAL).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_img_fail);
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            int radius = cell.imageView.getResources().getDimensionPixelSize(R.dimen.s4);
            builder = builder.transform(new RoundedCornersTransformation(radius, 0));
        }
        // Glide runs this listener before the target below, so the target's scaleType replaces the
        // FIT_XY set here on success.
        builder.listener(new RequestListener() {
            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                return handleResourceReady((Bitmap) resource, model, target, dataSource, isFirstResource);
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                failedCount++;
                cell.imageView.setScaleType(ImageView.ScaleType.CENTER);
                onImageFailed();
                return false;
            }

            public boolean handleResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                loadedCount++;
                onImageLoaded();
                cell.imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                return false;
            }
        }).into(new BitmapImageViewTarget(cell.imageView) {
            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
                // The cell's spinner shows from the start of the load until the target's success
                // or failure callback hides it.
                cell.progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                // The scale type is set before the bitmap is handed over, so the first frame is
                // drawn with the type chosen in bindCell.
                cell.imageView.setScaleType(scaleType);
                super.onResourceReady(resource, transition);
                cell.progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                cell.imageView.setScaleType(ImageView.ScaleType.CENTER);
                // The error drawable is shown centered and the spinner is hidden.
                super.onLoadFailed(errorDrawable);
                cell.progressBar.setVisibility(View.GONE);
            }
        });
        // The returned payload is the URL string or the ImageLoadParams, and bind stores it as
        // this cell's tag.
        return payload;
    }

    @Override
    protected void finalize() throws Throwable {
        // Only delegates to the superclass and adds no cleanup.
        super.finalize();
    }

    /**
     * Turns on the entry animation for the next playEntryAnimation call. markHidden turns it off.
     */
    public void markVisible() {
        animating = true;
    }

    public void markHidden() {
        animating = false;
    }

    /**
     * Does nothing before the first bind. When animation is on and a bean that was selected is no
     * longer enabled, a hide animation is added to the animatorSet for all four lock masks.
     */
    public void playEntryAnimation(AnimatorSet animatorSet) {
        if (cellViews.items == null || jgsBean == null) {
            return;
        }
        if (animating && jgsBean.selected && !jgsBean.enabled) {
            // this image shows vip icon but needs to animate to unlocked
            for (int i = 0; i < 4; i++) {
                ItemAnimationController.addHideAnimation(animatorSet, cellViews.items[i].lockMask, null);
            }
        }
        // Copying enabled into selected means the hide animation is added only once per state
        // change.
        jgsBean.selected = jgsBean.enabled;
    }
}
