/*
 * Stand-in for the ByteDance AppLog SDK (com.bytedance.applog), which no registry serves. Events
 * are written to the log (when enabled) instead of being sent.
 */
package com.bytedance.applog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

public final class AppLog {
    private static final String TAG = "AppLog";
    private static boolean enableLog;

    private AppLog() {
    }

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    public static void init(Context context, InitConfig config) {
        if (enableLog) {
            Log.d(TAG, "init " + config);
        }
    }

    public static void onEventV3(String event, JSONObject params) {
        if (enableLog) {
            Log.d(TAG, event + " " + params);
        }
    }

    public static void onEventV3(String event, Bundle params) {
        if (enableLog) {
            Log.d(TAG, event + " " + params);
        }
    }
}
