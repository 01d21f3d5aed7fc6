/*
 * Sets a picture as wallpaper. Once Dexter reports the storage write permission as granted, it
 * decodes the thumbnail, saves it as a PNG under the public Pictures folder and passes that file
 * to WallpaperBitmapUtil.setAsWallpaper. Decoding and saving run on the IO scheduler, and the
 * result is handled on the main thread. One Disposable holds the current load: dispose stops it,
 * while cancel also blocks every later load, including one that would start only after permission
 * is granted.
 */
package com.minovex.business.color.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.Window;

import com.common.log.Logger;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.permission.AlertDialog2;
import com.minovex.common.util.BitmapUtils;
import com.minovex.common.util.IoUtils;
import com.minovex.common.util.Optional;
import com.minovex.library.base.ToastUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class WallpaperPresenter implements WallpaperSetter {

    private final Activity activity;
    private Disposable disposable;
    /**
     * Once set, this flag is never reset, so this presenter cannot start another load.
     */
    private boolean cancelled;

    public WallpaperPresenter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setWallpaper(String id) {
        Window window = activity.getWindow();
        // The decor view anchors the permission snackbar, so nothing happens without it.
        if (window == null || window.getDecorView() == null) {
            return;
        }

        checkStoragePermission(activity, window.getDecorView(), () ->
            startWallpaperLoad(id));
    }

    private void startWallpaperLoad(String id) {
        loadWallpaper(id);
    }

    @Override
    public void dispose() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Protected hooks, so subclasses can replace how the saved file is applied and how failures
     * are shown.
     */
    protected void applyWallpaper(File result) {
        WallpaperBitmapUtil.setAsWallpaper(activity, result);
    }

    protected void showLoadError() {
        ToastUtils.showShortToast(R.string.pbn_err_msg_img_load_err);
    }

    private void loadWallpaper(String id) {
        if (cancelled) {
            return;
        }
        // A new load replaces any earlier load still in flight.
        if (disposable != null) {
            disposable.dispose();
        }

        // map comes before observeOn, so saving the file also runs on the IO thread; only the
        // Observer callbacks run on the main thread.
        WallpaperBitmapUtil.loadBitmap(id)
            .subscribeOn(Schedulers.io())
            .map(bitmap -> saveWallpaperFile(id, bitmap))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Optional<File>>() {

                @Override
                public void onSubscribe(Disposable d) {
                    // Kept so dispose, cancel and the next load can stop this subscription.
                    disposable = d;
                }

                @Override
                public void onNext(Optional<File> result) {
                    handleResult(result);
                }

                public void handleResult(Optional<File> result) {
                    // A result identical to Optional.NULL shows the load error; for any other
                    // result, its file is applied.
                    if (result == Optional.NULL) {
                        showLoadError();
                    } else {
                        applyWallpaper(result.value);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Exceptions thrown while decoding or saving end here and show the same load
                    // error.
                    if (e != null) {
                        e.printStackTrace();
                    }
                    showLoadError();
                }

                @Override
                public void onComplete() {

                }
            });

    }

    /**
     * Turns a decoded bitmap into a saved file; any exception propagates to the Observer's
     * onError.
     */
    private static Optional<File> saveWallpaperFile(String id, Optional<Bitmap> bitmaps) throws Exception {
        if (bitmaps == Optional.NULL) {
            return Optional.empty();
        }

        File file = saveBitmapToPictures(bitmaps.value, id);
        if (file != null) {
            return new Optional<>(file);
        } else {
            return Optional.empty();
        }

    }

    private static void checkStoragePermission(Activity activity, View anchor, Runnable onPermissionGranted) {
        if (anchor == null) {
            return;
        }
        // The AlertDialog2 serves as the Dexter listener and runs the callback on grant, while its
        // snackbar callbacks only log.
        AlertDialog2 permissionListener =
                AlertDialog2.Builder.create(anchor, R.string.pbn_alert_storage_required_download)
                        .setPositiveText(R.string.pbn_common_btn_settings)
                        .setOnGranted((PermissionGrantedResponse rsp) -> onPermissionGranted(onPermissionGranted, rsp))
                        .setSnackbarCallback(new Snackbar.Callback() {
                            @Override
                            public void onShown(Snackbar sb) {
                                Logger.debug("permission", " ========> ");
                            }

                            @Override
                            public void onDismissed(Snackbar transientBottomBar, int event) {
                                Logger.debug("permission", " ========> ");
                            }
                        })
                        .build();
        // Dexter checks WRITE_EXTERNAL_STORAGE and reports to that listener; the load begins only
        // from its granted callback.
        Dexter.withActivity(activity)
                .withPermission("android.permission.WRITE_EXTERNAL_STORAGE")
                .withListener(permissionListener)
                .check();
    }

    private static void onPermissionGranted(Runnable onPermissionGranted, PermissionGrantedResponse rsp) {
        onPermissionGranted.run();
    }

    private static File saveBitmapToPictures(Bitmap bitmap, String id) {
        // Files go to Pictures/PaintByNumber/wallpaper, created on demand. Id abc saved at second
        // 1234 becomes w_abc1234.png, so the same id gets a new file each second.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File filePath = new File(dir, "PaintByNumber");

        File filePathWallpaper = new File(filePath, "wallpaper");
        if (!filePathWallpaper.exists()) {
            filePathWallpaper.mkdirs();
        }
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        File file = new File(filePathWallpaper, "w_"
                + id + time + ".png");
        if (file.exists()) {
            file.delete();
        }

        IoUtils.saveBitmapPng(bitmap, file);

        // A save that produced no file returns null, which saveWallpaperFile turns into an empty
        // Optional.
        if (!file.exists()) {
            return null;
        }

        try {
            // The media-scan broadcast lists the file in galleries; if it fails, the stack trace
            // is printed and the file is still returned.
            Uri uri = BitmapUtils.toContentUri(PbnApplicationLike.getInstance(), file);
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            PbnApplicationLike.getInstance().sendBroadcast(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return file;
    }

}
