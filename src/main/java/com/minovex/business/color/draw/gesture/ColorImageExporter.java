/*
 * Saves and shares coloring images, with each action gated behind the WRITE_EXTERNAL_STORAGE
 * permission. Every public save or share entry checks its arguments and logs a path event. It then
 * builds an AlertDialog2, passes it to Dexter as the permission listener, and does the real work
 * only in that dialog's on-granted callback. Saved bitmaps become watermarked PNGs in the public
 * Pictures/PaintByNumber folder, and shares go through ShareUtils callbacks. Static fields hold
 * the pending save subscription, the running share task and a busy flag, so they are shared across
 * activities.
 */
package com.minovex.business.color.draw.gesture;

import io.reactivex.schedulers.Schedulers;
import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import com.common.log.Logger;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.minovex.GlideApp;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.business.color.share.ImageSaver;
import com.minovex.common.model.ItemType;
import com.minovex.common.util.BitmapUtils;
import com.minovex.common.util.IoUtils;
import com.minovex.common.util.Optional;
import com.minovex.common.util.ShareUtils;
import com.minovex.data.userachieve.AchieveEventData;
import com.minovex.data.userachieve.AchieveManager;
import com.minovex.library.base.ToastUtils;
import com.minovex.permission.AlertDialog2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.io.File;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;

public class ColorImageExporter {

    private final ImageSaver imageSaver;
    private final Activity activity;

    public ColorImageExporter(Activity activity) {
        this.imageSaver = new ImageSaver(activity);
        this.activity = activity;
    }

