/*
 * AsyncTask that takes banner ids, builds a result holding an array sized to them in the
 * background, and hands it to a listener on the main thread. The listener is held only weakly, so
 * a listener that has been collected receives nothing.
 */
package com.minovex.business.library.banner.loader;

import android.os.AsyncTask;

import com.minovex.data.db.entities.ImgEntity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

@Deprecated
public class BannerLoadTask extends AsyncTask<String, Integer, BannerLoadTask.LoadResult> {
    /**
     * A weak reference lets the listener be collected while the task is still running.
     */
    private Reference<LoadListener> listenerRef;

    public BannerLoadTask(LoadListener listener) {
        listenerRef = new WeakReference<>(listener);
    }

    @Override
    protected LoadResult doInBackground(String... ids) {
        return loadEntities(ids);
    }

    /**
     * Cancellation is checked once per id, and the first hit returns null instead of a result.
     */
    protected LoadResult loadEntities(String... ids) {
        int count = ids.length;
        ImgEntity[] entities = new ImgEntity[count];
        for (int i = 0; i < count; i++) {
            if (isCancelled()) {
                return null;
            }
            String id = ids[i];
        }
        LoadResult result = new LoadResult();
        result.entities = entities;
        return result;
    }

    @Override
    protected void onPostExecute(LoadResult result) {
        deliverResult(result);
    }

    protected void deliverResult(LoadResult result) {
        // A null result, as produced by a cancelled load, is dropped.
        if (result == null) {
            return;
        }
        // If the listener was already collected, the result is discarded.
        LoadListener listener = listenerRef.get();
        if (listener != null) {
            listener.onLoaded(result);
        }
    }

    public static class LoadResult {
        public ImgEntity[] entities;
    }

    public interface LoadListener {
        void onLoaded(LoadResult result);
    }
}
