/*
 * Builds Glide requests for stored image entities by wrapping each entity in an ImgEntityHolder
 * and loading that holder, so Glide resolves it through the model loaders registered for that
 * type. Each builder shows the ic_img_fail drawable on error and is returned unstarted, leaving
 * the caller to add options and a target.
 */
package com.minovex.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.minovex.GlideApp;
import com.minovex.R;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;

public class ImageRequests {

    public static RequestBuilder<Bitmap> loadBitmap(Context context, ImgEntity imgEntity) {
        ImgEntityHolder holder = new ImgEntityHolder(imgEntity);
        return GlideApp.with(context).asBitmap()
                .load(holder)
                .error(R.drawable.ic_img_fail);
    }

    /**
     * Same as loadBitmap, except the holder carries a MyWorkEntity and its imgEntity stays null.
     */
    public static RequestBuilder<Bitmap> loadWorkBitmap(Context context, MyWorkEntity myWork) {
        ImgEntityHolder holder = new ImgEntityHolder(myWork);
        return GlideApp.with(context).asBitmap()
                .load(holder)
                .error(R.drawable.ic_img_fail);
    }

    public static RequestBuilder<Drawable> loadDrawable(Context context, ImgEntity imgEntity) {
        ImgEntityHolder holder = new ImgEntityHolder(imgEntity);
        // asDrawable lets Glide choose the drawable type that fits the decoded resource.
        return GlideApp.with(context).asDrawable()
                .load(holder)
                .error(R.drawable.ic_img_fail);
    }
}
