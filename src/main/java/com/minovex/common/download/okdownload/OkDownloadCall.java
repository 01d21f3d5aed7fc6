/*
 * Runs a batch of items with OkDownload, each into its own randomly named temp file under the
 * cache's download_cache directory. start builds every task first and then enqueues them all. Each
 * task's listener maps events back to the item's position, copies a completed temp file to the
 * item's filePath, and reports progress, completion or failure through the current callback.
 * Canceled tasks only lose their temp file, with no callback. tasks and tempFiles are filled by
 * start, so cancel and the listeners rely on it having run.
 */
package com.minovex.common.download.okdownload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.common.download.DownloadBatch;
import com.minovex.common.download.DownloadCallback;
import com.minovex.common.download.DownloadItem;
import com.minovex.library.base.FileUtils;

import java.io.File;
import java.util.List;
import java.util.UUID;

class OkDownloadCall implements DownloadBatch {

    private final static String TAG = "OkColorDownloadCall";

    private DownloadTask[] tasks;
    /**
     * Parallel to items: tempFiles[i] is where item i downloads before being copied to its
     * filePath.
     */
    private File []tempFiles;
    private DownloadCallback callback;
    private OkDebugListener debugListener;

    private final List<DownloadItem> items;

    OkDownloadCall(List<DownloadItem> items) {
        super();
        this.items = items;
    }

    private void createTempFiles() {
        File file = getDownloadCacheDir();
        if (!file.exists()) {
            file.mkdirs();
        }
        File [] temp = new File[items.size()];
        for (int i = 0; i < temp.length; i++) {
            // A UUID without dashes gives each item a 32-character name, and any file already
            // there is removed so the download starts from nothing.
            File f = new File(file, UUID.randomUUID().toString().replaceAll("-", ""));
            if (f.exists()) {
                f.delete();
            }
            temp[i] = f;
        }
        tempFiles = temp;
    }

    static File getDownloadCacheDir() {
        return new File(PbnApplicationLike.getInstance().getCacheDir(), "download_cache");
    }

    @Override
    public void start() {
        final int size = items.size();
        tasks = new DownloadTask[size];
        createTempFiles();
        for (int i = 0; i < items.size(); i++) {
            DownloadItem item = items.get(i);
            File temp = tempFiles[i];
            DownloadTask.Builder app = new DownloadTask.Builder(item.url, temp).setMinIntervalMillisCallbackProcess(
                    30).setPassIfAlreadyCompleted(true);
            DownloadTask task = null;
            try {
                task = app.build();
            } catch (IllegalArgumentException e) {
                Logger.error(TAG, "build task err", e);
                if (temp.exists()) {
                    Logger.warn(TAG, "try delete file and retry build");
                    temp.delete();
                }
            }
            if (task == null) {
                // 重试
                task = app.build();
            }
            tasks[i] = task;
        }
        for (int i = 0; i < size; i++) {
            // Captured per task so the listener reports the item's position in items.
            final int index = i;
            DownloadTask task = tasks[i];
            task.enqueue(new DownloadListener1() {
                @Override
                public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
                }

                @Override
                public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {

                }

                @Override
                public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
                }

                @Override
                public void progress(@NonNull DownloadTask task, long task1, long task2) {
                    // The callback is read on each event, so one set or replaced after start still
                    // receives later events.
                    DownloadCallback cb = OkDownloadCall.this.callback;
                    if (cb != null) {
                        cb.onProgress(OkDownloadCall.this, index, task1, task2);
                    }
                }

                @Override
                public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause task1, @Nullable Exception task2, @NonNull Listener1Assist.Listener1Model task4) {
                    if (task1.equals(EndCause.COMPLETED)) {
                        // 完成了
                        File temp = tempFiles[index];
                        DownloadItem item = items.get(index);
                        // Any existing destination is deleted first so the copy replaces it.
                        File dest = new File(item.filePath);
                        if (dest.exists()) {
                            dest.delete();
                        }
                        // copy file
                        FileUtils.copyFile(temp, dest);
                        DownloadCallback cb = callback;
                        if (cb != null) {
                            cb.onComplete(OkDownloadCall.this, index);
                        }
                    } else if (task1.equals(EndCause.CANCELED)) {
                        // 主动取消
                        tempFiles[index].delete();
                    } else {
                        // 删除文件
                        tempFiles[index].delete();
                        // Any other end cause reports the cause's enum name as the error text,
                        // such as ERROR or FILE_BUSY.
                        DownloadCallback cb = callback;
                        if (cb != null) {
                            cb.onError(OkDownloadCall.this, index, task1.name());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void cancel() {
        // Cancels all tasks of this batch in one call; their listeners then see CANCELED and
        // delete the temp files.
        DownloadTask.cancel(tasks);
    }

    @Override
    public void setCallback(DownloadCallback cb) {
        this.callback = cb;
    }

    @Override
    public int getSize() {
        return items.size();
    }

    @Override
    public DownloadItem getItem(int index) {
        return items.get(index);
    }

    public void setDebugListener(OkDebugListener listener) {
        throw new RuntimeException("Debug Function!");
    }
}
