/*
 * DownloadMonitor that only logs OkDownload task lifecycle events under the engine's TAG, with the
 * task and any breakpoint info, resume cause or end cause. It changes no state.
 */
package com.minovex.common.download.okdownload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.liulishuo.okdownload.DownloadMonitor;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.common.log.Logger;

class OkDownloadListener implements DownloadMonitor {
    @Override
    public void taskStart(DownloadTask task) {
        Logger.debug(OkDownloadEngine.TAG, "taskStart", task.toString());
    }

    @Override
    public void taskDownloadFromBreakpoint(@NonNull DownloadTask task, @NonNull BreakpointInfo task1) {
        Logger.debug(OkDownloadEngine.TAG, "taskDownloadFromBreakpoint", task.toString(), task1.toString());
    }

    @Override
    public void taskDownloadFromBeginning(@NonNull DownloadTask task, @NonNull BreakpointInfo task1, @Nullable ResumeFailedCause task2) {
        // task2 may be null when no resume-failure cause applies; it is passed to the logger as it
        // is.
        Logger.debug(OkDownloadEngine.TAG, "taskDownloadFromBeginning", task.toString(), task1.toString(), task2);
    }

    @Override
    public void taskEnd(DownloadTask task, EndCause task3, @Nullable Exception task2) {
        Logger.debug(OkDownloadEngine.TAG, "taskEnd", task, task3, task2);
    }
}
