/*
 * Data-binding adapters and a preload helper that route image loading through Glide, so layouts
 * can bind any source object Glide accepts directly to an ImageView.
 */
package com.minovex.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.minovex.GlideRequest;
import com.minovex.GlideApp;
import com.minovex.R;

public class ImageBindingAdapters {

    @BindingAdapter("url")
    public static void loadUrl(ImageView imageView, Object data) {
        GlideApp.with(imageView)
                .load(data)
                .error(R.drawable.ic_img_fail)
                .into(imageView);
    }

    /**
     * Both attributes must be set for this adapter to apply. The same resource is shown while
     * loading and on failure.
     */
    @BindingAdapter(value = {"url", "placeholder"})
    public static void loadWithPlaceholder(ImageView imageView, Object data, int placeholderRes) {
        GlideApp.with(imageView)
                .load(data)
                .error(placeholderRes)
                .placeholder(placeholderRes)
                .into(imageView);
    }

    /**
     * Fetches into Glide's cache without a target view, keeping the original source data on disk.
     * The listener is attached only when one is given.
     */
    @SuppressLint("CheckResult")
    public static void preloadImage(Context context, Object data, RequestListener listener) {
        GlideRequest<Drawable> request = GlideApp.with(context)
                .load(data)
                .diskCacheStrategy(DiskCacheStrategy.DATA);
        if (listener != null) request.listener(listener);
        request.preload();
    }

}
