/*
 * Loads an animated GIF either from a URL, through Glide's disk cache, or from a local file. It
 * decodes the GIF into a looping GifDrawable in the background and hands it to a consumer on the
 * main thread. A download error, timeout, missing file or decode error each deliver null.
 * Cancelling the task drops the consumer so nothing is delivered.
 */
package com.minovex.common.util;

import android.os.AsyncTask;

import androidx.core.util.Consumer;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.common.log.Logger;
import com.minovex.GlideApp;
import com.minovex.PbnApplicationLike;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import pl.droidsonroids.gif.GifDrawable;

public class GifLoadTask extends AsyncTask<Void, Void, GifDrawable> {


    /**
     * Shared single-thread executor: tasks run on it load one at a time, in submission order.
     */
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor(r -> new Thread(r, "GifLoader"));
    private static final String TAG = "GifLoadTask";
    private final String url;
    private final File file;
    private Consumer<GifDrawable> callback;


    public GifLoadTask(String url, Consumer<GifDrawable> callback) {
        this.url = url;
        this.file = null;
        this.callback = callback;
    }

    public GifLoadTask(File file, Consumer<GifDrawable> callback) {
        this.url = null;
        this.file = file;
        this.callback = callback;
    }


    @Override
    protected void onCancelled() {
        // Dropping the reference makes deliver a no-op and releases the consumer from the task.
        callback = null;
    }

    @Override
    protected GifDrawable doInBackground(Void... voids) {
        File theFile;
        if (url != null) {
            FutureTarget<File> target = GlideApp.with(PbnApplicationLike.getInstance())
                    .asFile().load(url)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .submit();
            theFile = null;
            try {
                // Blocks this background thread for at most 20 seconds. On interruption, failure
                // or timeout, theFile stays null and the method returns null below.
                theFile = target.get(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (TimeoutException e) {
                e.printStackTrace();
            }
            if (theFile == null || !theFile.exists()) {
                return null;
            }
            // Checked after the blocking wait, so a task cancelled during the download skips
            // decoding.
            if (isCancelled()) return null;
        } else {
            theFile = file;
            if (theFile == null || !theFile.exists()) {
                return null;
            }
        }
        try {
            GifDrawable gifDrawable = new GifDrawable(theFile);
            // A loop count of zero makes the animation repeat indefinitely.
            gifDrawable.setLoopCount(0);
            return gifDrawable;
        } catch (IOException e) {
            Logger.error(TAG, "gif LOAD FAILED!");
            e.printStackTrace();
            return null;
        }


    }

    @Override
    protected void onPostExecute(GifDrawable gif) {
        deliver(gif);
    }


    protected void deliver(GifDrawable gif) {
        if (callback != null) {
            callback.accept(gif);
        }
    }

}
