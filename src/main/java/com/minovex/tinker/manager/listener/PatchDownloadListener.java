/*
 * Adapts OkDownload's DownloadListener1 so that a subclass has one hook to implement. The start,
 * retry, connect and progress callbacks are deliberately empty, and taskEnd is the only place that
 * leads to the hook.
 */
package com.minovex.tinker.manager.listener;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;

/**
 * OkDownload listener for the hot-patch file: only a completed download is reported, through
 * onDownloadCompleted().
 */
public abstract class PatchDownloadListener extends DownloadListener1 {

    /**
     * Receives no task, cause or file, so a subclass must keep its own reference to where the
     * patch was saved.
     */
    public abstract void onDownloadCompleted();

    @Override
    public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
    }

    @Override
    public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
    }

    @Override
    public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
        // Any other end cause ends silently, and realCause is not examined, so a failed or
        // cancelled download is not reported here.
        if (cause == EndCause.COMPLETED) {
            onDownloadCompleted();
        }
    }
}
