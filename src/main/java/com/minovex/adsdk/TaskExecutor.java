/*
 * Runs submitted Runnables on one shared pool of three threads that is created on the first
 * execute call and reused afterward.
 */
package com.minovex.adsdk;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class TaskExecutor {
    private static ExecutorService executor;

    public static void execute(Runnable runnable) {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(3);
        }

        executor.submit(runnable);
    }
}
