/*
 * Thin wrapper around android.util.Log in which every method writes only while debugEnabled is
 * true, so turning that one flag off silences all SDK output at once. The overloads map onto
 * Log.d, Log.i, Log.w and Log.e, and logMessage supplies the fixed tag.
 */
package com.minovex.adsdk;

import android.util.Log;

public class AdLog {

    /**
     * Public and mutable, and nothing here sets it, so output stays off until another class sets
     * it to true.
     */
    public static boolean debugEnabled = false;

    final static String TAG = "ADSDK_adconfig";

    public static void logDebug(String tag, String message){
        if (debugEnabled == false)
            return;
        Log.d(tag, message);
    }

    public static void logMessage(String message){
        logDebug(TAG, message);
    }

    public static void debug(String tag, String message) {
        logDebug(tag, message);
    }

    public static void debug(String tag, String message, Throwable t) {
        if (debugEnabled) Log.d(tag, message, t);
    }

    public static void debugThrowable(String tag, String message, Throwable t) {
        debug(tag, message, t);
    }

    public static void log(String tag, String message) {
        logDebug(tag, message);
    }

    public static void info(String tag, String message) {
        if (debugEnabled) Log.i(tag, message);
    }

    public static void logInfo(String tag, String message) {
        info(tag, message);
    }

    public static void warn(String tag, String message) {
        if (debugEnabled) Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        if (debugEnabled) Log.e(tag, message);
    }

    public static void logError(String tag, String message) {
        error(tag, message);
    }

}
