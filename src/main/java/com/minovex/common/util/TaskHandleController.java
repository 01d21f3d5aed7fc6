/*
 * Schedules one task on a Handler at one or more delays and wraps it so that nothing runs once
 * destroy has been called. Each scheduleDelay call first removes earlier pending posts. destroy is
 * permanent, because scheduleDelay refuses to schedule afterwards.
 */
package com.minovex.common.util;

import android.os.Handler;

import com.common.log.Logger;

public final class TaskHandleController {

    private static final String TAG = "TaskHandleController";
    private final Runnable task;
    private final String taskName;
    private boolean destroyed;
    private final Handler handler;

    public TaskHandleController(Handler handler, Runnable task, String taskName) {
        this.handler = handler;
        this.task = new GuardedRunnable(task);
        this.taskName = taskName;
    }

    public void cancel() {
        handler.removeCallbacks(task);
    }

    public void scheduleDelay(long... times) {
        Logger.verbose(TAG, taskName, "scheduleDelay", times);
        if (destroyed) {
            Logger.warn(TAG, taskName, "call scheduleDelay after destroy");
            return;
        }
        // Clears earlier posts first, so delays 100 and 500 run the task exactly twice, at 100 and
        // 500 ms.
        handler.removeCallbacks(task);
        for (long time : times) {
            handler.postDelayed(task, time);
        }
        destroyed = false;
    }

    public void destroy() {
        Logger.debug(TAG, taskName, "destroy");
        destroyed = true;
        handler.removeCallbacks(task);
    }

    private class GuardedRunnable implements Runnable {

        Runnable delegate;

        GuardedRunnable(Runnable delegate) {
            this.delegate = delegate;
        }

        @Override
        public void run() {
            // Checked when the task runs, so a post already queued when destroy is called is
            // skipped too.
            if (destroyed)
                return;
            delegate.run();
        }
    }
}
