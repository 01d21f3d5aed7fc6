/*
 * Wraps one Bitmap as an image source built only through create, carrying a dirty flag that stays
 * false until setDirty changes it.
 */
package com.minovex.color.fill.data.image;

import android.graphics.Bitmap;

public class BitmapSource extends ImageSource {
    private boolean dirty;
    private final Bitmap bitmap;

    private BitmapSource(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static ImageSource create(Bitmap bitmap) {
        return new BitmapSource(bitmap);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }
}
