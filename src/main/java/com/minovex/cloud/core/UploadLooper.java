/*
 * Runs the upload loop on its own thread: it blocks on a shared deque of task entities and handles
 * each with a network request chosen by task type. After a success it removes the task's database
 * row and cache directory, records the sync time and broadcasts that data was uploaded. The first
 * failure ends the loop and shows a toast, leaving that task's row and files in place; an
 * interrupt or a cleared running flag also ends it. Total uploads report their errors through a
 * ResultHolder for analytics.
 */
package com.minovex.cloud.core;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.log.Logger;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.cloud.result.ResultHolder;
import com.minovex.cloud.result.UploadError;
import com.minovex.cloud.core.task.append.AppendUploadProcessor;
import com.minovex.cloud.upload.delete.WorkIdTask;
import com.minovex.cloud.upload.total.TotalUploadProcessor;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.cloud.util.FileUtils;
import com.minovex.data.db.entities.SyncUpTaskCacheEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.ToastUtils;
import com.minovex.restful.bean.BaseResp2;
import com.minovex.restful.bean.JsonResp;
import com.minovex.restful.bean.Status;
import com.minovex.restful.bean.work.WorkDetailBoxed;
import com.minovex.restful.net.RequestFactory;
import com.minovex.restful.net.ResponseParser;

