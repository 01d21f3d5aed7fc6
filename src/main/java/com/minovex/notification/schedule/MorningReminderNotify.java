/*
 * Posts the daily morning reminder and schedules it for 08:00 through the base class alarm.
 * scheduleNext computes the next 08:00:00 and passes it to setAlarm with this class's type id and
 * request code. showNotification builds a tap target that opens SplashActivity above MainActivity
 * on the library tab, then posts a notification whose number is the badge count. Unlike the other
 * reminders here it keeps no once-per-day record, so each call posts again under the same
 * notification id and replaces the earlier one.
 */
package com.minovex.notification.schedule;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.main.AbVariants;
import com.minovex.business.main.MainActivity;
import com.minovex.business.splash.SplashActivity;
import com.minovex.data.userachieve.AchieveEventData;
import com.minovex.data.userachieve.AchieveManager;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.DateUtils2;
import com.minovex.notification.NotificationCanceller;
import com.minovex.notification.NotificationUtils;

import java.util.Calendar;

/**
 * 每日一涂
 */
@SuppressWarnings("ALL")
public class MorningReminderNotify extends NotifyAlarmScheduler {

    /**
     * Put into the alarm broadcast under KEY_NOTIFY_TYPE; getTypeId exposes it so other code can
     * match a broadcast to this scheduler.
     */
    private static final int TYPE_ID = 3;

    /**
     * Request code for both the alarm broadcast and the tap PendingIntent; because it is reused
     * with FLAG_UPDATE_CURRENT, a new schedule replaces the pending alarm instead of adding a
     * second one.
     */
    private static final int REQUEST_CODE = 3;

    private static final int NOTIFICATION_ID = 1004;

    private static final String ACTION_NAME = "notifyDaily";

    private static final String CHANNEL_ID = "id_daily";

    @Override
    public void scheduleNext(Context context) {

        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long triggerAtMillis = calendar.getTimeInMillis();
        final long now = System.currentTimeMillis();
        // Example: called at 09:15, today's 08:00 has passed, so one day is added and the alarm is
        // set for 08:00 tomorrow; called at 07:30, it fires at 08:00 today.
        if (triggerAtMillis < now) {
            triggerAtMillis += ONE_DAY_MILLIS;
        }
        setAlarm(context, TYPE_ID, REQUEST_CODE, triggerAtMillis);
    }

    @Override
    public void showNotification(Context context) {
        // Tapping opens SplashActivity with this class's action, and the stack builder places
        // MainActivity on the library tab beneath it, so Back returns there.
        Intent homeIntent = new Intent(context, SplashActivity.class);
        homeIntent.setAction(ACTION_NAME);
        Intent parentIntent = new Intent(context, MainActivity.class);
        parentIntent.putExtra("extraTab", AbVariants.libraryTab);
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(parentIntent);
        stackBuilder.addNextIntent(homeIntent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(REQUEST_CODE, PendingIntent.FLAG_UPDATE_CURRENT);
        // Notification channels exist only from Android O, so the channel is created only on those
        // versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils.createChannel(context.getApplicationContext(), CHANNEL_ID, true, false);
        }
        // The badge count adds the claimable achievements to DateUtils2.daysAgo of the last open
        // time; for example, 2 claimable and a result of 3 gives 5. The same number feeds both
        // setNumber and buildWithBadge.
        final int unreadDays = AchieveManager.getInstance().getClaimableCount(AchieveEventData.AchieveEvent.NONE)
                + DateUtils2.daysAgo(UserTimestamp.getLastOpenAppTime());
        androidx.core.app.NotificationCompat.Builder builder =
                new androidx.core.app.NotificationCompat.Builder(context, CHANNEL_ID)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(context.getResources().getString(R.string.pbn_daily_notification_title))
                        .setSmallIcon(R.drawable.ic_notify)
                        .setNumber(unreadDays)
                        .setSound(null)
                        .setChannelId(CHANNEL_ID)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_NONE);
        Notification notification = NotificationCanceller.buildWithBadge(unreadDays,
                PbnApplicationLike.getInstance().getApplicationContext(), builder);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null; in that case nothing is posted and no show event is
        // logged.
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, notification);
            PbnAnalyze.runWhenReady(PbnAnalyze.PushEvents::logShowNoon);
        }
    }

    public static String getAction() {
        return ACTION_NAME;
    }

    public static int getNotificationId() {
        return NOTIFICATION_ID;
    }

    public static int getTypeId() {
        return TYPE_ID;
    }
}
