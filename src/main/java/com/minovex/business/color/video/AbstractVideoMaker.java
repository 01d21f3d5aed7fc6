/*
 * Base VideoMaker that turns a saved coloring into an MP4 under Downloads/PaintByNumber/video.
 * start checks WRITE_EXTERNAL_STORAGE through Dexter, with AlertDialog2 as the listener. On grant,
 * generateVideo loads TaskInputs from VideoDataFactory on an io thread and passes them to
 * encodeVideo. encodeVideo starts videoCallback, whose listener posts failure, progress and
 * completion to the main thread through handler. The protected on* methods are the steps
 * subclasses override. The destroyed flag is checked at each asynchronous step, so nothing more
 * runs after destroy, which disposes the load, cancels encoding and drops pending posts.
 */
package com.minovex.business.color.video;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.Nullable;

import com.common.log.Logger;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.common.util.Optional;
import com.minovex.permission.AlertDialog2;
import com.obritor.ovideo.VideoProcessTask.TaskInputs;
import com.obritor.ovideo.VideoProcessTask.TaskListener;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public abstract class AbstractVideoMaker implements VideoMaker {

    protected Activity activity;
    protected View view;

    /**
     * The current data-load subscription, stored in onSubscribe and disposed before a new load or
     * on destroy.
     */
    protected Disposable disposable;
    /**
     * True from onLoadDataStart until a load error, an encode failure, completion or destroy;
     * exposed through isLoading.
     */
    protected boolean loading = false;
    /**
     * volatile so the write in destroy is seen by the encoder listener callbacks, which test it
     * before posting to the handler.
     */
    protected volatile boolean destroyed = false;
    protected final String tag = this.getClass().getSimpleName();

    /**
     * Wraps the encoder to log cancel, success and failure analytics after the base class
     * handling; encodeVideo reuses this one instance for every run.
     */
    protected com.obritor.ovideo.VideoMaker videoCallback = new com.obritor.ovideo.VideoMaker() {
        @Override
        protected void onComplete(boolean isAbort) {
            super.onComplete(isAbort);
            if (isAbort) {
                PbnAnalyze.GeVideoEvents.logCancel();
            } else {
                PbnAnalyze.GeVideoEvents.logSuccess();
            }
        }

        @Override
        protected void onFailed(int code, String msg) {
            super.onFailed(code, msg);
            PbnAnalyze.GeVideoEvents.logFail();
        }
    };
    /**
     * Bound to the main looper, so every posted dispatch runs the on* hooks on the UI thread.
     */
    protected Handler handler;

    public AbstractVideoMaker(Activity activity, View view) {
        this.activity = activity;
        this.view = view;
        handler = new Handler(Looper.getMainLooper());
    }

    protected void onStart() {
        Logger.info(tag, "onStartCalled");
    }

    protected void onPermissionGranted(String id, int type, int mode, @Nullable Bitmap bitmap, boolean isPaused) {
        Logger.info(tag, "onPermGranted");
        generateVideo(id, type, mode, bitmap, isPaused);
    }

    protected void onLoadDataStart() {
        Logger.info(tag, "onLoadDataStart");
        loading = true;
    }

    protected void onLoadDataError() {
        Logger.error(tag, "onLoadDataErr");
        loading = false;
    }

    /**
     * Encoding starts from here, so an override that does not call super never produces a video.
     */
    protected void onLoadDataDone(String id, TaskInputs data) {
        Logger.info(tag, "onLoadDataDone");
        encodeVideo(id, data);
    }

    protected void onVideoMakeStart(boolean success) {
        Logger.info(tag, "onVideoMakeStart");
    }

    /**
     * Only failure, load error, completion and destroy reset loading; progress and start leave it
     * set.
     */
    protected void onVideoMakeFailed(int errorCode, String msg) {
        Logger.error(tag, "onVideoMakeFailed " + errorCode + ":" + msg);
        loading = false;
    }

    protected void onVideoMakeProgress(int total, int curr) {
        Logger.info(tag, "onVideoMakeProgress " + total + "--" + curr);
    }

    protected void onVideoMakeComplete(boolean isAbort, String path) {
        loading = false;
        if (isAbort) {
            Logger.error(tag, "onVideoMakeComplete ABORT=" + "true");
        } else {
            Logger.warn(tag, "onVideoMakeComplete ABORT=" + "false out=" + path);
        }
    }

    /**
     * Returns false only after destroy. true means the permission check was launched, not that a
     * video exists, because everything after it runs asynchronously.
     */
    @Override
    public boolean start(String id, int type, int mode, @Nullable Bitmap bitmap, boolean isPaused) {
        if (destroyed) {
            return false;
        }
        Logger.warn(tag, "start " + id);
        onStart();

        // The dialog acts as the Dexter permission listener: a grant continues to
        // onStoragePermissionGranted, and the positive button is labelled as the settings action.
        // The snackbar callbacks only log.
        AlertDialog2 alertDialog2 = AlertDialog2.Builder
                .create(view, R.string.pbn_alert_storage_required_download)
                .setPositiveText(R.string.pbn_common_btn_settings)
                .setOnGranted(response -> {
                    onStoragePermissionGranted(id, type, mode, bitmap, isPaused, response);
                })
                .setSnackbarCallback(new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar sb) {
                        Logger.info("permission", " ========> ");
                    }

                    @Override
                    public void onDismissed(Snackbar transientBottomBar, int event) {
                        Logger.info("permission", " ========> ");
                    }
                })
                .build();
        Dexter.withActivity(activity)
                .withPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(alertDialog2)
                .check();

        return true;
    }

    private void onStoragePermissionGranted(String id, int type, int mode, Bitmap bitmap, boolean isPaused, PermissionGrantedResponse response) {
        Logger.info("permission", " STORAGE permission granted");
        onPermissionGranted(id, type, mode, bitmap, isPaused);
    }

    /**
     * Exits after destroy; otherwise any earlier load is disposed first so that only one load
     * result reaches handleResult.
     */
    private void generateVideo(String id, int type, int mode, @Nullable Bitmap bitmap, boolean isPaused) {
        if (destroyed) {
            return;
        }
        if (disposable != null) {
            disposable.dispose();
        }
        onLoadDataStart();

        // type 1: data from files, type 2: data from a bitmap
        Observable<Optional<TaskInputs>> observable;
        // Any type other than 1 or 2 throws before a subscription is made.
        if (type == 1) {
            observable = VideoDataFactory.loadFromFile(id, mode, isPaused);
        } else if (type == 2) {
            observable = VideoDataFactory.loadFromBitmap(id, bitmap, mode, isPaused);
        } else {
            throw new RuntimeException("not support type");
        }

        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Optional<TaskInputs>>() {
                    @Override
                    public void onNext(Optional<TaskInputs> result) {
                        handleResult(id, result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        if (throwable != null) {
                            throwable.printStackTrace();
                        }
                        // A load error that arrives after destroy is dropped, so no hook runs on a
                        // torn-down maker.
                        if (destroyed) {
                            return;
                        }
                        onLoadDataError();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeping the Disposable lets a later generateVideo or destroy cancel this
                        // load.
                        disposable = d;
                    }

                    public void handleResult(String id, Optional<TaskInputs> result) {
                        if (destroyed) {
                            return;
                        }
                        // The NULL sentinel means the factory found a required input missing and
                        // goes to onLoadDataError; any other result passes its value on to
                        // encoding.
                        if (result == Optional.NULL) {
                            onLoadDataError();
                        } else {
                            onLoadDataDone(id, result.value);
                        }
                    }
                });
    }

    @Override
    public final boolean isLoading() {
        return loading;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Repeat calls return at once after logging; the first call sets destroyed before it cancels
     * anything, so callbacks already running see the flag.
     */
    @Override
    public void destroy() {
        Logger.info(tag, "destroy");
        if (destroyed) {
            return;
        }
        destroyed = true;
        loading = false;
        if (disposable != null) {
            disposable.dispose();
        }
        // The listener set in encodeVideo is detached before cancel; its callbacks also return
        // early once destroyed is true.
        if (videoCallback != null) {
            videoCallback.clearListener();
            videoCallback.cancel();
        }
        // A null token removes every pending post, so queued progress or completion dispatches
        // never run after destroy.
        handler.removeCallbacksAndMessages(null);
    }

    private void encodeVideo(String id, TaskInputs singleVideoData) {
        // videoCallback is shared across runs, so any earlier encode is cancelled before its
        // listener is replaced.
        videoCallback.cancel();
        // 新建视频文件，并检查有效性
        File outputBase = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File dir = new File(outputBase, "PaintByNumber");
        File subDir = new File(dir, "video");
        if (!subDir.exists()) {
            subDir.mkdirs();
        }
        // The name is the id plus whole seconds: id "abc" with currentTimeMillis 1234567 gives
        // 1234567 / 1000 = 1234 and "abc_1234.mp4".
        final File outputFile = new File(subDir, id + "_" + System.currentTimeMillis() / 1000 + ".mp4");
        // Two starts in the same second produce the same name. In that case the old file is
        // deleted and this run encodes the video again under that name.
        if (outputFile.exists()) {
            outputFile.delete();
        }

        // The listener's callbacks check destroyed first and then post to the main handler, so the
        // hooks always run on the UI thread.
        videoCallback.setListener(new TaskListener() {
            @Override
            public void onFailed(int error, String msg) {
                if (destroyed) {
                    return;
                }
                handler.post(() -> this.dispatchFailed(error, msg));
            }

            private void dispatchFailed(int error, String msg) {
                onVideoMakeFailed(error, msg);
            }

            @Override
            public void onProgress(int total, int curr) {
                if (destroyed) {
                    return;
                }
                handler.post(() -> this.dispatchProgress(total, curr));
            }

            private void dispatchProgress(int total, int curr) {
                onVideoMakeProgress(total, curr);
            }

            @Override
            public void onComplete(boolean isAbort) {
                if (destroyed) {
                    return;
                }
                // The media store entry is added on the callback thread before posting, and only
                // for a run that was not aborted.
                if (!isAbort) {
                    addToMediaStore(outputFile);
                }
                handler.post(() -> this.dispatchComplete(isAbort, outputFile));
            }

            private void dispatchComplete(boolean isAbort, File out) {
                onVideoMakeComplete(isAbort, out.getAbsolutePath());
            }
        });
        // The success flag from the encoder start is passed to onVideoMakeStart.
        boolean success = videoCallback.start(outputFile.getAbsolutePath(), singleVideoData);
        onVideoMakeStart(success);
    }

    /**
     * Returns false when the file is missing or when inserting the entry or sending the broadcast
     * throws, and true once both have run.
     */
    private static boolean addToMediaStore(File f) {
        if (!f.exists()) {
            return false;
        }
        Context context = PbnApplicationLike.getInstance();
        try {
            // 放到本地收集中
            ContentValues values = new ContentValues();
            // Size metadata is fixed at 512 by 512 for every file passed in.
            values.put(MediaStore.MediaColumns.WIDTH, 512);
            values.put(MediaStore.MediaColumns.HEIGHT, 512);
            values.put(MediaStore.MediaColumns.RESOLUTION, "512x512");
            // DATE_TAKEN is given in milliseconds.
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis()); // ms
            values.put(MediaStore.MediaColumns.ARTIST, "Paint by number");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4");
            // The DATA column records the absolute file path, and the scan broadcast carries the
            // uri returned by the insert.
            values.put(MediaStore.MediaColumns.DATA, f.getAbsolutePath());
            ContentResolver mResolver = context.getContentResolver();
            Uri uri = mResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // 发送广播发现新文件
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
            context.sendBroadcast(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
