package com.minovex.start;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDrawable;

import pl.droidsonroids.gif.GifDrawable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The host's part, not the program's: the GIF library (android-gif-drawable) decodes in a native
 * library that does not load on the JVM. These shadows, declared for every Robolectric run in
 * robolectric.properties, stand in for that decoder: a GIF opens as its first frame, decoded by
 * BitmapFactory, and plays as a still picture; a resource GIF is read from its bytes.
 */
public final class JvmGif {

    private JvmGif() {
    }

    @Implements(GifDrawable.class)
    public static class OfDrawable extends ShadowDrawable {
        @Implementation
        protected static GifDrawable createFromResource(Resources res, int id) {
            try (InputStream in = res.openRawResource(id)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return new GifDrawable(bytes.toByteArray());
            } catch (IOException e) {
                return null;
            }
        }
    }

    /** The decoder's native calls, keyed by the handle that open returns. */
    @Implements(className = "pl.droidsonroids.gif.GifInfoHandle", isInAndroidSdk = false)
    public static class OfInfoHandle {
        private static final Map<Long, Bitmap> FRAMES = new ConcurrentHashMap<>();
        private static final AtomicLong NEXT = new AtomicLong(1);

        /** No native library to load. */
        @Implementation
        protected static void __staticInitializer__() {
        }

        @Implementation
        protected static long openByteArray(byte[] bytes) throws IOException {
            boolean gif = bytes.length > 6 && new String(bytes, 0, 4, StandardCharsets.US_ASCII).equals("GIF8");
            Bitmap frame = gif ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
            if (frame == null) {
                throw new IOException("not a GIF");
            }
            long handle = NEXT.getAndIncrement();
            FRAMES.put(handle, frame);
            return handle;
        }

        @Implementation
        protected static int getWidth(long handle) {
            return FRAMES.get(handle).getWidth();
        }

        @Implementation
        protected static int getHeight(long handle) {
            return FRAMES.get(handle).getHeight();
        }

        @Implementation
        protected static int getNumberOfFrames(long handle) {
            return 1;
        }

        /** Draws the frame; a negative delay says that no frame follows. */
        @Implementation
        protected static long renderFrame(long handle, Bitmap buffer) {
            new Canvas(buffer).drawBitmap(FRAMES.get(handle), 0, 0, null);
            return -1;
        }

        @Implementation
        protected static void free(long handle) {
            FRAMES.remove(handle);
        }
    }
}
