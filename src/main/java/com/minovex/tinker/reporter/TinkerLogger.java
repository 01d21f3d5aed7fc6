/*
 * Installs a TinkerLog implementation that turns every level call into one Log.println to logcat
 * and two callback calls: first the priority, then "tag: message". A stack-trace call adds a third
 * callback call that carries the trace text. The anonymous implementation holds the callback until
 * another implementation replaces it.
 */
package com.minovex.tinker.reporter;

import android.util.Log;

import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Routes Tinker's log output to a callback: each line gives its priority (android.util.Log level)
 * and then its text. Lines still go to logcat as well.
 */
public class TinkerLogger {

    public interface LogCallback {
        /**
         * Always comes right before the onLog(String) call for the same line, so a receiver can
         * pair the two calls by order.
         */
        void onLog(int priority);

        void onLog(String msg);
    }

    /**
     * callback must not be null, because every log line calls it without a check.
     */
    public static void setLogCallback(final LogCallback callback) {
        TinkerLog.setTinkerLogImp(new TinkerLog.TinkerLogImp() {
            @Override
            public void v(String tag, String format, Object... params) {
                log(Log.VERBOSE, tag, format, params);
            }

            @Override
            public void i(String tag, String format, Object... params) {
                log(Log.INFO, tag, format, params);
            }

            @Override
            public void w(String tag, String format, Object... params) {
                log(Log.WARN, tag, format, params);
            }

            @Override
            public void d(String tag, String format, Object... params) {
                log(Log.DEBUG, tag, format, params);
            }

            @Override
            public void e(String tag, String format, Object... params) {
                log(Log.ERROR, tag, format, params);
            }

            @Override
            public void printErrStackTrace(String tag, Throwable tr, String format, Object... params) {
                log(Log.ERROR, tag, format, params);
                // The trace arrives as a String call with no priority call before it, so it
                // follows the ERROR line's message as an unpaired call.
                callback.onLog(Log.getStackTraceString(tr));
            }

            private void log(int priority, String tag, String format, Object... params) {
                // Formats only when params are given, so a format with a literal % and no params
                // passes unchanged. For example, "load %d" with params {2} gives "load 2".
                String msg = (params == null || params.length == 0) ? format : String.format(format, params);
                Log.println(priority, tag, msg);
                callback.onLog(priority);
                callback.onLog(tag + ": " + msg);
            }
        });
    }
}
