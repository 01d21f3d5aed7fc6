package com.minovex.common.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Bitmap helpers: scaling, blurring, and handing saved pictures to the gallery.
 */
public class BitmapUtils {
    private static final int BLUR_RADIUS = 25;

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean filter) {
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    /**
     * A blurred copy; the given bitmap is left as it is.
     */
    public static Bitmap blur(Context context, Bitmap bitmap) {
        Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        return BitmapBlurrer.blurBitmap(context, copy, BLUR_RADIUS);
    }

    /**
     * Has the media scanner add a saved picture (png, jpg or gif) to the gallery. False when the
     * file is missing.
     */
    public static boolean addImageToGallery(Context context, File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[]{file.getAbsolutePath()}, new String[]{mime}, null);
        return true;
    }

    /**
     * True when the file decodes as an image.
     */
    public static boolean isValidBitmapFile(Context context, File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    /**
     * The file's content:// uri from the app's "<package>.fileprovider".
     */
    public static Uri toContentUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }
}
