/*
 * Loads the banner list in two phases: a background task reads the cached JSON file and passes it
 * to onLoaded, then three seconds later a second background task fetches the list from the server,
 * downloads and copies each picture into the pics directory, rewrites the cache and passes the new
 * data to onRefreshed. Both tasks run on the AsyncTask thread pool and report back through
 * onPostExecute on the main thread. The delayed Runnable and the two task references are the
 * shared state that cancel() clears. Each result handler first checks that the activity is still
 * alive, and load() cancels any earlier run before starting a new one.
 */
package com.minovex.data.banner;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.FutureTarget;
import com.common.log.Logger;
import com.minovex.GlideApp;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.cloud.util.FileStringUtils;
import com.minovex.common.link.LinkData;
import com.minovex.common.link.LinkRouter;
import com.minovex.common.util.AppUtils;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.FileUtils;
import com.minovex.library.base.GsonUtil;
import com.minovex.restful.bean.banner.BannerInfo;
import com.minovex.restful.bean.banner.BannerListResponse;
import com.minovex.restful.net.RequestFactory;
import com.minovex.restful.net.ResponseParser;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;

public class ColorBannerLoader {
    public final static String TAG = "ColorBannerLoader";
    private final Activity activity;
    private final Handler handler;
    /**
     * These references hold the work in flight so cancel() can stop it; each one is set when its
     * phase starts and nulled when cancelled.
     */
    private LocalLoadTask localTask;
    private RemoteLoadTask remoteTask;
    /**
     * The delayed remote fetch clears this field itself when it runs, so a later cancel() does not
     * try to remove a callback that has already run.
     */
    private Runnable pendingRemote;

    /**
     * onLoaded may receive null when there is no usable cache; onRefreshed only ever receives
     * data.
     */
    public interface LoadCallback {
        void onLoaded(@Nullable BannerData data);

        void onRefreshed(@NonNull BannerData data);
    }

    /**
     * The handler only schedules the remote refresh; because that refresh creates and starts an
     * AsyncTask, it follows AsyncTask's rule of starting on the main thread.
     */
    public ColorBannerLoader(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void load(LoadCallback callback) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }

        // Cancelling first drops any earlier chain, so a stale local result or a pending refresh
        // cannot call back after this load begins.
        cancel();

        localTask = new LocalLoadTask(data -> {
            onLocalLoaded(callback, data);
        });
        localTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * This method delivers the cached data (null when there is no usable cache) and then schedules
     * the refresh. The refresh is scheduled only after a local result arrives, so cached banners
     * always reach the callback before fresh ones.
     */
    private void onLocalLoaded(LoadCallback callback, BannerData data) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        callback.onLoaded(data);