    /**
     * A null view or an empty id returns silently, before any analytics or permission check. The
     * save itself is delegated to ImageSaver.
     */
    public void saveImage(View rootView, String imgId, boolean isAccessRewarded) {
        if (rootView == null || TextUtils.isEmpty(imgId)) {
            return;
        }

        PbnAnalyze.CorePath.logPathEvent("download");

        // Dexter receives this dialog as its listener; the save happens only in the on-granted
        // lambda.
        AlertDialog2 dialog = AlertDialog2.Builder.create(rootView, R.string.pbn_alert_storage_required_download)
                .setPositiveText(R.string.pbn_common_btn_settings)
                .setOnGranted(response -> saveImageAfterPermission(imgId, isAccessRewarded, response))
                .setSnackbarCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar snackbar) {
                        Logger.debug("permission", " ========> ");
                    }

                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        Logger.debug("permission", " ========> ");
                    }
                })
                .build();
        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(dialog)
                .check();
    }

    private void saveImageAfterPermission(String imgId, boolean isAccessRewarded, PermissionGrantedResponse response) {
        Logger.debug("permission", " STORAGE permission granted");

        imageSaver.saveImageToGallery(imgId, isAccessRewarded);
    }

    /**
     * The Observable is cold and has no scheduler, so nothing runs until it is subscribed. The
     * caller must subscribe off the main thread, because the network fallback blocks on a Glide
     * download.
     */
    public static Observable<Optional<Bitmap>> loadImageAsync(String imgId, String url) {

        return Observable.fromCallable(() -> loadBitmapBlocking(imgId, url));
    }

    /** Loads the cached image file if present, otherwise downloads it from the url; adds the watermark. */
    private static Optional loadBitmapBlocking(String imgId, String imgUrl) throws Exception {

        // A cached file is preferred over the network. If decoding the file throws, the file is
        // deleted so the next load falls back to the url.
        File file = ColorFileCache.jigsawV1File(imgId);
        Bitmap bitmap = null;
        if (file.exists()) {
            try {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
            }
        }
        // Both paths target sizes[0] by sizes[1]: the cached bitmap is scaled to that size, and
        // Glide is asked to load at it.
        int[] sizes = ColorImageLocalStore.getBitmapSize(2, 1, false);
        if (bitmap != null) {
            bitmap = Bitmap.createScaledBitmap(bitmap, sizes[0], sizes[1], true);
            bitmap = ImageSaver.addWatermark(PbnApplicationLike.getInstance(), bitmap,true);
            return new Optional<>(bitmap);
        } else if (imgUrl == null) {
            return Optional.empty();
        }
        try {
            // submit(...).get() blocks the calling thread until Glide finishes. An interrupt or a
            // failed load ends in the empty Optional below instead of a thrown exception.
            bitmap = GlideApp.with(PbnApplicationLike.getInstance()).asBitmap()
                    .load(imgUrl)
                    .submit(sizes[0], sizes[1])
                    .get();
            if (bitmap != null) {
                bitmap = ImageSaver.addWatermark(PbnApplicationLike.getInstance(), bitmap,true);
            }
            if (bitmap != null) {
                return new Optional<>(bitmap);
            }
            return Optional.empty();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return Optional.empty();
    }

    /**
     * At most one background save is tracked at a time. It is replaced on each granted save and
     * set back to null when that save completes or is cancelled.
     */
    private static Disposable saveSubscription;

    public static void cancelSave() {
        if (saveSubscription != null) {
            saveSubscription.dispose();
            saveSubscription = null;
        }
    }

    public static void saveBitmapWithCallback(Activity activity, View rootView, Bitmap currentRenderBitmap, String imgId, boolean isAccessRewarded, Runnable onComplete) {
        if (rootView == null || currentRenderBitmap == null) {
            return;
        }
        PbnAnalyze.CorePath.logPathEvent("download");
        // Disposing the previous save stops its toast and onComplete from firing. The field gets
        // its new value only once the new request is granted.
        if (saveSubscription != null) {
            saveSubscription.dispose();
        }

        AlertDialog2 dialog = AlertDialog2.Builder.create(rootView, R.string.pbn_alert_storage_required_download)
                .setPositiveText(R.string.pbn_common_btn_settings)
                .setOnGranted(response -> saveBitmapInBackground(currentRenderBitmap, imgId, isAccessRewarded, onComplete, response))
                .setSnackbarCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar snackbar) {
                        Logger.debug("permission", " ========> ");
                    }

                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        Logger.debug("permission", " ========> ");
                    }
                })
                .build();
        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(dialog)
                .check();
    }

    private static void saveBitmapInBackground(Bitmap currentRenderBitmap, String imgId, boolean isAccessRewarded, Runnable onComplete, PermissionGrantedResponse response) {
        // The file is written on an io thread. The toast and onComplete then run on the main
        // thread when the single item arrives, and the field is cleared on completion.
        saveSubscription = Observable.fromCallable(() -> runSaveBitmap(currentRenderBitmap, imgId, isAccessRewarded))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(o -> onBitmapSaved(onComplete, o))
                .doOnComplete(() -> clearSaveTask())
                .subscribe();
    }

    private static Object runSaveBitmap(Bitmap currentRenderBitmap, String imgId, boolean isAccessRewarded) throws Exception {
        saveBitmapTimestamped(currentRenderBitmap, imgId, isAccessRewarded);
        // RxJava 2 does not let fromCallable emit null, so a new Object is emitted to signal that
        // the save finished.
        return new Object();
    }

    private static void onBitmapSaved(Runnable onComplete, Object o) throws Exception {
        ToastUtils.showShortToast(R.string.pbn_toast_img_saved);
        if (onComplete != null) {
            onComplete.run();
        }

    }

    private static void clearSaveTask() throws Exception {
        saveSubscription = null;

    }

    /**
     * Unlike saveBitmapWithCallback, the granted callback saves directly, with no background
     * scheduler, no subscription and no completion callback.
     */
    public static void saveBitmap(Activity activity, View rootView, Bitmap currentRenderBitmap, String imgId) {
        if (rootView == null || currentRenderBitmap == null) {
            return;
        }
        PbnAnalyze.CorePath.logPathEvent("download");

        AlertDialog2 dialog = AlertDialog2.Builder.create(rootView, R.string.pbn_alert_storage_required_download)
                .setPositiveText(R.string.pbn_common_btn_settings)
                .setOnGranted(response -> saveBitmapAfterPermission(currentRenderBitmap, imgId, response))
                .setSnackbarCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar snackbar) {
                        Logger.debug("permission", " ========> ");
                    }

                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        Logger.debug("permission", " ========> ");
                    }
                })
                .build();
        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(dialog)
                .check();
    }

    /**
     * This path has no rewarded flag, so the watermark step always receives false.
     */
    private static void saveBitmapAfterPermission(Bitmap currentRenderBitmap, String imgId, PermissionGrantedResponse response) {
        saveBitmapTimestampedDefault(currentRenderBitmap, imgId);
    }


    public static void shareBitmap(Activity activity, View rootView, Bitmap currentRenderBitmap, String imgId) {
        shareBitmapWithPermission(activity, rootView, currentRenderBitmap, imgId, null);
    }
    /**
     * This holds the AsyncTask reported by ShareUtils for the share in progress, so cancelShare
     * can interrupt it. Each share's onResult clears it.
     */
    private static AsyncTask shareTask;
    public static void cancelShare() {
        if (shareTask != null) {
            // The sharing flag is reset here too. Otherwise a share cancelled before its onResult
            // would leave shareImageBitmap refusing every later call.
            shareTask.cancel(true);
            shareTask = null;
            sharing = false;
        }
    }
    public static void shareBitmapWithPermission(Activity activity, View rootView, Bitmap currentRenderBitmap, String imgId, String dstAppId) {
        if (rootView == null || currentRenderBitmap == null) {
            return;
        }
        PbnAnalyze.CorePath.logPathEvent("share");


        AlertDialog2 dialog = AlertDialog2.Builder.create(rootView, R.string.pbn_alert_storage_required_share)
                .setPositiveText(R.string.pbn_common_btn_settings)
                .setOnGranted(response -> shareBitmapAfterPermission(imgId, dstAppId, activity, currentRenderBitmap, response))
                .setSnackbarCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar snackbar) {
                        Logger.debug("permission", " ========> ");
                    }

                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        Logger.debug("permission", " ========> ");
                    }
                })
                .build();
        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(dialog)
                .check();
    }

    private static void shareBitmapAfterPermission(String imgId, String dstAppId, Activity activity, Bitmap currentRenderBitmap, PermissionGrantedResponse response) {
        // The achievement event is sent before the share runs, so it counts even if the share
        // later fails.
        if (ShareUtils.shouldRecordShareEvent(imgId)) {
            AchieveManager.getInstance().handleEvent(AchieveEventData.AchieveEvent.SHARE, null);
        }
        // When a target app id is given, it is appended to the image id, so shares to different
        // apps use different names. For example, "img" and "x" give "imgx".
        ShareUtils.shareFile(activity, dstAppId != null ? imgId + dstAppId : imgId, currentRenderBitmap, new ShareUtils.ShareCallback() {
            @Override
            public void onTaskStarted(AsyncTask task) {
                Logger.debug("onSaveImageStarted");
                shareTask = task;
            }

            @Override
            public void onUriReady(Uri uri) {

            }

            @Override
            public void onResult(boolean success, @Nullable Exception e) {
                shareTask = null;
                if (!success) {
                    ToastUtils.showShortToast(R.string.pbn_toast_share_failed);
                }

                // An ItemType(2) event is posted on every result, whether the share succeeded or
                // failed.
                EventBus.getDefault().post(new ItemType(2));
            }
        });
    }

    /**
     * This follows the same permission flow as saveImage, but the share itself is delegated to
     * ImageSaver.
     */
    public void shareImage(View rootView, String imgId, boolean isAccessRewarded) {
        if (rootView == null || TextUtils.isEmpty(imgId)) {
            return;
        }

        PbnAnalyze.CorePath.logPathEvent("share");

        AlertDialog2 dialog = AlertDialog2.Builder.create(rootView, R.string.pbn_alert_storage_required_share)
                .setPositiveText(R.string.pbn_common_btn_settings)
                .setOnGranted(response -> shareImageAfterPermission(imgId, isAccessRewarded, response))
                .setSnackbarCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar snackbar) {
                        Logger.debug("permission", " ========> ");
                    }

                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        Logger.debug("permission", " ========> ");
                    }
                })
                .build();
        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(dialog)
                .check();
    }

    private void shareImageAfterPermission(String imgId, boolean isAccessRewarded, PermissionGrantedResponse response) {
        imageSaver.shareImage(activity, imgId, isAccessRewarded);
    }


    /**
     * Busy flag used only by shareImageBitmap. It is set before ShareUtils starts and cleared when
     * no uri is produced, when a result arrives, or by cancelShare.
     */
    private static boolean sharing;

    public static void shareImageBitmap(Activity activity, String pid, Bitmap bitmap, boolean isAccessRewarded, Runnable onSaveImageFinished) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        PbnAnalyze.CorePath.logPathEvent("share");

        // A second call while a share is in flight returns at once, after its path event has
        // already been logged.
        if (sharing) {
            return;
        }
        sharing = true;
        // ShareUtils receives the watermarked bitmap, not the original argument.
        bitmap = ImageSaver.addWatermark(activity, bitmap, isAccessRewarded);
        ShareUtils.shareFile(activity, pid, bitmap, new ShareUtils.ShareCallback() {
            @Override
            public void onUriReady(Uri uri) {
                Logger.debug("onSaveImageFinished uri: " + uri);
                // A null uri releases the flag immediately, without waiting for onResult.
                if (uri == null) {
                    sharing = false;
                }
            }

            @Override
            public void onTaskStarted(AsyncTask task) {
                Logger.debug("onSaveImageStarted");
                shareTask = task;
            }

            @Override
            public void onResult(boolean success, @Nullable Exception e) {
                Logger.debug("onShareIntentSend success: " + success);
                sharing = false;
                if (!success) {
                    ToastUtils.showShortToast(R.string.pbn_toast_share_failed);
                } else if (ShareUtils.shouldRecordShareEvent(pid)) {
                    AchieveManager.getInstance().handleEvent(AchieveEventData.AchieveEvent.SHARE, null);
                }
                shareTask = null;
                if (onSaveImageFinished != null) {
                    onSaveImageFinished.run();
                }
            }

        });
    }


    public static void saveBitmapToPictures(Bitmap bitmap, String imgName, boolean isAccessRewarded) {
        // Files go to Pictures/PaintByNumber on shared storage. mkdirs creates that folder and any
        // missing parents the first time.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File pbnDir = new File(pictures, "PaintByNumber");
        if (!pbnDir.exists()) {
            pbnDir.mkdirs();
        }
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String fileName = imgName + ".png";
        File file = new File(pbnDir, fileName);
        // An existing file with the same name is deleted first, so saving the same name twice
        // keeps only the newer image.
        if (file.exists()) {
            file.delete();
        }
        bitmap = ImageSaver.addWatermark(PbnApplicationLike.getInstance(), bitmap, isAccessRewarded);
        IoUtils.saveBitmapPng(bitmap, file);
        // Success is judged by reading the written file back rather than by what saveBitmapPng
        // did. The toast appears in the center of the screen in both cases.
        if (BitmapUtils.isValidBitmapFile(PbnApplicationLike.getInstance(), file)) {
            ToastUtils.showToastWithGravity(R.string.pbn_toast_img_saved, Gravity.CENTER);
        } else {
            ToastUtils.showToastWithGravity(R.string.pbn_toast_img_save_failed, Gravity.CENTER);
        }
    }

    public static void saveBitmapTimestamped(Bitmap bitmap, String finalImgName, boolean isAccessRewarded) {
        // Epoch seconds are appended with no separator. At 123456789 ms, the id "abc" becomes
        // "abc123456.png". Two saves within the same second share that name, and the later one
        // replaces the earlier.
        saveBitmapToPictures(bitmap, finalImgName+"" + String.valueOf(System.currentTimeMillis() / 1000), isAccessRewarded);
    }

    public static void saveBitmapTimestampedDefault(Bitmap bitmap, String finalImgName) {
        // Same naming as saveBitmapTimestamped, but the watermark step is given false.
        saveBitmapToPictures(bitmap, finalImgName+"" + String.valueOf(System.currentTimeMillis() / 1000), false);
    }
}
