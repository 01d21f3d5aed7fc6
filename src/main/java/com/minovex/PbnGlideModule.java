/*
 * Registers the app's own model loaders with Glide: network URLs go through GlideUrlLoader, and
 * the two app model types are decoded to ByteBuffers by the app's loaders.
 */
package com.minovex;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.minovex.glide.ByteBufferLoaderFactory;
import com.minovex.glide.GlideImgEntityLoader;
import com.minovex.glide.GlideUrlLoader;
import com.minovex.glide.ImageLoadParams;
import com.minovex.glide.ImgEntityHolder;

import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * The app's Glide module: Glide's annotation processor generates GlideApp, GlideRequests and
 * GlideRequest from it. Registers the model loaders of com.minovex.glide.
 */
@GlideModule
public final class PbnGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace removes Glide's registered GlideUrl-to-InputStream loaders, so every URL load
        // uses this factory.
        registry.replace(GlideUrl.class, InputStream.class, new GlideUrlLoader.GlideUrlLoaderFactory());
        // prepend puts these loaders ahead of any others registered for the same model and data
        // types, so they are tried first.
        registry.prepend(ImageLoadParams.class, ByteBuffer.class, new ByteBufferLoaderFactory());
        registry.prepend(ImgEntityHolder.class, ByteBuffer.class, new GlideImgEntityLoader());
    }

    @Override
    public boolean isManifestParsingEnabled() {
        // False stops Glide from scanning the manifest for older module declarations, so only this
        // module's registrations apply.
        return false;
    }
}
