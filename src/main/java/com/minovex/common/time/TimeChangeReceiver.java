/*
 * Listens for system clock and time zone changes, and on either one clears the server time offset
 * kept by UserTimestamp. A stored offset is therefore not applied after the device clock has
 * moved. register attaches a new receiver for both broadcasts to the application context.
 */
package com.minovex.common.time;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.data.timestamp.UserTimestamp;

public class TimeChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions fall through the switch without effect.
        switch (intent.getAction()) {
            case Intent.ACTION_TIME_CHANGED:
                Logger.error("_______________  用户修改了系统时间");
                UserTimestamp.clearServerOffset();
                break;
            case Intent.ACTION_TIMEZONE_CHANGED:
                Logger.error("_______________  用户修改了时区");
                UserTimestamp.clearServerOffset();
                break;
        }
    }

    public static void register(PbnApplicationLike app) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        // Each call registers a fresh instance, so calling register twice makes two receivers
        // handle every broadcast.
        app.getApplication().registerReceiver(new TimeChangeReceiver(), filter);
    }
}
