package com.minovex.library.base;

import android.graphics.Bitmap;

/**
 * A reference-counted bitmap: it starts with one reference, and the bitmap is recycled when the
 * last one is released.
 */
public class BitmapHolder {
    private Bitmap bitmap;
    private int refCount = 1;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public synchronized Bitmap getBitmap() {
        return bitmap;
    }

    public synchronized int retain() {
        return ++refCount;
    }

    public synchronized int release() {
        refCount--;
        if (refCount == 0 && bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        return refCount;
    }
}
