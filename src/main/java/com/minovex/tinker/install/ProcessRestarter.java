package com.minovex.tinker.install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.minovex.common.base.ActivityTracker;

/**
 * When to restart the process after a hot patch was installed: right away when no screen of the
 * app is visible, otherwise once the device screen goes off.
 */
public class ProcessRestarter {

    public static boolean isInBackground() {
        return ActivityTracker.startedCount <= 0;
    }

    /**
     * Calls back once, the next time the screen turns off.
     */
    public static class ScreenWaiter {

        public interface RestartCallback {
            void onRestart();
        }

        public ScreenWaiter(Context context, final RestartCallback callback) {
            final Context appContext = context.getApplicationContext();
            appContext.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                        appContext.unregisterReceiver(this);
                        callback.onRestart();
                    }
                }
            }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        }
    }
}
