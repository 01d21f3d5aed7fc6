package com.minovex.notification;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.minovex.PbnApplicationLike;
import com.minovex.notification.schedule.NotifyAlarmScheduler;

/**
 * Cancels the pending reminder alarms, and builds a reminder notification carrying a badge count.
 */
public class NotificationCanceller {

    /** Request codes of the reminder alarms (morning, new image, recommend, noon). */
    private static final int[] REQUEST_CODES = {3, 20004, 20005, 20006};

    public static void cancel() {
        cancelAlarms(PbnApplicationLike.getInstance().getApplicationContext());
    }

    /**
     * Cancels every reminder alarm set by NotifyAlarmScheduler.setAlarm; the PendingIntents are
     * rebuilt the same way so that they match.
     */
    public static void cancelAlarms(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        for (int requestCode : REQUEST_CODES) {
            Intent intent = new Intent(NotifyAlarmScheduler.ACTION_DISPLAY_PAINT_NOTIFICATION);
            intent.addCategory(NotifyAlarmScheduler.CATEGORY_DEFAULT);
            intent.setClass(context.getApplicationContext(), NotifyReceiver.class);
            PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pi);
            pi.cancel();
        }
    }

    /**
     * Builds the notification with count as its badge number (launchers that show badges read it).
     */
    public static Notification buildWithBadge(int count, Context context, NotificationCompat.Builder builder) {
        builder.setNumber(count);
        return builder.build();
    }
}
