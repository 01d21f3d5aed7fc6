/*
 * Builds a preview bitmap on a background thread and hands it to a callback on the main thread.
 * loadBitmap first tries to fetch the signed-in cloud user's avatar through Glide, waiting at most
 * three seconds, then passes the LoadParams fields and that avatar, or null, to
 * PreviewBitmapMaker.createPreview. Cancelling the task cancels any pending Glide request and
 * clears the callback, so deliverResult has nobody to notify afterwards.
 */
package com.minovex.common.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.FutureTarget;
import com.minovex.GlideApp;
import com.minovex.PbnApplicationLike;
import com.minovex.cloud.user.CloudUserStore;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
    /**
     * Not final because onCancelled sets it to null.
     */
    private ResultCallback callback;
    /**
     * Null until loadBitmap submits an avatar request; kept so onCancelled can cancel a load still
     * in flight.
     */
    private FutureTarget<Bitmap> future;
    private final LoadParams params;

    public BitmapLoadTask(LoadParams params, ResultCallback callback) {
        this.params = params;
        this.callback = callback;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        deliverResult(bitmap);
    }

    /**
     * Passes the bitmap, which may be null when no preview could be built, to the callback if one
     * is still set.
     */
    protected void deliverResult(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        if (callback != null) {
            callback.onResult(bitmap);
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (future != null) {
            future.cancel(true);
        }
        callback = null;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        return loadBitmap(voids);
    }

    protected Bitmap loadBitmap(Void... voids) {
        String imageId = params.key;
        String imageName = params.label;
        Bitmap avatar = null;
        // The avatar is only requested when a non-empty cloud user id exists and an avatar URL is
        // stored; otherwise it stays null and the preview is drawn without one.
        if (!TextUtils.isEmpty(CloudUserStore.getCloudUserId())) {
            String avatarUrl = CloudUserStore.getCloudUserAvatar();
            if (avatarUrl != null) {
                future = GlideApp.with(PbnApplicationLike.getInstance()).asBitmap().load(avatarUrl).submit();
                try {
                    // Blocks this background thread for up to 3000 ms; interruption, load failure
                    // and timeout are only printed, leaving avatar null so the preview is still
                    // built.
                    avatar = future.get(3000, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (TimeoutException e) {
                    e.printStackTrace();
                }
            }
        }
        // Checked after the blocking wait so a task cancelled meanwhile skips the costly preview
        // drawing.
        if (isCancelled()) {
            return null;
        }
        return PreviewBitmapMaker.createPreview(imageId, imageName, params.useLargeSize, avatar, params.drawAvatar);
    }

    /**
     * Read once in loadBitmap: key is the image id, label the title, useLargeSize the isMode32
     * argument and drawAvatar the needAvatar argument of createPreview.
     */
    public static class LoadParams {
        public String key;
        public String label;
        public boolean useLargeSize;
        public boolean drawAvatar;
    }

    public interface ResultCallback {
        void onResult(@Nullable Bitmap result);
    }
}
