package com.minovex.adsdk;

import android.util.Log;

public class AdLog {

    public static boolean debugEnabled = false;

    final static String TAG = "ADSDK_adconfig";

    /**
     * Writes nothing unless debugEnabled is set, and it starts false.
     */
    public static void logDebug(String tag, String message){
        if (debugEnabled == false)
            return;
        Log.d(tag, message);
    }

    public static void logMessage(String message){
        logDebug(TAG, message);
    }


}
