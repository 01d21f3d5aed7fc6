/*
 * Central dispatch for the four scheduled notification kinds: it recognises their intent actions,
 * schedules the set chosen by the A/B trial flag, cancels pending alarms and shown notifications,
 * and maps a clicked action to an analytics click event. Each kind is identified only through
 * static getAction and getNotificationId lookups on its class.
 */
package com.minovex.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.minovex.PbnApplicationLike;
import com.minovex.abtest.AbTestHelper;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.notification.schedule.MorningReminderNotify;
import com.minovex.notification.schedule.NewImageNotify;
import com.minovex.notification.schedule.NoonReminderNotify;
import com.minovex.notification.schedule.RecommendNotify;

public class NotificationHelper {

    public static boolean isNotifyIntent(Intent intent) {
        // Null intents and intents without an action are never notification intents; otherwise the
        // action must equal one of the four kinds' actions.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            String action = intent.getAction();
            return MorningReminderNotify.getAction().equals(action)
                    || NewImageNotify.getAction().equals(action)
                    || RecommendNotify.getAction().equals(action)
                    || NoonReminderNotify.getAction().equals(action);
        } else {
            return false;
        }
    }

    public static void scheduleNotifications(Context context) {
        AbTestHelper instance = AbTestHelper.getInstance();
        // With the trial enabled, three kinds are scheduled and the morning reminder is not;
        // otherwise only the morning reminder is scheduled, so the two sets never overlap.
        if (instance.isTrialEnabled()) {
            new NewImageNotify().scheduleNext(context);
            new RecommendNotify().scheduleNext(context);
            new NoonReminderNotify().scheduleNext(context);
        } else {
            new MorningReminderNotify().scheduleNext(context);
        }

    }

    public static void cancelAllNotifications() {
        try {
            // Alarms are cancelled first, then each notification already shown is removed by its
            // id; any exception is printed and swallowed, so callers never see it.
            NotificationCanceller.cancelAlarms(PbnApplicationLike.getInstance().getApplicationContext());
            NotificationManager manager = (NotificationManager) PbnApplicationLike.getInstance().getApplicationContext().
                    getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(MorningReminderNotify.getNotificationId());
            manager.cancel(NewImageNotify.getNotificationId());
            manager.cancel(RecommendNotify.getNotificationId());
            manager.cancel(NoonReminderNotify.getNotificationId());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public static void trackNotificationClick(String action) {
        // The morning and noon reminders both log the noon click event, and an action matching no
        // kind logs nothing; logging waits on runWhenReady.
        if (MorningReminderNotify.getAction().equals(action)) {
            PbnAnalyze.runWhenReady(PbnAnalyze.PushEvents::logClickNoon);
        } else if (NoonReminderNotify.getAction().equals(action)) {
            PbnAnalyze.runWhenReady(PbnAnalyze.PushEvents::logClickNoon);
        } else if (NewImageNotify.getAction().equals(action)) {
            PbnAnalyze.runWhenReady(PbnAnalyze.PushEvents::logClickDay);
        } else if (RecommendNotify.getAction().equals(action)) {
            PbnAnalyze.runWhenReady(PbnAnalyze.PushEvents::logClickNight);
        }
    }

}
