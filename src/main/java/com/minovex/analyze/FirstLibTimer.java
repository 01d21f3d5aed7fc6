/*
 * Times a new user's first coloring session across pauses and reports it once. The new-user flag
 * is stored in Prefs and cached in a static field; while it is false, every public method returns
 * at once. startTiming and pauseTiming drive a lazily created Stopwatch. reportAndReset logs the
 * elapsed time with the given count, discards the stopwatch and clears the flag, so no later
 * report follows. All state is static and is shared without locking by methods marked for the UI
 * thread.
 */
package com.minovex.analyze;

import androidx.annotation.UiThread;

import com.minovex.library.base.Prefs;

public class FirstLibTimer {

    private static final String KEY = "anl_nuser_first_lib_anl";

    /**
     * Null until first read; after that it mirrors the Prefs value, which setNewUser keeps in
     * step, so Prefs is read only once.
     */
    private static Boolean cachedNewUser;

    private static Stopwatch stopwatch;

    public static void setNewUser(boolean newUser) {
        Prefs.putBoolean(KEY, newUser);
        cachedNewUser = newUser;
    }

    private static boolean isBlocked() {
        if (cachedNewUser == null) {
            cachedNewUser = Prefs.getBoolean(KEY, false);
            return !cachedNewUser;
        }
        return !cachedNewUser;
    }

    @UiThread
    public static void startTiming() {
        if (isBlocked()) {
            return;
        }
        if (stopwatch == null) {
            stopwatch = new Stopwatch();
        }
        stopwatch.start();
    }

    @UiThread
    public static void pauseTiming() {
        if (isBlocked()) {
            return;
        }
        if (stopwatch == null) {
            return;
        }
        stopwatch.pause();
    }

    @UiThread
    public static void reportAndReset(int countUnFinished) {
        if (isBlocked()) {
            return;
        }
        if (stopwatch == null) {
            return;
        }
        PbnAnalyze.FirstColorEvents.logFirstColor(countUnFinished, stopwatch.elapsed());
        stopwatch = null;
        setNewUser(false);
    }

    private static class Stopwatch {
        private long startMs = 0;
        private long elapsedMs = 0;

        /**
         * A start while already running is ignored, which keeps the earlier start time.
         */
        void start() {
            if (startMs == 0) {
                startMs = System.currentTimeMillis();
            }
        }

        /**
         * Adds the running interval to elapsedMs and marks the watch as stopped by zeroing
         * startMs. For example, starting at 1000 and pausing at 4000 adds 3000.
         */
        void pause() {
            if (startMs == 0) {
                return;
            }
            long currMs = System.currentTimeMillis();
            long diff = currMs - startMs;
            elapsedMs += diff;
            startMs = 0;
        }

        /**
         * Includes the interval still running when the watch is not paused.
         */
        long elapsed() {
            if (startMs == 0) {
                return elapsedMs;
            }
            return System.currentTimeMillis() - startMs + elapsedMs;
        }
    }
}
