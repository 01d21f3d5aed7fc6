/*
 * Prepares the data and files needed to color one picture and reports the result through
 * ImageResourceDispatcher on the main thread. load and loadById first try local sources (an
 * ImageStore, the local data source, or legacy files that get migrated). A failure there falls
 * back to loadWithTiming, which gets the picture entity from disk, a memory cache or a detail
 * request, downloads and unzips its package, and checks the files with resolveState. currentId and
 * disposables are shared by all paths: a new id disposes the previous chain, and a repeat of the
 * in-flight id is ignored until reset. File moves and deletions run on a small thread pool.
 */
package com.minovex.business.color.draw.ImageResource;

import android.text.TextUtils;
import android.util.Log;

import androidx.core.util.Pair;

import com.common.log.Logger;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.color.draw.ColorDrawInitTask;
import com.minovex.business.color.draw.ImageResource.cache.ImgEntityMemCache;
import com.minovex.business.color.draw.ImageResource.cache.ZipCenterPlansInfo;
import com.minovex.business.color.draw.ImageResource.download.DownloadInfo;
import com.minovex.business.color.draw.ImageResource.download.DownloadManager;
import com.minovex.business.color.draw.ImageResource.download.DownloadTask;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.color.fill.RenderConfig;
import com.minovex.color.fill.data.model.ColorRecord;
import com.minovex.common.image.ImageStore;
import com.minovex.common.image.LocalImageStore;
import com.minovex.abtest.util.AbUtils;
import com.minovex.daily.model.PictureInfo;
import com.minovex.data.mywork.MyWorkCache;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.UpdateImgEntity;
import com.minovex.data.decoder.ImgEntityDecoder;
import com.minovex.data.localdata.LocalDataSourceImpl;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.debug.main.DebugHelper;
import com.minovex.library.base.FileUtils;
import com.minovex.nobug.BuglyLogger;
import com.minovex.restful.net.ResponseParser;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

/**
 * <p>
 * Function: 统一管理图片资源的准备过程
 */

public class ResourceLoader {

    // 资源文件检测结果
    public static final int STATE_NONE = 111;
    /**
     * resolveState returns this when the source image exists without its region files, or, with
     * mapping on, whenever the set is incomplete. resolveDownload then uses only the url, and
     * loadRemoteData passes this code to DownloadManager.loadResource for the package zip.
     */
    public static final int STATE_NEED_REMOTE = 112;
    /**
     * Region files are present but the source image is missing, so resolveDownload hands only the
     * local path to DownloadManager.loadResource.
     */
    public static final int STATE_NEED_LOCAL = 113;
    /**
     * Source image, region file and, for colorType 2, the colored file all exist, so
     * resolveDownload skips fetching; STATE_NONE means neither source nor region is there, and
     * both url and local path are then used.
     */
    private static final int STATE_READY = 114;

    /**
     * Joined to the picture id before hashing in getZipPassword, so changing it changes the
     * password derived for every id.
     */
    private static final String ZIP_PASSWORD = "ZIP_PASSWORD_SALT_PLACEHOLDER";
    private static final String TAG = "PrepareLoad";
    /**
     * volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile ResourceLoader instance;

    /**
     * Id of the load in flight; reset() clears it once a result or error is published, so the same
     * id can be requested again. fetchPackageInfo also reads it.
     */
    private String currentId;
    /**
     * Owns the Rx chains of the current load; each new id disposes it and creates a fresh one, so
     * callbacks of an abandoned load are not delivered.
     */
    private CompositeDisposable disposables;
    /**
     * Created on first use by getExecutor and shared by the file migration, cleanup and removal
     * tasks.
     */
    private ExecutorService executor;

