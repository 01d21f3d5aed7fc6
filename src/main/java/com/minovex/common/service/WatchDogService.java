/*
 * Runs a service that does no work but asks to be kept running. start launches it from any Context
 * and only logs failures, onStartCommand requests sticky restarts, and binding returns no binder.
 */
package com.minovex.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

public class WatchDogService extends Service {
    private static String TAG = "WatchDogService";

    public static void start(Context context) {
        try {
            Intent mServiceIntent = new Intent(context, WatchDogService.class);
            // This flag lets the intent reach components of a package that is in the stopped
            // state.
            mServiceIntent.setFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.startService(mServiceIntent);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "watch dog launch failed, cause : " + e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
