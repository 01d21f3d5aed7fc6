/* Stand-in for com.brinetec.android.plugin.util.PluginLog (payment plug-in, not served): logcat output. */
package com.brinetec.android.plugin.util;

import android.util.Log;

public class PluginLog {
    private static final String TAG = "PayPlugin";

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
