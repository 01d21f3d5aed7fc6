/*
 * Stand-in for com.brinetec.android.plugin.util.AsyncTaskRunner (payment plug-in, not served):
 * runs the tasks one after another on a worker thread and hands their results, in order, to the
 * listener on the main thread.
 */
package com.brinetec.android.plugin.util;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class AsyncTaskRunner<T> {

    public interface AsyncResultListener<R> {
        void onResult(R result);

        void onFailure(Exception e);
    }

    @SuppressWarnings("unchecked")
    public <R> void execute(final AsyncResultListener<List<R>> listener, final Callable... tasks) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            List<R> results = new ArrayList<>();
            try {
                for (Callable task : tasks) {
                    results.add((R) task.call());
                }
                main.post(() -> listener.onResult(results));
            } catch (Exception e) {
                main.post(() -> listener.onFailure(e));
            }
        }, "plugin-async").start();
    }
}
