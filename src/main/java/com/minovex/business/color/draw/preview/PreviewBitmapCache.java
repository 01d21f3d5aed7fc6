/*
 * Keeps the most recently decoded preview bitmap in a static weak reference, with a static strong
 * reference that callers set or clear to control whether it survives garbage collection.
 * loadBitmap decodes the file and replaces the weak reference; refreshBitmap pins whatever the
 * weak reference still holds, releaseBitmap unpins it, and clearAll drops both and requests a
 * collection. getBitmap drops the pin whenever the bitmap is gone or recycled. BitmapTracker
 * counts tracked bitmaps that have not yet been collected.
 */
package com.minovex.business.color.draw.preview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.minovex.business.color.files.ColorFileCache;

import java.io.File;
import java.lang.ref.PhantomReference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Holds the decoded preview bitmap through a weak reference, with an optional strong
 * reference that keeps it alive.
 */
@UiThread
public class PreviewBitmapCache {
    /**
     * Stays null until the first successful loadBitmap.
     */
    private static WeakReference<Bitmap> bitmapRef;

    // strong reference that keeps the loaded bitmap alive; read it through getBitmap
    static Bitmap currentBitmap;

    @Nullable
    public static Bitmap getBitmap() {
        // Either the collector has cleared the reference or the bitmap was recycled; in both cases
        // the pin is dropped and null is returned.
        Bitmap r = bitmapRef.get();
        if (r == null) {
            currentBitmap = null;
            return null;
        }
        if (r.isRecycled()) {
            bitmapRef.clear();
            currentBitmap = null;
            return null;
        }
        return r;
    }

    public static int getUnsetValue() {
        return -1;
    }

    public static void refreshBitmap() {
        // do nothing until a bitmap has been loaded
        if (bitmapRef != null) {
            // Copies the weakly held bitmap into the strong field, or null if it is already gone.
            currentBitmap = PreviewBitmapCache.getBitmap();
        }
    }

    public static void releaseBitmap() {
        // Only unpins; the bitmap lives on while other strong references exist.
        currentBitmap = null;
    }

    public static void clearAll() {
        currentBitmap = null;
        if (bitmapRef != null) {
            bitmapRef.clear();
        }
        Runtime.getRuntime().gc();
    }

    /**
     * Decodes the preview file into a bitmap.
     */
    public static boolean loadBitmap(String previewPath, boolean lowMem,
            boolean updateCurrentImmediately) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and has no alpha channel.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        if (lowMem) {
            // decode at half size
            opts.inSampleSize = 2;
        }

        File previewFile = ColorFileCache.thumbnailFile(previewPath);
        if (!previewFile.exists()) {
            return false;
        }

        // decodeFile returns null when the file cannot be decoded, which is reported as false.
        Bitmap bitmap = BitmapFactory.decodeFile(previewFile.getAbsolutePath(), opts);
        if (bitmap == null) {
            return false;
        }
        bitmapRef = new WeakReference<>(bitmap);
        // Without this pin the new bitmap is only weakly held and may be collected before
        // getBitmap is called.
        if (updateCurrentImmediately) {
            refreshBitmap();
        }
        return true;
    }

    static class BitmapTracker {
        // track bitmaps
        static final ReferenceQueue<Bitmap> REF_QUEUE = new ReferenceQueue<>();
        /**
         * Phantom references are queued after their bitmap is collected; countLive removes queued
         * ones and counts the rest.
         */
        static final List<PhantomReference> PHANTOM_REFS = new LinkedList<>();

        static void track(Bitmap b) {
            PHANTOM_REFS.add(new PhantomReference(b, REF_QUEUE));
        }

        static int countLive() {
            int rval = 0;
            for (Iterator<PhantomReference> it = PHANTOM_REFS.iterator(); it.hasNext(); ) {
                PhantomReference ref = it.next();
                if (ref.isEnqueued()) {
                    it.remove();
                } else {
                    rval++;
                }
            }
            return rval;
        }
    }
}
