/*
 * Stand-in for com.youth.banner.loader.ImageLoaderInterface of the banner library (a changed copy of
 * com.youth.banner, not served by any registry), written from the app's callers: makes the holder
 * of one banner page and binds a banner item into it.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.view.ViewGroup;

public interface ImageLoaderInterface<T extends BannerHolder> {

    void displayImage(int position, Context context, Object data, T holder);

    T onCreateViewHolder(ViewGroup parent, Context context);
}
