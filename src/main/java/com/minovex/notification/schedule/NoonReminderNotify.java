/*
 * Posts a midday reminder with a fixed title and a randomly chosen body, at most once per calendar
 * day, and schedules its alarm for a random moment between 12:00:00 and 12:29:59. showNotification
 * first checks and updates a Prefs timestamp. It then builds a tap target that stacks
 * SplashActivity over MainActivity on the library tab, with a daily_new action in the extras, and
 * posts under its own notification id and channel. It needs no collection data, so unlike the
 * image-based schedulers it posts whenever today's send has not been recorded.
 */
package com.minovex.notification.schedule;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;

import androidx.core.app.NotificationCompat;

import com.minovex.R;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.main.AbVariants;
import com.minovex.business.main.MainActivity;
import com.minovex.business.splash.SplashActivity;
import com.minovex.library.base.Prefs;
import com.minovex.notification.NotificationUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

/**
 * 午间提醒
 */
@SuppressWarnings("SpellCheckingInspection")
public class NoonReminderNotify extends NotifyAlarmScheduler {

    /**
     * Prefs key with the last post time; having its own key keeps this once-per-day limit separate
     * from the other schedulers.
     */
    private static final String KEY_ALARM_TIME = "key_daily_alarm_time";

    private static final int TYPE_ID = 6;

    /**
     * A distinct request code keeps this alarm's PendingIntent separate from the other types',
     * since their broadcast intents differ only in extras.
     */
    private static final int REQUEST_CODE = 20006;

    private static final int NOTIFICATION_ID = 1007;

    private static final String ACTION_NAME = "notifyDaily_2";

    private static final String CHANNEL_ID = "id_daily_2";

    @Override
    public void scheduleNext(Context context) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        // A new minute and second are drawn each call, so the trigger lands anywhere in
        // 12:00:00–12:29:59.
        calendar.set(Calendar.MINUTE, new Random().nextInt(30));
        calendar.set(Calendar.SECOND, new Random().nextInt(60));
        long triggerAtMillis = calendar.getTimeInMillis();
        final long now = System.currentTimeMillis();
        // Example: at 12:20, a draw of 12:07:41 has already passed, so the alarm is set for
        // 12:07:41 tomorrow.
        if (triggerAtMillis < now) {
            triggerAtMillis += ONE_DAY_MILLIS;
        }
        setAlarm(context, TYPE_ID, REQUEST_CODE, triggerAtMillis);
    }

    @Override
    public void showNotification(Context context) {
        // A missing key yields 0, which is never today, so the first call posts.
        final long lastSendTime = Prefs.getLong(KEY_ALARM_TIME, 0L);
        if (DateUtils.isToday(lastSendTime)) {
            return;
        }
        // Recorded before posting, so any later call today returns at the check above, even if the
        // NotificationManager turns out to be null.
        Prefs.putLong(KEY_ALARM_TIME, System.currentTimeMillis());
        final Bundle extras = buildExtras();
        Intent homeIntent = new Intent(context, SplashActivity.class);
        homeIntent.setAction(ACTION_NAME);
        Intent parentIntent = new Intent(context, MainActivity.class);
        parentIntent.putExtras(extras);
        parentIntent.putExtra("extraTab", AbVariants.libraryTab);
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(parentIntent);
        stackBuilder.addNextIntent(homeIntent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(REQUEST_CODE, PendingIntent.FLAG_UPDATE_CURRENT);
        // Channels exist only from Android O, so the channel is created only there; older versions
        // rely on the builder alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils.createChannel(context.getApplicationContext(), CHANNEL_ID, true, false);
        }
        androidx.core.app.NotificationCompat.Builder builder =
                new androidx.core.app.NotificationCompat.Builder(context, CHANNEL_ID)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(getTitle(context))
                        .setContentText(getContent(context))
                        .setSmallIcon(R.drawable.ic_notify)
                        .setSound(null)
                        .setChannelId(CHANNEL_ID)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_NONE);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(NOTIFICATION_ID, builder.build());
            PbnAnalyze.runWhenReady(PbnAnalyze.PushEvents::logShowNoon);
        }
    }

    private String getTitle(Context context) {
        return context.getString(R.string.local_alarm_title_daily);
    }

    private String getContent(Context context) {
        final List<String> contents = Arrays.asList(context.getResources()
                .getStringArray(R.array.local_alarm_content_daily));
        // Picks any entry of the content array uniformly at random, independent of the title,
        // which is one fixed string.
        return contents.get(new Random().nextInt(contents.size()));
    }

    private Bundle buildExtras() {
        final Bundle extras = new Bundle();
        extras.putString("params_channel_name", "push");
        // Marks this push as daily_new in MainActivity's extras; unlike the collection pushes, no
        // id is added.
        extras.putString("action", "daily_new");
        return extras;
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
