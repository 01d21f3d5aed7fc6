/*
 * Posts a notification about a collection that HomeManager reports as updated and unread, at most
 * once per calendar day, and schedules its alarm for a random moment between 08:00:00 and
 * 08:29:59. showNotification returns early when there is no such collection or when a send is
 * already recorded today. Otherwise it stores the time in Prefs and builds a back stack of
 * MainActivity, carrying the collection id, under SplashActivity. One random variant index selects
 * both the title and the content template, so the pair always comes from the same position.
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
import com.minovex.business.home.HomeManager;
import com.minovex.business.home.bean.HomeCollectionEntity;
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
 * 新图集通知
 */
@SuppressWarnings("SpellCheckingInspection")
public class NewImageNotify extends NotifyAlarmScheduler {

    /**
     * Prefs key holding the wall-clock time of the last post; DateUtils.isToday on it allows one
     * post per day.
     */
    private static final String KEY_ALARM_TIME = "key_new_message_alarm_time";

    private static final int TYPE_ID = 4;

    /**
     * Kept apart from the other schedulers' request codes because their alarm intents differ only
     * in extras, which PendingIntent matching ignores; a shared code would let one type's
     * scheduling replace another's alarm.
     */
    private static final int REQUEST_CODE = 20004;

    private static final int NOTIFICATION_ID = 1005;

    private static final String ACTION_NAME = "notifyNewImage";

    private static final String CHANNEL_ID = "id_new_image";

    @Override
    public void scheduleNext(Context context) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 8);
        // Minute 0–29 and second 0–59 are drawn fresh on each call, which spreads the trigger over
        // the first half hour after 08:00.
        calendar.set(Calendar.MINUTE, new Random().nextInt(30));
        calendar.set(Calendar.SECOND, new Random().nextInt(60));
        long triggerAtMillis = calendar.getTimeInMillis();
        final long now = System.currentTimeMillis();
        // A drawn time that has already passed moves a day ahead. For example, at 08:10 a draw of
        // 08:05:30 goes to 08:05:30 tomorrow, even though today's window is still open.
        if (triggerAtMillis < now) {
            triggerAtMillis += ONE_DAY_MILLIS;
        }
        setAlarm(context, TYPE_ID, REQUEST_CODE, triggerAtMillis);
    }

    @Override
    public void showNotification(Context context) {
        final HomeCollectionEntity unreadCollection = HomeManager.getInstance().getUnreadUpdatedCollection();
        if (unreadCollection == null) {
            return;
        }
        // A missing key yields 0, which is never today, so the first run with an unread collection
        // posts.
        final long lastSendTime = Prefs.getLong(KEY_ALARM_TIME, 0L);
        if (DateUtils.isToday(lastSendTime)) {
            return;
        }
        // The timestamp is written before the notification is built, so a later failure still
        // counts as today's send. The null-collection return above leaves it unwritten, so a later
        // call the same day can still post.
        Prefs.putLong(KEY_ALARM_TIME, System.currentTimeMillis());
        final Bundle extras = buildExtras(unreadCollection);
        Intent homeIntent = new Intent(context, SplashActivity.class);
        homeIntent.setAction(ACTION_NAME);
        Intent parentIntent = new Intent(context, MainActivity.class);
        parentIntent.putExtras(extras);
        parentIntent.putExtra("extraTab", AbVariants.libraryTab);
        // Back stack: MainActivity's declared parents, then MainActivity on the library tab with
        // the extras, then SplashActivity on top with this class's action.
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(parentIntent);
        stackBuilder.addNextIntent(homeIntent);
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(REQUEST_CODE, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils.createChannel(context.getApplicationContext(), CHANNEL_ID, true, false);
        }
        // Index 0–2, shared by title and content.
        final int variant = new Random().nextInt(3);
        androidx.core.app.NotificationCompat.Builder builder =
                new androidx.core.app.NotificationCompat.Builder(context, CHANNEL_ID)
                        .setContentIntent(pendingIntent)
                        .setContentTitle(buildTitle(context, unreadCollection, variant))
                        .setContentText(buildContent(context, unreadCollection, variant))
                        .setSmallIcon(R.drawable.ic_notify)
                        .setSound(null)
                        .setChannelId(CHANNEL_ID)
                        .setBadgeIconType(NotificationCompat.BADGE_ICON_NONE);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The fixed notification id means a new post replaces an earlier new-image
            // notification that is still shown.
            notificationManager.notify(NOTIFICATION_ID, builder.build());
            PbnAnalyze.runWhenReady(PbnAnalyze.PushEvents::logShowDay);
        }
    }

    private String buildTitle(Context context, HomeCollectionEntity unreadCollection, int variant) {
        final List<String> titles = Arrays.asList(context
                .getResources().getStringArray(R.array.local_alarm_title_new_image));
        // Falls back to entry 0 when the array is shorter than the drawn index; for example, with
        // two titles, variant 2 uses the first title.
        final String title = titles.get(variant >= titles.size() ? 0 : variant);
        // The template receives the collection title as its single format argument.
        return String.format(title, unreadCollection.getTitle());
    }

    private String buildContent(Context context, HomeCollectionEntity unreadCollection, int variant) {
        final List<String> contents = Arrays.asList(context
                .getResources().getStringArray(R.array.local_alarm_content_new_image));
        final String subTitle = contents.get(variant >= contents.size() ? 0 : variant);
        return String.format(subTitle, unreadCollection.getSubTitle());
    }

    private Bundle buildExtras(HomeCollectionEntity unreadCollection) {
        final Bundle extras = new Bundle();
        extras.putString("params_channel_name", "push");
        extras.putString("action", "daily_album");
        // The collection id reaches MainActivity through parentIntent, next to the push channel
        // marker and the daily_album action.
        extras.putString("id", unreadCollection.getId());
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
