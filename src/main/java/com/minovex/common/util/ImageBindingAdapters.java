package com.minovex.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.BindingAdapter;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.minovex.GlideRequest;
import com.minovex.GlideUtil;
import com.minovex.R;

public class ImageBindingAdapters {

    /**
     * Bound from layouts through the url attribute; data may be any model Glide accepts.
     */
    @BindingAdapter("url")
    public static void loadUrl(ImageView imageView, Object data) {
        GlideUtil.with(imageView)
                .a(data)
                .c(R.drawable.ic_img_fail)
                .into(imageView);
    }

    /**
     * Applies only when both url and placeholder are set. The same resource is given to both
     * chained options.
     */
    @BindingAdapter(value = {"url", "placeholder"})
    public static void loadWithPlaceholder(ImageView imageView, Object data, int placeholderRes) {
        GlideUtil.with(imageView)
                .a(data)
                .c(placeholderRes)
                .a(placeholderRes)
                .into(imageView);
    }

    /**
     * The lint warning is suppressed because the request is kept only for its preload side effect.
     */
    @SuppressLint("CheckResult")
    public static void preloadImage(Context context, Object data, RequestListener listener) {
        GlideRequest<Drawable> request = GlideUtil.with(context)
                .a(data)
                .a(DiskCacheStrategy.DATA);
        // The listener is optional, and with null nothing is notified.
        if (listener != null) request.a(listener);
        request.preload();
    }

}
