/*
 * Wraps a DownloadTask in a FutureTask producing a DownloadResult; create builds both for one URL
 * and target file. Cancelling with interruption also cancels the task's HTTP call, so a blocked
 * request is aborted at the HTTP level too.
 */
package com.minovex.preload.download;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.concurrent.FutureTask;

import okhttp3.OkHttpClient;

public class DownloadFuture extends FutureTask<DownloadResult> {

    private DownloadTask task;

    public static FutureTask<DownloadResult> create(OkHttpClient client, String url, File file){
        DownloadTask task = new DownloadTask(client,url,file);

        DownloadFuture future = new DownloadFuture(task);

        return future;
    }

    private DownloadFuture(@NonNull DownloadTask task) {
        super(task);
        this.task = task;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        if(mayInterruptIfRunning){
            task.cancel();
        }
        return super.cancel(mayInterruptIfRunning);
    }
}