    /**
     * The unsynchronized null test skips the lock once the instance exists; the second test inside
     * the lock stops two threads from both constructing one.
     */
    public static ResourceLoader getInstance() {
        if (instance == null) {
            synchronized (ResourceLoader.class) {
                if (instance == null) {
                    instance = new ResourceLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Each construction replaces the process-wide RxJava error handler with logError.
     */
    public ResourceLoader() {
        registerErrorHandler();
    }

    /**
     * Uses LocalImageStore with streaming off, so when the store has no file for the id the
     * previous load is still cancelled and the dispatcher reset, but no new chain starts. A repeat
     * of the in-flight remoteId returns at once.
     */
    public void load(String localId, String remoteId) {
        if (currentId != null && currentId.equals(remoteId)) {
            return;
        }
        loadWithSource(LocalImageStore.getInstance(), localId, remoteId, false);
    }

    /**
     * Order matters: the old chain is disposed before currentId and disposables are replaced, and
     * the dispatcher is reset before any new chain can publish. allowStream decides whether a
     * missing local file goes straight to the remote path.
     */
    private void loadWithSource(ImageStore store, String localId, String remoteId, boolean allowStream) {
        if (currentId != null && currentId.equals(remoteId)) {
            return;
        }
        if (disposables != null) {
            disposables.dispose();
        }
        currentId = remoteId;
        disposables = new CompositeDisposable();
        ImageResourceDispatcher.getInstance().reset();
        if (store.hasImageFile(localId, remoteId)) {
            prepareLocalPackage(store, localId, remoteId);
        } else if (allowStream) {
            loadWithTiming(remoteId);
        }
    }

    private void prepareLocalPackage(ImageStore store, String localId, String remoteId) {
        // Reads the package on the io scheduler and publishes on the main thread; any error,
        // including the sync check in checkPackageData, becomes a full remote load through
        // onPackageError.
        disposables.add(Observable.just(remoteId)
                .flatMap(id -> checkPackageData(store, localId, remoteId, id))
                .map(ResourceLoader::toPackageInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::publishPackage, t -> onPackageError(remoteId, t)));
    }

    /**
     * Loads the picture before checking anything, so a failing store load also ends in the remote
     * fallback. If a cloud user id is set but the bean file from ColorFileCache.imgBeanFile is
     * missing, the data is treated as still syncing and the chain errors; with no cloud user id
     * the loaded info is used even without that file.
     */
    private Observable<PictureInfo> checkPackageData(ImageStore store, String localId, String remoteId, String id) throws Exception {
        PictureInfo info = store.loadImage(localId, remoteId);
        boolean hasData = ColorFileCache.imgBeanFile(remoteId).exists();
        if (!TextUtils.isEmpty(CloudUserStore.getCloudUserId()) && !hasData) {
            return Observable.error(newLoadException("gp sync progress"));
        }
        DebugHelper.logToScreen("local package data OK!");
        Logger.error(TAG, "load package data is success");
        return Observable.just(info);
    }

    /**
     * Wraps the picture in a DownloadInfo that carries only the payload, with no url or local
     * path.
     */
    private static DownloadInfo toPackageInfo(PictureInfo info) throws Exception {
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setPayload(info);
        return downloadInfo;
    }

    /**
     * Clears currentId before notifying the dispatcher, so a load of the same id requested from
     * inside the success callback is not dropped as a duplicate.
     */
    private void publishPackage(DownloadInfo downloadInfo) throws Exception {
        downloadInfo.setFromCache(true);
        reset();
        ImageResourceDispatcher.getInstance().onSuccess(downloadInfo);
    }

    /**
     * The throwable is discarded; the remote load reuses the current disposables, so a later new
     * id still cancels it.
     */
    private void onPackageError(String remoteId, Throwable t) throws Exception {
        loadWithTiming(remoteId);
    }

    /**
     * Same duplicate guard and reset order as loadWithSource, but the choice is between the local
     * data source and the legacy-file path in loadRemote.
     */
    public void loadById(String id) {
        if (currentId != null && currentId.equals(id)) {
            return;
        }
        if (disposables != null) {
            disposables.dispose();
        }
        currentId = id;
        disposables = new CompositeDisposable();
        ImageResourceDispatcher.getInstance().reset();
        if (LocalDataSourceImpl.getInstance().hasData(id)) {
            loadOldData(id);
        } else {
            loadRemote(id);
        }
    }

    /**
     * Mirrors prepareLocalPackage for data found by LocalDataSourceImpl; errors here also end in
     * loadWithTiming.
     */
    private void loadOldData(String id) {
        disposables.add(Observable.just(id)
                .flatMap(tmp -> checkDbPackage(id, tmp))
                .map(ResourceLoader::toOldInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::publishOld, t -> onOldError(id, t)));
    }

    private Observable<PictureInfo> checkDbPackage(String id, String tmp) throws Exception {

        PictureInfo pictureInfo = LocalDataSourceImpl.getInstance().load(id);
        boolean hasData = ColorFileCache.imgBeanFile(id).exists();

        //gp有同步过数据，但是本地没有，说明同步中
        if (!TextUtils.isEmpty(CloudUserStore.getCloudUserId()) && !hasData) {
            return Observable.error(newLoadException("gp sync progress"));
        }

        DebugHelper.logToScreen("local package data OK!");
        Logger.error(TAG, "load package data is success");
        return Observable.just(pictureInfo);
    }

    private static DownloadInfo toOldInfo(PictureInfo pictureInfo) throws Exception {
        DownloadInfo info = new DownloadInfo();
        info.setPayload(pictureInfo);
        return info;
    }

    private void publishOld(DownloadInfo downloadInfo) throws Exception {
        downloadInfo.setFromCache(true);
        reset();
        ImageResourceDispatcher.getInstance().onSuccess(downloadInfo);
    }

    private void onOldError(String remoteId, Throwable t) throws Exception {
        loadWithTiming(remoteId);
    }

    /**
     * Tries to reuse data in the legacy storage layout. On success the picture is published and
     * its files moved to the new layout; any error, including the signal that newer data exists,
     * starts the remote load and deletes the legacy temp files.
     */
    private void loadRemote(String remoteId) {
        disposables.add(Observable.just(remoteId)
                .flatMap(id -> checkOldLocalData(remoteId, id))
                .flatMap(pictureInfo -> checkResourceFiles(remoteId, pictureInfo))
                .map(ResourceLoader::toDownloadInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downloadInfo -> onRemoteLoaded(remoteId, downloadInfo),
                        t -> onLoadFailed(remoteId, t)));
    }

    /**
     * Errors here are routing signals as well as failures. A new-format entity on disk sends the
     * load to loadWithTiming, and so does a missing archived entity or an update record newer than
     * it, e.g. update uTime 200 against archived uTime 150 rejects the archive.
     */
    private Observable<PictureInfo> checkOldLocalData(String remoteId, String id) throws Exception {
        ImgEntity entity = ColorImageLocalStore.loadImgEntity(remoteId);
        if (entity != null) {
            return Observable.error(newLoadException("use new img data "));
        }
        ImgEntity result = ColorImageLocalStore.loadArchivedEntity(remoteId);
        if (result == null) {
            return Observable.error(newLoadException("old data is null"));
        }

        // Only the first row returned for the id is compared; a null or empty list leaves the
        // archived entity accepted.
        List<UpdateImgEntity> list = ColorImageRepository.getInstance().getDatabase().updateImgDao().findByImgId(remoteId);
        if (list != null && !list.isEmpty()) {
            UpdateImgEntity updateImgEntity = list.get(0);
            // 有更新的版本时，本地的资源不可靠，重新拉取数据
            if (updateImgEntity.getuTime() > result.getuTime()) {
                return Observable.error(newLoadException("update data: " + remoteId));
            }
        }
        Logger.error(TAG, "load old local data is success");
        PictureInfo pictureInfo = ImgEntityDecoder.decodeImgInfo(result);
        return Observable.just(pictureInfo);
    }

    /**
     * Legacy files count only once the legacy executed flag exists. Then the source image (pdf or
     * png variant chosen by RenderConfig from the gradient flag), the legacy region file and, only
     * for colorType 2, the legacy colored file must all exist.
     */
    private Observable<PictureInfo> checkResourceFiles(String remoteId, PictureInfo pictureInfo) throws Exception {
        boolean oldExecutedExist = ColorFileCache.legacyExecutedFile(remoteId).exists();
        if (!oldExecutedExist) {
            return Observable.error(newLoadException("no excute need load new data"));
        }
        boolean imageExist = ColorFileCache.pdfOrPngFile(remoteId, RenderConfig.shouldUseCustom(
                pictureInfo.isGradient())).exists();
        boolean oldRegionExist = ColorFileCache.legacyRegionFile(remoteId).exists();
        boolean coloredExist = true;
        if (pictureInfo.getColorType() == 2) {
            coloredExist = ColorFileCache.legacyColoredFile(remoteId).exists();
        }

        if (!imageExist ||  !oldRegionExist || !coloredExist) {
            return Observable.error(newLoadException("some old file not exist"));
        }
        return Observable.just(pictureInfo);
    }

    private static DownloadInfo toDownloadInfo(PictureInfo pictureInfo) throws Exception {
        DownloadInfo info = new DownloadInfo();
        info.setPayload(pictureInfo);
        return info;
    }

    /**
     * Publishes first and migrates afterwards on the executor, so the dispatcher hears about the
     * picture while its files may still sit at their legacy paths.
     */
    private void onRemoteLoaded(String remoteId, DownloadInfo downloadInfo) throws Exception {
        downloadInfo.setFromCache(true);
        reset();
        ImageResourceDispatcher.getInstance().onSuccess(downloadInfo);
        deleteAsync(remoteId, RenderConfig.shouldUseCustom(downloadInfo.getPayload().isGradient()));
    }

    /**
     * The remote load and the deletion of legacy region, source and colored files start together,
     * the deletion on an executor thread.
     */
    private void onLoadFailed(String id, Throwable t) throws Exception {
        loadWithTiming(id);
        cleanResourcesAsync(id);
    }

    /**
     * The start time is taken when the chain is built, before the io work runs, and is carried to
     * onPreloadSuccess.
     */
    private void loadWithTiming(String remoteId) {

        //申请远端数据
        final long startTime = System.currentTimeMillis();

        disposables.add(Observable.just(remoteId)
                .flatMap(id -> loadRemoteData(remoteId, id))
                .flatMap(downloadInfo -> resolveDownload(remoteId, downloadInfo))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        downloadInfo -> onPreloadSuccess(startTime, downloadInfo),
                        t -> onPreloadError(t)
                ));

    }

    /**
     * Uses the saved entity unless an update record is newer; otherwise it builds one from the
     * memory cache's zip package or a detail request. For stale data the saved color records are
     * turned back into progress. The entity is saved and wrapped in a DownloadInfo whose failed
     * flag means the saved entity was stale.
     */
    private Observable<DownloadInfo> loadRemoteData(String remoteId, String id) throws Exception {
        ImgEntity result = ColorImageLocalStore.loadImgEntity(remoteId);
        // Stays true when nothing is saved at all: e.g. result null gives use_old true and later
        // failed false, so fresh data gets no executed mark and no color rebuild.
        boolean use_old = true;
        if (result != null) {
            List<UpdateImgEntity> list = ColorImageRepository.getInstance().getDatabase().updateImgDao().findByImgId(remoteId);
            if (list != null && !list.isEmpty()) {
                UpdateImgEntity updateImgEntity = list.get(0);
                Log.e("sam_loadData", "time: " + updateImgEntity.getuTime() + "--" + result.getuTime());
                // 有更新的版本时，本地的资源不可靠，重新拉取数据
                if (updateImgEntity.getuTime() > result.getuTime()) {
                    use_old = false;
                }
            }
            Logger.error(TAG, "load new local data is success");
        }

        // Entered for a missing or stale entity; use_old still tells them apart below and is
        // forwarded to loadResource.
        if (result == null || !use_old) {
            // 从一级缓存获取
            ImgEntity fromMem = ImgEntityMemCache.getInstance().get(remoteId);
            // The memory cache is used only when it holds an entry with a non-empty zip url;
            // otherwise the entity comes from fetchPackageInfo.
            if (fromMem != null && !TextUtils.isEmpty(fromMem.getZip_file())) {
                long startDownloadZip = System.currentTimeMillis();
                DownloadTask.DownloadResult zipResult = DownloadManager.getInstance().loadResource(
                        fromMem.getZip_file(), null, STATE_NEED_REMOTE, remoteId, use_old);
                // Ends with a separator, so unzip's lottie suffix yields root/remoteId/lottie for
                // nested archives.
                String destPath = DownloadManager.getInstance().getResourceRoot() + File.separator + remoteId + File.separator;
                char[] zipPassword = getZipPassword(remoteId);

                if (zipResult == null || TextUtils.isEmpty(zipResult.path)) {
                    // A missing download path is logged as -1 instead of an elapsed time; unzip
                    // then reports an empty path as an error.
                    PbnAnalyze.PerfTracker.logResZipReq(-1, fromMem.isColorType());
                } else {
                    if (!use_old) {
                        // Only stale entities get the executed mark, which also deletes legacy
                        // temp files and the MyWorkCache entry for the id.
                        markExecuted(remoteId);
                    }
                    PbnAnalyze.PerfTracker.logResZipReq(System.currentTimeMillis() - startDownloadZip, fromMem.isColorType());

                }
                long startUnzip = System.currentTimeMillis();
                String unzipError = unzip(zipResult.path, destPath, zipPassword);
                if (!TextUtils.isEmpty(unzipError)) {
                    PbnAnalyze.PerfTracker.logResEvent(-1, fromMem.isColorType());
                    return Observable.error(newLoadException(unzipError + ": id" + remoteId));
                } else {
                    PbnAnalyze.PerfTracker.logResEvent(System.currentTimeMillis() - startUnzip, fromMem.isColorType());
                    // Size is logged in whole kilobytes by integer division, e.g. 1,536,000 bytes
                    // logs 1500.
                    PbnAnalyze.PerfTracker.logResZipSize(new File(zipResult.path).length() / 1024, fromMem.isColorType());
                }

                // Without plans or a center in the stored zip plans info, the detail request is
                // made even though the zip was unpacked.
                ZipCenterPlansInfo plansInfo = ColorImageLocalStore.loadZipPlansInfo(remoteId);
                if (!TextUtils.isEmpty(unzipError)) {
                    result = fetchPackageInfo(fromMem).second;

                } else if (plansInfo == null || plansInfo.plans == null || TextUtils.isEmpty(plansInfo.center)) {
                    // 没有 plans 和 center 时去远端请求
                    result = fetchPackageInfo(fromMem).second;

                } else {
                    // The memory entity gets center and plans and becomes the result, with no
                    // detail request.
                    fromMem.setCenter(plansInfo.center);
                    fromMem.setPlans(plansInfo.plans);
                    fromMem.setZip_file(fromMem.getZip_file());
                    result = fromMem;
                }
            } else {
                // 去远端请求
                result = fetchPackageInfo(fromMem).second;
            }
        }

        if (result == null) {
            return Observable.error(newLoadException("result imgEntity is null id: " + remoteId));
        }

        Logger.error(TAG, "load remote data is success");
        PictureInfo pictureInfo = ImgEntityDecoder.decodeImgInfo(result);
        if (!use_old) {
            // For stale data without progress, progress is rebuilt from the saved color records
            // and the theme id set to remoteId; with no records only the theme id is set.
            if (pictureInfo.getProgress() == null) {
                List<ColorRecord> tasks = ColorImageLocalStore.loadTaskList(remoteId);
                if (tasks != null && !tasks.isEmpty()) {
                    int size = tasks.size();
                    int[] array = new int[size];
                    for (int i = 0; i < size; i++) {
                        // Keeps the low 24 bits of each color id, e.g. 0xFF3366CC becomes
                        // 0x003366CC.
                        array[i] = tasks.get(i).colorId & 0x00FFFFFF;
                    }
                    pictureInfo.setProgress(array);
                }
                pictureInfo.setThemeId(remoteId);
            }
        }

        // Saved before the decodability check, so the entity is stored even when
        // ImgEntityDecoder.isDecodable rejects the picture.
        ColorImageLocalStore.saveImgEntity(result);
        if (!ImgEntityDecoder.isDecodable(pictureInfo)) {
            return null;
        }
        DownloadInfo info = new DownloadInfo();
        info.setPayload(pictureInfo);
        info.setUrl(result.getZip_file());
        info.setLocalPath(result.getPng());
        // resolveDownload reads this flag: when set it writes the executed mark after a download,
        // passes false as the last loadResource argument, and rebuilds color records.
        info.setFailed(!use_old);
        return Observable.just(info);
    }

    /**
     * Works out which files are missing, fetches them through DownloadManager, unzips a downloaded
     * package into root/remoteId/, then requires resolveState to report READY before the chain
     * succeeds.
     */
    private Observable<DownloadInfo> resolveDownload(String remoteId, DownloadInfo downloadInfo) throws Exception {
        String url = null;
        String localPath = null;
        boolean shouldMap = RenderConfig.shouldUseCustom(downloadInfo.getPayload().isGradient());
        // Example: no mapping, source image present but region file missing gives
        // STATE_NEED_REMOTE, so only the url is used below.
        int state = resolveState(remoteId, downloadInfo.getPayload(), shouldMap);
        switch (state) {
            case STATE_NEED_REMOTE:
                url = downloadInfo.getUrl();
                break;
            case STATE_NEED_LOCAL:
                localPath = downloadInfo.getLocalPath();
                break;
            case STATE_READY:
                break;
            case STATE_NONE:
                url = downloadInfo.getUrl();
                localPath = downloadInfo.getLocalPath();
                break;
        }
        //资源文件已经齐全，直接返回
        if (STATE_READY == state) {
            downloadInfo.setCancelled(true);
        } else {
            if (!TextUtils.isEmpty(url)) {
                String destPath = DownloadManager.getInstance().getResourceRoot() + File.separator + remoteId + File.separator;
                char[] zipPassword = getZipPassword(remoteId);
                long startPdf = System.currentTimeMillis();
                // The last argument is true only for non-stale data, matching use_old in
                // loadRemoteData.
                DownloadTask.DownloadResult result = DownloadManager.getInstance().loadResource(url, localPath, state, remoteId, !downloadInfo.isFailed());
                if (TextUtils.isEmpty(result.path)) {
                    PbnAnalyze.PerfTracker.logResZipReq(-1, downloadInfo.getPayload().isSpecialColorType());
                } else {
                    if (downloadInfo.isFailed()) {
                        markExecuted(remoteId);
                    }
                    PbnAnalyze.PerfTracker.logResZipReq(System.currentTimeMillis() - startPdf, downloadInfo.getPayload().isSpecialColorType());
                }

                long startUnzip = System.currentTimeMillis();
                String error = unzip(result.path, destPath, zipPassword);
                // Records whether DownloadManager reported success, even if unzipping then fails.
                downloadInfo.setStarted(result.success);
                if (!TextUtils.isEmpty(error)) {
                    PbnAnalyze.PerfTracker.logResEvent(-1, downloadInfo.getPayload().isSpecialColorType());
                    return Observable.error(newLoadException(error + ": id" + remoteId));
                }
                PbnAnalyze.PerfTracker.logResEvent(System.currentTimeMillis() - startUnzip, downloadInfo.getPayload().isSpecialColorType());
                PbnAnalyze.PerfTracker.logResZipSize(new File(result.path).length() / 1024, downloadInfo.getPayload().isSpecialColorType());
            } else {
                // Without a url, loadResource gets only the local path (set for STATE_NEED_LOCAL
                // and STATE_NONE) and its result is not read; the re-check below decides.
                DownloadManager.getInstance().loadResource(url, localPath, state, remoteId, !downloadInfo.isFailed());
            }
            // Any state other than READY after fetching fails the chain, which ends in
            // onPreloadError.
            int newState = resolveState(remoteId, downloadInfo.getPayload(), shouldMap);
            if (newState != STATE_READY) {
                return Observable.error(newLoadException("some resource file is not exist"));
            }
        }
        // Saves the rebuilt color records under this chain's remoteId.
        if (downloadInfo.isFailed()) {
            applyColors(remoteId, downloadInfo.getPayload());
        }
        return Observable.just(downloadInfo);
    }

    /**
     * fileSize is set to the start time captured in loadWithTiming.
     */
    private void onPreloadSuccess(long startTime, DownloadInfo downloadInfo) throws Exception {
        Logger.error(TAG, "preLoad data is success");
        downloadInfo.setFromCache(true);
        reset();
        downloadInfo.fileSize = startTime;
        ImageResourceDispatcher.getInstance().onSuccess(downloadInfo);
    }

    /**
     * Publishes the error with an otherwise empty DownloadInfo marked complete, after clearing
     * currentId, then reports the throwable through BuglyLogger.
     */
    private void onPreloadError(Throwable t) throws Exception {
        if (t != null) {
            Logger.error(TAG, "preLoad data is failed: " + t.getMessage());
            t.printStackTrace();
        }
        reset();
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setComplete(true);
        ImageResourceDispatcher.getInstance().onError(t, downloadInfo);
        BuglyLogger.reportThrowable(t);
    }

    /**
     * Only clears the duplicate guard; running chains are left alone until the next new load
     * disposes them.
     */
    private void reset() {
        currentId = null;
    }

    private LoadException newLoadException(String msg) {
        return new LoadException(msg);
    }

    /**
     * Makes a synchronous detail request for currentId, so it must run while currentId still names
     * this chain's picture; entity only sets the colorType flag logged with the timing. Callback
     * errors go to BuglyLogger, and the timing is logged as -1 when no entity comes back.
     */
    private Pair<Integer, ImgEntity> fetchPackageInfo(ImgEntity entity) {
        long startTime = System.currentTimeMillis();
        Pair<Integer, ImgEntity> result = ColorImageRepository.getInstance().loadImgDetail(currentId, new ResponseParser.ResponseCallback() {
            @Override
            public void setErrorMessage(String s) {
                super.setErrorMessage(s);
                BuglyLogger.postMessage(s);
            }

            @Override
            public void setException(Exception e) {
                super.setException(e);
                BuglyLogger.reportThrowable(e);
            }
        });

        if (result == null || result.second == null) {
            PbnAnalyze.PerfTracker.logResDetailReq(-1, entity != null && entity.isColorType());
        } else {
            PbnAnalyze.PerfTracker.logResDetailReq(System.currentTimeMillis() - startTime, entity != null && entity.isColorType());
        }
        return result;
    }

    /**
     * Derives a different password for each id and returns it as the char array zip4j's ZipFile
     * takes.
     */
    private char[] getZipPassword(String id) {
        return AbUtils.md5(id + ZIP_PASSWORD).toCharArray();
    }

    /**
     * Returns an empty string on success or an error text, which callers test with
     * TextUtils.isEmpty. __MACOSX entries are removed from the archive on disk before extracting,
     * and each extracted top-level file in dest that is a valid zip is extracted without a
     * password into dest plus lottie, unless dest already contains lottie, e.g. root/42/ becomes
     * root/42/lottie.
     */
    private String unzip(String src, String dest, char[] password) {
        if (TextUtils.isEmpty(src)) {
            return "path is null";
        }
        ZipFile zipFile = new ZipFile(src, password);
        if (!zipFile.isValidZipFile()) {
            Logger.error(TAG, "ZipFile is not Valid");
            return "ZipFile is not Valid";
        }

        File file = new File(dest);
        if (file.isDirectory() && !file.exists()) {
            if (!file.mkdirs()) {
                Logger.error(TAG, "destDir is not exist");
                return "destDir is not exist";
            }
        }

        try {
            // 排除 __MACOSX 文件夹
            List<FileHeader> deleteList = new ArrayList<>();
            List<FileHeader> fileHeaderList = zipFile.getFileHeaders();
            for (FileHeader fileHeader : fileHeaderList) {
                String fileName = fileHeader.getFileName();
                if (fileName.startsWith("__MACOSX")) {
                    deleteList.add(fileHeader);
                }
            }
            for (FileHeader deleteHeader : deleteList) {
                zipFile.removeFile(deleteHeader);
            }
            zipFile.extractAll(dest);

            // 解压出来的内层压缩包再解压到 lottie 目录
            if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (File f : files) {
                    ZipFile innerZipFile = new ZipFile(f.getPath(), null);
                    if (innerZipFile.isValidZipFile()) {
                        String newDest = dest;
                        if (!dest.contains("lottie")) {
                            newDest = newDest + "lottie";
                        }
                        unzip(f.getPath(), newDest, null);
                    }
                }
            }
            return "";
        } catch (Exception e) {
            return e.toString();
        }
    }

    /**
     * With region and, for colorType 2, colored files present, a present source image gives READY.
     * With mapping on, everything else is NEED_REMOTE. Otherwise region without source gives
     * NEED_LOCAL, source without region gives NEED_REMOTE, and neither gives NONE; e.g. colorType
     * 2 with a region but no colored file counts as no region.
     */
    private int resolveState(String remoteId, PictureInfo pictureInfo, boolean shouldMap) {
        boolean hasColored = pictureInfo.getColorType() == 2;
        File localRegionFile = ColorFileCache.localRegionFile(remoteId);
        File localColorFile = hasColored ? ColorFileCache.localColoredFile(remoteId) : null;
        boolean regionExist = false;
        File sourceFile = ColorFileCache.sourceImageFile(remoteId, shouldMap);
        if (localRegionFile.exists() && (!hasColored || localColorFile.exists())) {
            if (sourceFile.exists()) {
                return STATE_READY;
            }
            regionExist = true;
        }
        if (shouldMap) {
            if (sourceFile.exists() && regionExist) {
                return STATE_READY;
            }
            return STATE_NEED_REMOTE;
        }
        if (!sourceFile.exists() && regionExist) {
            return STATE_NEED_LOCAL;
        }
        if (sourceFile.exists() && !regionExist) {
            return STATE_NEED_REMOTE;
        }
        return STATE_NONE;
    }

    /**
     * True only when the source image, the region file and, for colorType 2, the colored file all
     * exist. use_old is passed to sourceImageFile in the slot resolveState uses for its mapping
     * flag.
     */
    public static boolean hasResources(String remoteId, int colorType, boolean use_old) {
        boolean imageExist;
        boolean coloredExist = true;
        boolean hasColored = colorType == 2;
        File catch_pdfFile = ColorFileCache.sourceImageFile(remoteId, use_old);
        File localRegionFile = ColorFileCache.localRegionFile(remoteId);
        imageExist = catch_pdfFile.exists();
        File localColorFile = null;

        if (hasColored) {
            localColorFile = ColorFileCache.localColoredFile(remoteId);
            coloredExist = localColorFile.exists();
        }

        boolean regionExist = true;
        if (use_old) {
            regionExist = localRegionFile.exists() && coloredExist;
            if (imageExist) {
                return regionExist;
            } else {
                return false;
            }
        } else {
            regionExist = localRegionFile.exists() && coloredExist;
            if (imageExist) {
                return regionExist;
            } else if (regionExist) {
                return false;
            } else {
                return false;
            }
        }
    }

    /**
     * 异步把旧位置的资源文件转到新位置
     */
    private void deleteAsync(String remoteId, boolean shouldMap) {
        getExecutor();
        executor.submit(() -> deleteFiles(remoteId, shouldMap));
    }

    /**
     * Each legacy file is moved to its new-layout path; the colored file is moved only when it
     * exists, and the other pairs go to FileUtils.moveFile regardless.
     */
    private static void deleteFiles(String remoteId, boolean shouldMap) {
        File localBeanFile = ColorFileCache.localImgBeanFile(remoteId);
        File oldLocalBeanFile = ColorFileCache.legacyImgBeanFile(remoteId);
        FileUtils.moveFile(oldLocalBeanFile, localBeanFile);

        // 资源源文件
        File localSourFile = ColorFileCache.sourceImageFile(remoteId, shouldMap);
        File cachedSourFile = ColorFileCache.pdfOrPngFile(remoteId, shouldMap);
        FileUtils.moveFile(cachedSourFile, localSourFile);

        // 资源region 文件
        File localRegionFile = ColorFileCache.localRegionFile(remoteId);
        File oldLocalRegionFile = ColorFileCache.legacyRegionFile(remoteId);
        FileUtils.moveFile(oldLocalRegionFile, localRegionFile);

        File oldLocalColorFile = ColorFileCache.legacyColoredFile(remoteId);
        if (oldLocalColorFile.exists()) {
            File localColorFile = ColorFileCache.localColoredFile(remoteId);
            FileUtils.moveFile(oldLocalColorFile, localColorFile);
        }

        // 是否执行过标识
        File oldLocalExecuteFlagFile = ColorFileCache.legacyExecutedFile(remoteId);
        File localExecuteFlagFile = ColorFileCache.localExecutedFile(remoteId);
        FileUtils.moveFile(oldLocalExecuteFlagFile, localExecuteFlagFile);

        File localFontUri = ColorFileCache.localInfoFile(remoteId);
        File oldLocalFontUri = ColorFileCache.legacyInfoFile(remoteId);
        FileUtils.moveFile(oldLocalFontUri, localFontUri);

        File localThumbnailUri = ColorFileCache.localForegroundFile(remoteId);
        File oldLocalThumbnailUri = ColorFileCache.legacyForegroundFile(remoteId);
        FileUtils.moveFile(oldLocalThumbnailUri, localThumbnailUri);

        File localForgroundUri = ColorFileCache.localThumbnailFile(remoteId);
        File oldLocalForgroundUri = ColorFileCache.legacyThumbnailFile(remoteId);
        FileUtils.moveFile(oldLocalForgroundUri, localForgroundUri);

    }

    /**
     * Runs deleteTempFiles for the id on the executor, off the main thread where onLoadFailed
     * runs.
     */
    private void cleanResourcesAsync(String remoteId) {
        getExecutor();
        executor.submit(() -> cleanTemp(remoteId));
    }

    private void cleanTemp(String remoteId) {
        deleteTempFiles(remoteId);
    }

    /**
     * Writes the text executed at the ColorFileCache.localIdDir path, deletes the legacy temp
     * files and drops the MyWorkCache entry for the id.
     */
    private void markExecuted(String remoteId) {
        File executedFile = ColorFileCache.localIdDir(remoteId);
        FileUtils.writeText(executedFile, "executed");
        deleteTempFiles(remoteId);

        MyWorkCache.getInstance().deleteWork(remoteId);
    }

    /**
     * Does nothing without progress; otherwise ColorDrawInitTask.buildColorMap fills the list from
     * the plan and progress, and the cast holds because the list is created as a LinkedList.
     */
    private void applyColors(String remoteId, PictureInfo pictureInfo) {
        int[] progress = pictureInfo.getProgress();
        if (progress != null && progress.length > 0) {
            List<ColorRecord> tasks = new LinkedList<>();
            ColorDrawInitTask.buildColorMap(pictureInfo.getPlan(), progress, tasks);
            ColorImageLocalStore.saveTaskList(remoteId, (LinkedList<ColorRecord>) tasks);
        }
    }

    /**
     * 删除旧的 region 和源文件
     */
    private void deleteTempFiles(String remoteId) {
        // Both pdfOrPngFile variants, mapped and unmapped, are deleted.
        File legacyRegionFile_1 = ColorFileCache.legacyRegionFile(remoteId);
        File legacyRegionFile_2 = ColorFileCache.pdfOrPngFile(remoteId, false);
        File legacyRegionFile_3 = ColorFileCache.pdfOrPngFile(remoteId, true);
        File legacyRegionFile_4 = ColorFileCache.legacyColoredFile(remoteId);

        FileUtils.delete(legacyRegionFile_1);
        FileUtils.delete(legacyRegionFile_2);

        FileUtils.delete(legacyRegionFile_3);
        FileUtils.delete(legacyRegionFile_4);

    }

    /**
     * Deletes, on the executor, the localIdDir path, the legacy temp files and the MyWorkCache
     * entry for the id.
     */
    public void removeAsync(String id) {
        getExecutor();
        executor.submit(() -> removeResources(id));
    }

    private void removeResources(String id) {
        FileUtils.delete(ColorFileCache.localIdDir(id));
        deleteTempFiles(id);

        MyWorkCache.getInstance().deleteWork(id);
    }

    /**
     * Creates a fixed pool of two threads on the first call; later calls return the same pool.
     */
    private ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(2);
        }
        return executor;
    }

    private void registerErrorHandler() {
        RxJavaPlugins.setErrorHandler(ResourceLoader::logError);
    }

    /**
     * Logs only the message of errors RxJava cannot deliver, such as those arriving after a chain
     * was disposed, instead of letting the default handling crash the app.
     */
    private static void logError(Throwable t) throws Exception {
        if (t != null) {
            Logger.error(TAG, t.getMessage());
        }
    }

}
