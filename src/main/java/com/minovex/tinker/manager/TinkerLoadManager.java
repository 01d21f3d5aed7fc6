/*
 * Checks a server for a hot-update patch, downloads it into an app-private directory and hands it
 * to the Tinker installer. The server's time string for the patch is stored in preferences under
 * UPLOAD_TIME_KEY; a match means that patch was already fetched, and clearing it forces the next
 * check to download again. tinkerDirPath is static state assigned only by ensureTinkerDir, which
 * checkAndDownloadPatch calls. deletePatch therefore relies on a check having run earlier in the
 * process. recordInstallSuccess turns the stored time into an install-history entry.
 */
package com.minovex.tinker.manager;

import android.content.Context;
import android.text.TextUtils;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.OkDownload;
import com.minovex.PbnApplicationLike;
import com.minovex.common.util.StorageUtils;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.Prefs;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.entity.BaseResponse;
import com.minovex.tinker.manager.listener.PatchDownloadListener;
import com.minovex.tinker.model.TinkerPackageModel;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class TinkerLoadManager {

    private static final String TINKER_DIR_NAME = "tinker";
    private static final String PATCH_FILE_NAME = "pbnTinkerPatch";
    private static final String UPLOAD_TIME_KEY = "tinker_patch_upload_time";
    public static final String INSTALL_HISTORY_KEY = "tinker_patch_install_history";
    private static final String DATE_FORMAT = "yyyy-MM-dd hh:mm";
    private static final String LOG_TAG="PbnTinkerLoadManager：";

    /**
     * Holds the patch directory; it stays null until ensureTinkerDir succeeds.
     */
    private static String tinkerDirPath;


    /**
     * The network call runs on an io thread and its result is handled on the main thread.
     */
    public static void checkAndDownloadPatch() {
        ensureTinkerDir();
        String channel = "other";
        com.common.log.Logger.verbose(LOG_TAG, new Object[]{channel});
        ApiService.instance.getHotUpdate(channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object response) {
                        // This is an unchecked cast: the observer is raw, so the response type is
                        // only assumed here.
                        BaseResponse<TinkerPackageModel> tinkerPackageModel = (BaseResponse<TinkerPackageModel>) response;
                        try {
                            final Context context = PbnApplicationLike.getInstance().getApplicationContext();
                            if (tinkerPackageModel.data != null && tinkerPackageModel.data.getPackageListModelList() != null
                                && !tinkerPackageModel.data.getPackageListModelList().isEmpty()){
                                // Only the first package in the list is considered.
                                final TinkerPackageModel.PackageListModel packageModel = tinkerPackageModel.data.getPackageListModelList().get(0);
                                String uploadTime = Prefs.getString(UPLOAD_TIME_KEY);
                                // already install
                                if (TextUtils.equals(uploadTime, packageModel.getTime())) {
                                    return;
                                }
                                File file = new File(tinkerDirPath);
                                OkDownload okDownload = new OkDownload.Builder(context).build();
                                try {
                                    OkDownload.setSingletonInstance(okDownload);
                                } catch (IllegalArgumentException ignored) {
                                    // singleton already set, reuse existing instance
                                }
                                new DownloadTask.Builder(packageModel.getUrl(), file)
                                        .setFilename(PATCH_FILE_NAME)
                                        .setPassIfAlreadyCompleted(true)
                                        .build()
                                        .enqueue(new PatchDownloadListener() {
                                            @Override
                                            public void onDownloadCompleted() {
                                                // The time is written only after a completed
                                                // download, so a failed download is tried again on
                                                // the next check.
                                                Prefs.putString(UPLOAD_TIME_KEY, packageModel.getTime());
                                                File patchFile = new File(tinkerDirPath + File.separator + PATCH_FILE_NAME);
                                                TinkerInstaller.onReceiveUpgradePatch(context, patchFile.getAbsolutePath());
                                            }

                                        });
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            // Clearing the stored time after any failure makes the next check
                            // fetch the patch again.
                            Prefs.putString(UPLOAD_TIME_KEY, "");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    private static void ensureTinkerDir() {
        try {
            // Any failure is printed and swallowed, so tinkerDirPath keeps its previous value.
            tinkerDirPath = StorageUtils.getFilesDirPath(PbnApplicationLike.getInstance().getApplicationContext())
                    + File.separator + TINKER_DIR_NAME;
            File dirFile = new File(tinkerDirPath);
            if (!dirFile.exists()) {
                // mkdirs also creates any missing parent directories.
                dirFile.mkdirs();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void deletePatch() {
        // The file work runs on an io thread; the preference update happens on the main thread.
        Observable.create(emitter -> deletePatchFile(emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        com.common.log.Logger.verbose(LOG_TAG, new Object[]{"delete success"});
                        // Both success and error clear the stored time, so the next check
                        // downloads a patch again.
                        Prefs.putString(UPLOAD_TIME_KEY, "");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        com.common.log.Logger.verbose(LOG_TAG, new Object[]{"delete fail " + e.getMessage()});
                        Prefs.putString(UPLOAD_TIME_KEY, "");
                    }
                });
    }

    private static void deletePatchFile(ObservableEmitter emitter) throws Exception{
        try {
            File patchFile = new File(tinkerDirPath + File.separator + PATCH_FILE_NAME);
            if (patchFile.exists()) {
                patchFile.delete();
            }
            // Emits true whether or not a file existed.
            emitter.onNext(true);
        }catch (Exception e){
            emitter.onError(e);
        }
    }

    public static void recordInstallSuccess(){
        try {
            com.common.log.Logger.verbose(LOG_TAG, new Object[]{"installTinkerPatchSuccess"});
            String channel = "other";
            // The stored time is parsed as seconds and multiplied by 1000 to get milliseconds; for
            // example, "120" becomes 120000. An empty or non-numeric value throws, and the catch
            // then skips writing the history entry.
            Prefs.putString(INSTALL_HISTORY_KEY, channel + "-" + DateUtils2.formatMillis(Long.parseLong(Prefs.getString(UPLOAD_TIME_KEY)) * 1000, DATE_FORMAT));
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
