/*
 * Loads a bitmap for an id on a background AsyncTask, first by decoding the cached file for that
 * id and otherwise by downloading the url through Glide and writing the result to that same file
 * as PNG. Either result is rescaled to the requested width and height before it is handed to the
 * consumer on the main thread. The returned Disposable only drops the consumer, so the task keeps
 * running but its bitmap is not delivered after dispose.
 */
package com.minovex.business.packs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import androidx.core.util.Consumer;

import com.minovex.GlideApp;
import com.minovex.PbnApplicationLike;
import com.minovex.business.color.files.ColorFileCache;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;

class BitmapLoader {

    static Disposable loadFile(String id, String url, Consumer<File> consumer) {
        return null;
    }

    static Disposable loadBitmap(String id, String url, int defaultSize, int desiredSize, Consumer<Bitmap> consumer) {
        // Held in an AtomicReference so dispose() can clear it while the task runs; deliver reads
        // it once and skips a null.
        AtomicReference<Consumer<Bitmap>> consumerRef = new AtomicReference<>(consumer);
        Disposable disposable = new Disposable() {

            boolean disposed = false;

            @Override
            public void dispose() {
                // Only marks the state and drops the consumer; the background work itself is not
                // cancelled.
                disposed = true;
                consumerRef.set(null);
            }

            @Override
            public boolean isDisposed() {
                return disposed;
            }
        };
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... voids) {
                return decodeBitmap(voids);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                deliver(bitmap);
            }

            protected Bitmap decodeBitmap(Void... voids) {
                // The same cache file is read here and written after a download, so a second load
                // for the same id skips the network.
                File file = ColorFileCache.jigsawV1File(id);
                Bitmap bitmap = null;
                if (file.exists()) {
                    try {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.outWidth = defaultSize;
                        options.outHeight = desiredSize;
                        // decodeFile returns null for a missing or unreadable image; if decoding
                        // throws, the file is deleted so the next load downloads it again.
                        bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                    } catch (Exception e) {
                        e.printStackTrace();
                        file.delete();
                    }
                }
                if (bitmap != null) {
                    // A bitmap decoded from the cache is rescaled to the requested size.
                    if (bitmap.getWidth() != defaultSize || bitmap.getHeight() != desiredSize) {
                        return Bitmap.createScaledBitmap(bitmap, defaultSize, desiredSize, true);
                    }
                    return bitmap;
                }

                if (url == null) {
                    return null;
                }

                try {
                    // get() blocks until Glide finishes, which is allowed because this runs in
                    // doInBackground. The full-size download is what gets cached, not the scaled
                    // copy.
                    bitmap = GlideApp.with(PbnApplicationLike.getInstance()).asBitmap().load(url).submit().get();
                    if (bitmap != null) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // Downloaded bitmaps are rescaled too. For example, 1024x2048 becomes 512x1024
                // when 512 and 1024 are passed.
                if (bitmap != null && (bitmap.getWidth() != defaultSize || bitmap.getHeight() != desiredSize)) {
                    return Bitmap.createScaledBitmap(bitmap, defaultSize, desiredSize, true);
                }
                return bitmap;
            }

            protected void deliver(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                Consumer<Bitmap> consumer = consumerRef.get();
                if (consumer != null) {
                    consumer.accept(bitmap);
                }
            }

        }.execute();
        return disposable;
    }

}
