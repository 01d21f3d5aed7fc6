/*
 * Receives the alarm broadcasts and, from the integer notify_type extra, shows the matching
 * notification and schedules that kind's next occurrence.
 */
package com.minovex.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.log.Logger;
import com.minovex.notification.schedule.MorningReminderNotify;
import com.minovex.notification.schedule.NewImageNotify;
import com.minovex.notification.schedule.NoonReminderNotify;
import com.minovex.notification.schedule.RecommendNotify;

public class NotifyReceiver extends BroadcastReceiver {
    /**
     * The tag is taken from NotificationHelper, so this receiver's log lines appear under that
     * class's name.
     */
    private final static String TAG = NotificationHelper.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug(TAG, "receive notify broadcast");
        // A missing extra yields -1, and any negative type ends handling without showing or
        // scheduling anything.
        int notifyType = intent.getIntExtra("notify_type", -1);
        if (notifyType < 0) {
            Logger.debug(TAG, "receive intercepted, because notifyType < 0");
            return;
        }
        // Each branch shows its notification and then schedules the next one, so every delivered
        // alarm arms the following one; a type matching no kind is ignored and schedules nothing.
        if (notifyType == MorningReminderNotify.getTypeId()) {
            MorningReminderNotify notify = new MorningReminderNotify();
            notify.showNotification(context);
            notify.scheduleNext(context);
        } else if (notifyType == NewImageNotify.getTypeId()) {
            NewImageNotify notify = new NewImageNotify();
            notify.showNotification(context);
            notify.scheduleNext(context);
        } else if (notifyType == RecommendNotify.getTypeId()) {
            RecommendNotify notify = new RecommendNotify();
            notify.showNotification(context);
            notify.scheduleNext(context);
        } else if (notifyType == NoonReminderNotify.getTypeId()) {
            NoonReminderNotify notify = new NoonReminderNotify();
            notify.showNotification(context);
            notify.scheduleNext(context);
        }
    }
}
