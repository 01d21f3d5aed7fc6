/*
 * Decides off the main thread whether an item given by id can be shown, and reports a boolean back
 * on the main thread. startCheck cancels any running check before starting a new one, so only the
 * latest request's callback fires. cancelCheck stops the current check and turns every later
 * startCheck into a no-op. The task answers true if the local data source has the id, or if all
 * three cached files exist, or, failing both, if the network is available.
 */
package com.minovex.common.util;

import android.os.AsyncTask;

import com.minovex.PbnApplicationLike;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.data.localdata.LocalDataSourceImpl;
import com.minovex.library.base.NetworkUtils;

import java.io.File;

public class AssetReadyChecker {
    /**
     * Set once by cancelCheck and never cleared, so this checker cannot be started again
     * afterwards.
     */
    private boolean cancelled = false;
    private AssetCheckTask checkTask;

    public void startCheck(String id, boolean alltime, ReadyCallback callback) {
        if (cancelled) return;
        // A cancelled AsyncTask skips onPostExecute, so the replaced task never reports to its
        // callback.
        if (checkTask != null) checkTask.cancel(true);
        checkTask = new AssetCheckTask(id, alltime, callback);
        checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelCheck() {
        cancelled = true;
        if (checkTask != null) checkTask.cancel(true);
        checkTask = null;
    }


    private static class AssetCheckTask extends AsyncTask<Void, Void, Boolean> {
        private final String path;
        private final boolean withExtra;
        private final ReadyCallback callback;


        AssetCheckTask(String path, boolean withExtra, ReadyCallback callback) {
            this.path = path;
            this.withExtra = withExtra;
            this.callback = callback;
        }


        @Override
        protected Boolean doInBackground(Void... voids) {
            // Short-circuit order: the file checks run only when the local data check returns
            // false, and the network check only when both earlier checks fail.
            return hasData(path) || hasAllFiles(path, withExtra) || isAppReady();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (callback == null) return;
            callback.consume(aBoolean);
        }


        private static boolean hasData(String path) {
            return LocalDataSourceImpl.getInstance().hasData(path);
        }

        private static boolean hasAllFiles(String path, boolean alltime) {
            File imgbean = ColorFileCache.imgBeanFile(path);
            File region = ColorFileCache.regionFile(path);
            File origin = ColorFileCache.originFile(path, alltime);
            return imgbean.exists() && region.exists() && origin.exists();
        }

        private static boolean isAppReady() {
            return NetworkUtils.isNetworkAvailable(PbnApplicationLike.getInstance());
        }


    }

    public interface ReadyCallback {
        void consume(boolean ready);
    }
}
