/*
 * Writes the device's SDK level, model and primary CPU ABI to the log under the tag PbnLog, and on
 * API 21 and above also writes the full list of supported ABIs.
 */
package com.minovex.common.util;

import android.os.Build;
import android.util.Log;

import java.util.Arrays;

public final class DeviceInfoLogger {
    private static final String TAG = "PbnLog";

    public static void logDeviceInfo() {
        Log.i(TAG, "device sdk=" + Build.VERSION.SDK_INT);
        Log.i(TAG, "device model=" + Build.MODEL);
        Log.i(TAG, "device cpu=" + Build.CPU_ABI);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.i(TAG, "device support abi=s" + Arrays.toString(Build.SUPPORTED_ABIS));
        }
    }
}
