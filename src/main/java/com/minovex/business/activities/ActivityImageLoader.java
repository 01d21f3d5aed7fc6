/*
 * Loads activity artwork into image views. A URL ending in ".gif" shows the placeholder first,
 * switches to FIT_XY scaling and starts an animated Glide GIF request. Every other URL, including
 * a null or empty one, goes to ImageBindingAdapters.loadWithPlaceholder. loadResizedImage decodes
 * at a fixed square size with immediate priority.
 */
package com.minovex.business.activities;

import io.reactivex.disposables.Disposable;
import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Priority;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.common.util.ImageBindingAdapters;

public class ActivityImageLoader {
    private static final String GIF_SUFFIX = ".gif";

    @SuppressLint("CheckResult")
    public static Disposable loadImage(ImageView imageView, String url, int placeholderId) {

        boolean isGifSource = !TextUtils.isEmpty(url) && url.endsWith(GIF_SUFFIX);
        if (isGifSource) {
            // The GIF request sets no placeholder of its own, so this resource stays in view until
            // Glide replaces it.
            imageView.setImageResource(placeholderId);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideApp.with(imageView.getContext())
                     .asGif()
                     .load(url)
                     .into(imageView);
            // Both branches return null, so callers get no Disposable to track.
            return null;
        }
        ImageBindingAdapters.loadWithPlaceholder(imageView, url, placeholderId);
        return null;
    }

    public static void loadResizedImage(ImageView imageView, String url) {
        int size = imageView.getResources()
                            .getDimensionPixelSize(R.dimen.s26);
        GlideApp.with(imageView)
                 .load(url)
                 .priority(Priority.IMMEDIATE)
                 .override(size, size)
                 .placeholder(R.drawable.ic_activities_def_finish_label)
                 .error(R.drawable.ic_activities_def_finish_label)
                 .into(imageView);
    }
}
