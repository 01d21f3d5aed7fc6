/*
 * Holds the views of one pack grid cell and binds a gallery picture into it. bind picks the
 * thumbnail source (a local thumbnail file, the work's artifact, or a remote 512 thumbnail,
 * possibly loaded as encrypted), loads it with Glide and sets the lock, tip and video overlays
 * from the item's state. The Glide listener updates the scale type and progress view, signals an
 * optional CompletionCounter on either outcome, and reports a shown picture to PicShowRateAnalyzer
 * under the id kept in currentId. cancelLoad and recycle withdraw that report, and recycle also
 * clears the image and forgets the id.
 */
package com.minovex.business.packs.widget;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.analyze.PicShowRateAnalyzer;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.packs.CompletionCounter;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.jigsaw.GalleryState;
import com.minovex.glide.ImageLoadParams;

import java.io.File;

public class PackItemViewHolder {

    public FrameLayout frame;
    public BorderImageView image;
    public View hider;
    public View lockView;
    public TextView tipText;
    public View videoView;
    public View progressView;

    /**
     * The model last handed to Glide by bind (a File, a URL string or ImageLoadParams); it is null
     * after recycle.
     */
    public Object loadedSource;
    private String currentId;
    private final int borderColor;
    private final int borderWidth;

    public PackItemViewHolder(View root) {
        frame = (FrameLayout) root;
        image = root.findViewById(R.id.iv_image);
        hider = root.findViewById(R.id.v_hider);
        lockView = root.findViewById(R.id.v_lock);
        tipText = root.findViewById(R.id.tv_tip);
        videoView = root.findViewById(R.id.v_video);
        progressView = root.findViewById(R.id.progress);

        // Border values are computed once per holder. setBorderShown switches between them and a
        // zero width, which BorderImageView draws as no border.
        borderColor = Color.parseColor("#8100BF");
        borderWidth = root.getResources().getDimensionPixelSize(R.dimen.s1);
    }

    public void setBorderShown(boolean shown) {
        if (shown) {
            image.setBorder(borderColor, borderWidth);
        } else {
            image.setBorder(0, 0);
        }
        // Forces a redraw, since setBorder only updates the paint.
        image.invalidate();
    }

    public void cancelLoad() {
        if (currentId != null) {
            PicShowRateAnalyzer.getInstance().cancelShow(currentId);
        }
    }

    public void bind(PackItemData item, @Nullable CompletionCounter counter) {
        String id = item.info.getAccessProxy().getId();
        // Stored before loading, so a later cancelLoad or recycle can withdraw the show report for
        // this picture.
        currentId = id;
        MyWorkEntity work = item.info.getWork();
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // On failure the placeholder is centred and the spinner stays visible. Returning
                // false lets Glide continue updating the target itself.
                image.setScaleType(ImageView.ScaleType.CENTER);
                progressView.setVisibility(View.VISIBLE);
                // The counter is notified on failure as well as success, so a failed load still
                // counts as finished.
                if (counter != null) {
                    counter.arrive();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                image.setScaleType(ImageView.ScaleType.FIT_XY);
                progressView.setVisibility(View.GONE);
                if (counter != null) {
                    counter.arrive();
                }
                PicShowRateAnalyzer.getInstance().onShow(
                        id, PbnAnalyze.PicShowRate.From.PackPic
                );
                return false;
            }
        };
        // The spinner is shown up front, and only the success callback hides it.
        progressView.setVisibility(View.VISIBLE);
        if (work != null) {
            File thumbnailFile = ColorFileCache.thumbnailFile(id);
            // Both Glide caches are skipped for the local file, so each bind reads the file's
            // current contents from disk.
            if (thumbnailFile.exists()) {
                GlideApp.with(frame).load(thumbnailFile).diskCacheStrategy(DiskCacheStrategy.NONE)
                        .listener(listener).skipMemoryCache(true).into(image);
                loadedSource = thumbnailFile;
            } else {
                String thumbPng = work.getArtifact();
                // Falls back to the remote 512 thumbnail URL when the work has no artifact.
                if(thumbPng == null) {
                    thumbPng = item.info.getAccessProxy().getThumbPng(512);
                }

                // Only works whose type and state both equal 2 go through ImageLoadParams, marked
                // encrypted at 512x512 with no cache file. All others load the URL string
                // directly.
                if (work.getType() == 2 && work.getState() == 2) {
                    String thumbnailPng = thumbPng;
                    ImageLoadParams params = new ImageLoadParams();
                    params.encrypted = true;
                    params.cacheFile = null;
                    params.size = new int[] { 512, 512 };
                    params.url = thumbnailPng;

                    GlideApp.with(frame).load(params).listener(listener).into(image);
                    loadedSource = params;
                } else {
                    GlideApp.with(frame).load(thumbPng).listener(listener).into(image);
                    loadedSource = thumbPng;
                }
            }
        } else {
            String url = item.info.getAccessProxy().getThumbPng(512);
            GlideApp.with(frame).load(url).listener(listener).into(image);
            loadedSource = url;
        }

        if (item.locked) {
            hider.setVisibility(View.VISIBLE);
            lockView.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.VISIBLE);

            // The item's index is filled into the unlock hint text.
            int nextPackIndex = item.info.getIndex();
            tipText.setText(frame.getResources().getString(R.string.pbn_jigsaw_paint_to_unlock,
                    nextPackIndex));
        } else {
            hider.setVisibility(View.GONE);
            lockView.setVisibility(View.GONE);
            tipText.setVisibility(View.GONE);

            // The video badge appears only for unlocked items with no saved work whose access
            // proxy reports them as not accessible.
            if (work == null && !item.info.getAccessProxy().accessible()) {
                videoView.setVisibility(View.VISIBLE);
            } else {
                videoView.setVisibility(View.GONE);
            }
        }
    }

    public static class PackItemData {
        public GalleryState info;
        public boolean locked;
        public boolean highlighted;

        public PackItemData(GalleryState info, boolean locked) {
            this.info = info;
            this.locked = locked;
        }
    }

    public void recycle() {
        loadedSource = null;

        // Clearing through Glide cancels any pending request for this image view. The show report
        // is then withdrawn so a recycled cell is not counted as shown.
        GlideApp.with(frame).clear(image);

        if (currentId != null) {
            PicShowRateAnalyzer.getInstance().cancelShow(currentId);
            currentId = null;
        }
    }
}
