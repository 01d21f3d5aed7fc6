package com.minovex.color.fill.view.gestures;

import android.graphics.Bitmap;

/**
 * Where GestureController takes its image from: a file path (read through the decoder factories)
 * or a bitmap in memory. A cached bitmap is shared and never recycled by the view.
 */
public final class BitmapLoader {
    final String path;
    final Bitmap bitmap;
    final boolean cached;

    private BitmapLoader(String path, Bitmap bitmap, boolean cached) {
        this.path = path;
        this.bitmap = bitmap;
        this.cached = cached;
    }

    public static BitmapLoader fromPath(String path) {
        return new BitmapLoader(path, null, false);
    }

    public static BitmapLoader fromBitmap(Bitmap bitmap) {
        return new BitmapLoader(null, bitmap, false);
    }

    public static BitmapLoader fromCachedBitmap(Bitmap bitmap) {
        return new BitmapLoader(null, bitmap, true);
    }
}
