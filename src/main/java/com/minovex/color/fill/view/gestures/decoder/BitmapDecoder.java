package com.minovex.color.fill.view.gestures.decoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Decodes a whole image for GestureController.
 */
public interface BitmapDecoder {
    Bitmap decode(Context context, Uri uri) throws Exception;
}
