/*
 * Posts runnables to the main thread through one shared Handler; removeCallback drops pending
 * posts of that same Runnable instance.
 */
package com.minovex.library.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void post(Runnable r) {
        HANDLER.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        HANDLER.postDelayed(r, delayMillis);
    }

    public static void removeCallback(Runnable r) {
        HANDLER.removeCallbacks(r);
    }
}