        pendingRemote = () -> {
            pendingRemote = null;
            startRemoteLoad(callback);
        };
        // The 3000 ms delay holds back the network fetch and picture downloads for three seconds
        // after the cached banners have been handed over.
        handler.postDelayed(pendingRemote, 3000);
    }

    /**
     * This is reached only from pendingRemote, after load() has already cancelled any earlier
     * remote task, so overwriting remoteTask loses nothing.
     */
    private void startRemoteLoad(LoadCallback callback) {
        remoteTask = new RemoteLoadTask(data -> {
            onRemoteLoaded(callback, data);
        });
        remoteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A null remote result means the refresh failed, and whatever onLoaded delivered stays in
     * place.
     */
    private void onRemoteLoaded(LoadCallback callback, BannerData data) {
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (data != null)
            callback.onRefreshed(data);
    }

    /**
     * This removes the delayed refresh if it has not run yet and cancels both tasks with
     * interruption. A cancelled AsyncTask gets onCancelled instead of onPostExecute, and each task
     * drops its callback there, so nothing reaches the LoadCallback afterwards. Repeated calls do
     * nothing once all three references are null.
     */
    public void cancel() {
        if (pendingRemote != null) {
            handler.removeCallbacks(pendingRemote);
            pendingRemote = null;
        }

        if (localTask != null) {
            localTask.cancel(true);
            localTask = null;
        }

        if (remoteTask != null) {
            remoteTask.cancel(true);
            remoteTask = null;
        }
    }

    /**
     * This wraps the items with the language, writes them as JSON to data_v2.json (replacing any
     * old file) and returns the same object, so the remote task delivers exactly what it cached.
     * The result argument may be null, which is how an empty server list is stored.
     */
    private static BannerData saveBanner(String language, BannerItem[] result) {
        BannerData data = new BannerData();
        data.setItems(result);
        data.setLanguage(language);

        String json = GsonUtil.toJson(data);
        File file = getDataFile();
        if (file.exists()) {
            file.delete();
        }
        FileStringUtils.writeStringToFile(file, json);

        return data;
    }

    private static File getDataFile() {
        File parent = ColorFileCache.bannerDir();
        return new File(parent, "data_v2.json");
    }

    /**
     * The directory is created on demand so callers can write into it directly; after clearCache
     * deletes it, the next call recreates it.
     */
    private static File getPicsDir() {
        File picsDir = new File(ColorFileCache.bannerDir(), "pics");
        if (!picsDir.exists()) {
            picsDir.mkdirs();
        }
        return picsDir;
    }

    /**
     * Used when the server returns no banners: it removes the JSON file and every downloaded
     * picture, and saveBanner writes a fresh file right after.
     */
    private static void clearCache() {
        getDataFile().delete();
        FileUtils.delete(getPicsDir());
    }

    /**
     * This deletes every file in the pics directory whose absolute path is not the picFile of a
     * kept banner. For example, with pictures a, b and c on disk and the new list pointing only at
     * c, a and b are deleted. Each fetch copies pictures under fresh random names, so this clears
     * out the previous fetch's pictures.
     */
    private static void deleteUnusedPics(List<BannerItem> banners) {
        Set<String> usingFiles = new HashSet<>();
        for (BannerItem banner : banners) {
            usingFiles.add(banner.getPicFile());
        }
        File[] allFiles = getPicsDir().listFiles();
        // listFiles returns null when the directory cannot be listed, and then there is nothing to
        // delete.
        if (allFiles == null) {
            return;
        }
        for (File file : allFiles) {
            if (!usingFiles.contains(file.getAbsolutePath())) {
                file.delete();
            }
        }
    }

    /**
     * Reads the cached banner JSON off the main thread and hands the result, null included, to the
     * callback on the main thread.
     */
    private static class LocalLoadTask extends AsyncTask<Void, Void, BannerData> {
        private Consumer<BannerData> callback;

        LocalLoadTask(Consumer<BannerData> callback) {
            this.callback = callback;
        }

        @Override
        protected BannerData doInBackground(Void... args) {
            return loadLocal(args);
        }

        @Override
        protected void onPostExecute(BannerData data) {
            deliver(data);
        }

        protected void deliver(BannerData data) {
            if (callback != null)
                callback.accept(data);
        }

        @Override
        protected void onCancelled() {
            callback = null;
        }

        /**
         * Returns null when the cache file is missing, cannot be parsed, or was saved for a
         * different language flag than the app's current one, so switching language discards the
         * old banners.
         */
        protected BannerData loadLocal(Void... nothing) {
            Logger.debug(TAG, "LocalLoadTask start");
            File file = getDataFile();
            if (!file.exists()) {
                Logger.debug(TAG, "cache not exists");
                return null;
            }

            String json = FileStringUtils.readFileToString(file);
            try {
                BannerData data = GsonUtil.fromJson(json, BannerData.class);
                String lang = PbnApplicationLike.getInstance().getString(R.string.pbn_language_flag);
                // A null parse result or a missing language throws here, and the catch below turns
                // that into a null result.
                if (!data.getLanguage().equals(lang)) {
                    Logger.debug(TAG, "local data language not match " + data.getLanguage() + "--" + lang);
                    return null;
                }

                Logger.debug(TAG, "local data loaded", json);
                return data;

            } catch (Exception e) {
                e.printStackTrace();
                Logger.warn(TAG, "load failed");
            }

            return null;
        }
    }

    /**
     * Returns null on any failure, which deliver() does not forward, so the data already shown
     * stays in place.
     */
    private static class RemoteLoadTask extends AsyncTask<Void, Void, BannerData> {
        private Consumer<BannerData> callback;
        /**
         * Holds the picture download being waited on, so onCancelled can cancel it as well as
         * interrupting the thread.
         */
        private Future future;

        RemoteLoadTask(Consumer<BannerData> callback) {
            this.callback = callback;
        }

        @Override
        protected BannerData doInBackground(Void... args) {
            return fetch(args);
        }

        @Override
        protected void onPostExecute(BannerData data) {
            deliver(data);
        }

        protected void deliver(BannerData data) {
            // A null result means the fetch failed, so it is not forwarded.
            if (data != null && callback != null)
                callback.accept(data);
        }

        @Override
        protected void onCancelled() {
            if (future != null) {
                future.cancel(true);
            }
            callback = null;
        }

        protected BannerData fetch(Void... nothing) {
            Logger.debug(TAG, "RemoteLoadTask start");

            // This flag is saved with the data so loadLocal can reject the cache after a language
            // change.
            String CURRENT_LANG = PbnApplicationLike.getInstance().getResources().getString(R.string.pbn_language_flag);

            final Call call = ColorImageRepository.getInstance().getHttpClient()
                    .newCall(RequestFactory.bannerRequest(ColorImageRepository.baseUrl));
            BannerListResponse resp;
            try {
                // call.execute() blocks this background thread until the response arrives; an
                // IOException ends the refresh with null.
                resp = ResponseParser.parseResponse(call.execute(), BannerListResponse.class);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            if (resp == null || !resp.isSuccess()) {
                Logger.error(TAG, "BannerResp can not be decoded");
                return null;
            }

            // An empty list from the server wipes the cache and saves a record with null items.
            // isEmpty() reports that record as empty, and it is still delivered to onRefreshed.
            if (resp.isBannerListEmpty()) {
                ColorBannerLoader.clearCache();
                Logger.warn(TAG, "BannerResp Empty");
                return saveBanner(CURRENT_LANG, null);
            }

            BannerInfo[] bannerInfoList = resp.getData().getBannerList();
            List<BannerItem> result = new LinkedList<>();


            String picUrl = null;
            // A banner is skipped when its link cannot be resolved or it has no picture URL for
            // this device type. Any download, copy or detail failure aborts the whole refresh with
            // null instead.
            for (BannerInfo banner : bannerInfoList) {
                LinkData linkData = LinkRouter.getInstance().resolve("banner", banner);
                if (linkData == null) {
                    continue; // invalid link
                }

                // Tablets use the pad picture and all other devices use the phone picture.
                if (AppUtils.isTablet(PbnApplicationLike.getInstance())) {
                    picUrl = banner.getAndroidPadPic();
                } else {
                    picUrl = banner.getAndroidPhonePic();
                }

                if (TextUtils.isEmpty(picUrl)) {
                    Logger.warn(TAG, "null url for banner id " + banner.getId());
                    continue;
                }

                Logger.debug(TAG, "download start " + picUrl);
                FutureTarget<File> target;
                // Asks Glide for the downloaded file itself, cached on disk as source data and
                // kept out of the memory cache. submit() returns a future that this thread blocks
                // on for up to 120 seconds.
                target = GlideApp.with(PbnApplicationLike.getInstance())
                        .asFile()
                        .diskCacheStrategy(DiskCacheStrategy.DATA)
                        .load(picUrl)
                        .skipMemoryCache(true)
                        .submit();
                future = target;
                File cached;
                try {
                    cached = target.get(120, TimeUnit.SECONDS);
                    Logger.debug(TAG, "download success " + picUrl);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    Logger.warn(TAG, "download file interrupted", picUrl);
                    return null;
                } catch (ExecutionException e) {
                    e.printStackTrace();
                    Logger.warn(TAG, "download file exception", e, picUrl);
                    return null;
                } catch (TimeoutException e) {
                    e.printStackTrace();
                    Logger.warn(TAG, "download file timeout", picUrl);
                    return null;
                }

                // A UUID without hyphens is 32 hex characters, so each fetch writes new files and
                // never overwrites one that a cached BannerData may still point to.
                String dstName = UUID.randomUUID().toString().replace("-", "");
                File dst = new File(getPicsDir(), dstName);

                // Copying gives the banner its own file in the pics directory, separate from
                // Glide's disk cache.
                if (!FileUtils.copyFile(cached, dst)) {
                    Logger.warn(TAG, "cp file err", "src=" + cached, "dst=" + dst);
                    return null;
                }

                String extra = null;
                // For detail routes, the image detail is loaded synchronously here and stored as
                // JSON in extra; a missing id or detail aborts the whole refresh.
                if ("detail".equals(linkData.getAction())) {
                    String detailId = linkData.getParam("id", null);
                    if (detailId == null) {
                        return null;
                    }
                    Pair detailPair = ColorImageRepository.getInstance().loadImgDetail(detailId, null);
                    if (detailPair.second == null) {
                        return null;
                    }
                    extra = GsonUtil.toJson(detailPair.second);
                }

                BannerItem item = new BannerItem();
                item.setBannerId(banner.getId());
                item.setRouteData(linkData);
                item.setDesc(banner.getDescription());
                item.setPicFile(dst.toString());
                item.setPicUrl(picUrl);
                item.setExtra(extra);
                result.add(item);
            }

            // This runs only after every banner has succeeded, so a failed refresh never deletes
            // pictures the old cache still uses.
            deleteUnusedPics(result);

            return saveBanner(CURRENT_LANG, result.toArray(new BannerItem[result.size()]));
        }
    }
}