import java.io.IOException;
import java.util.concurrent.BlockingDeque;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class UploadLooper implements Runnable {

    private static final String TAG = "CloudUpLooper";
    /**
     * Guards running for setRunning and isRunning, which other threads call.
     */
    private final Object lock = new Object();

    private boolean running;
    /**
     * Package-visible so the manager adds tasks directly; any thread may add, only run takes.
     */
    final BlockingDeque<SyncUpTaskCacheEntity> queue;

    UploadLooper(BlockingDeque<SyncUpTaskCacheEntity> queue) {
        this.queue = queue;
    }

    public void setRunning(boolean running) {
        synchronized (lock) {
            this.running = running;
        }
    }

    public boolean isRunning() {
        synchronized (lock) {
            return running;
        }
    }

    @Override
    public void run() {
        Logger.info(TAG, "START");
        // Set here, not at construction, so isRunning stays false until the thread has actually
        // started.
        running = true;

        // The flag is checked only between tasks; a stop while the thread is blocked in take
        // relies on the interrupt.
        while (isRunning()) {
            SyncUpTaskCacheEntity t;
            try {
                t = queue.take();
            } catch (InterruptedException e) {
                Logger.warn(TAG, "interrupted !");
                running = false;
                break;
            }

            // type 1: total upload; 2, 3, 4, 5, 7: append; 6: delete work
            boolean ret;
            // Unknown types fall to the last branch and count as success, so they are finished and
            // deleted like processed ones.
            int type = t.getTaskType();
            if (type == SyncUpTaskCacheEntity.TASK_TYPE_TOTAL_UPLOAD) {
                ResultHolder result = new ResultHolder();
                ret = processTotalUpload(t, result);
                if (ret) {
                    PbnAnalyze.DataSyncEvents.logLoginSuccess();
                } else {
                    PbnAnalyze.DataSyncEvents.logUploadFail(result.result);
                }
            } else if (type == SyncUpTaskCacheEntity.TASK_TYPE_WORK
                    || type == SyncUpTaskCacheEntity.TASK_TYPE_HINT
                    || type == SyncUpTaskCacheEntity.TASK_TYPE_BADGE
                    || type == SyncUpTaskCacheEntity.TASK_TYPE_BONUS
                    || type == SyncUpTaskCacheEntity.TASK_TYPE_MERGE_DATA) {
                ret = processAppendWork(t);
                PbnAnalyze.DataSyncEvents.logProcResult(ret);
            } else if (type == SyncUpTaskCacheEntity.TASK_TYPE_DELETE_WORK) {
                ret = processDelWork(t);
                PbnAnalyze.DataSyncEvents.logProcResult(ret);
            } else {
                ret = true;
            }

            // A failed task is not finished, so its row stays for the next recovery load; the loop
            // stops instead of retrying or skipping it.
            if (!ret) {
                running = false;
                postSyncFailed();
                break;
            }
            finishTask(t);
            // Stored in seconds, e.g. 12345 ms becomes 12.
            CloudUserStore.updateLastSync(System.currentTimeMillis() / 1000);
            markUserSynced();
        }
        running = false;
        Logger.info(TAG, "END");
    }

    private void postSyncFailed() {
        // Toasts must be shown on the UI thread, so this is posted from the loop thread.
        ToastUtils.runOnUiThread(() -> showSyncFailedToast());
    }

    private static void showSyncFailedToast() {
        ToastUtils.showShortToast(R.string.pbn_sync_failed);
    }

    private void markUserSynced() {
        CloudUserStore.broadcastDataUploaded();
    }

    /**
     * Deletes the row by id first, then the cache dir named by the key; a task with an empty key
     * has no files to remove.
     */
    private void finishTask(SyncUpTaskCacheEntity t) {
        ColorImageRepository.getInstance().getDatabase().syncUpTaskCacheDao().deleteById(t.getId());
        String key = t.getCacheFileKey();
        if (!TextUtils.isEmpty(key)) {
            FileUtils.deleteRecursively(DirHelper.getDir(key));
        }
    }

    /**
     * Returns false when no work id can be derived from the task or the call throws IOException.
     */
    private boolean processDelWork(SyncUpTaskCacheEntity t) {
        Logger.debug(TAG, "realProcessDelWorkUpload");
        String id = new WorkIdTask(t).getWorkId();
        if (id == null) {
            Logger.warn(TAG, "call del work data fail");
            return false;
        }

        Request req = RequestFactory.deleteWorkRequest(ColorImageRepository.baseUrl, id);
        Call call = ColorImageRepository.getInstance().getHttpClient().newCall(req);
        try {
            Response r = call.execute();
            BaseResp2 status = ResponseParser.parseResponse(r, JsonResp.class);
            if (status != null && status.isSuccess()) {
                return true;
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds the body from the task and the current user id with AppendUploadProcessor and sends
     * it with userSyncPutRequest. Success needs a parsed response whose status reports success.
     */
    private boolean processAppendWork(SyncUpTaskCacheEntity t) {
        Logger.debug(TAG, "realProcessAppendUpload type=" + t.getTaskType());
        String uid = CloudUserStore.getCloudUserId();
        if (uid == null) {
            Logger.warn(TAG, "get uid NULL");
            return false;
        }
        AppendUploadProcessor processor = new AppendUploadProcessor(t, uid);
        WorkDetailBoxed boxed = processor.process();
        if (boxed == null) {
            Logger.warn(TAG, "call append bean data fail");
            return false;
        }
        Request req = RequestFactory.userSyncPutRequest(ColorImageRepository.baseUrl, boxed);
        Call call = ColorImageRepository.getInstance().getHttpClient().newCall(req);
        try {
            Response r = call.execute();
            BaseResp2 status = ResponseParser.parseResponse(r, JsonResp.class);
            if (status != null && status.isSuccess()) {
                return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Like processAppendWork, but the body comes from the task's cached files through
     * TotalUploadProcessor and is sent with userSyncPostRequest; on failure an UploadError is
     * stored in result.
     */
    private boolean processTotalUpload(SyncUpTaskCacheEntity t, @NonNull ResultHolder result) {
        Logger.debug(TAG, "realProcessTotalUpload");

        String uid = CloudUserStore.getCloudUserId();
        if (uid == null) {
            Logger.warn(TAG, "get uid NULL");
            return false;
        }
        TotalUploadProcessor processor = new TotalUploadProcessor(t.getCacheFileKey(), uid, result);
        WorkDetailBoxed boxed = processor.upload();
        if (boxed == null) {
            Logger.warn(TAG, "call total bean data fail");
            return false;
        }
        Request req = RequestFactory.userSyncPostRequest(ColorImageRepository.baseUrl, boxed);
        Call call = ColorImageRepository.getInstance().getHttpClient().newCall(req);

        try {
            Response r = call.execute();
            BaseResp2 status = ResponseParser.parseResponse(r, JsonResp.class);
            if (status != null && status.isSuccess()) {
                return true;
            }

            // The code shows where it failed: 200 when the response could not be parsed, with the
            // HTTP code in the message, e.g. httpcode=500; 201 when the server answered without
            // success, with code:message or null status.
            UploadError error;
            if (status == null) {
                error = new UploadError(200);
                error.message = "httpcode=" + r.code();
            } else {
                error = new UploadError(201);
                Status statusBean = status.getStatus();
                if (statusBean == null) {
                    error.message = "null status";
                } else {
                    error.message = statusBean.getCode() + ":" + statusBean.getMessage();
                }
            }
            result.setResult(error);
            return false;
        } catch (IOException e) {
            // 202 for an IOException; the message is taken from the cause when there is one, else
            // from the exception itself.
            String cause = e.getCause() != null ? e.getCause().getMessage() : e.getMessage();
            UploadError error = new UploadError(202);
            error.message = cause;
            result.setResult(error);
            e.printStackTrace();
            return false;
        }
    }

}
