/*
 * Posts an evening recommendation for a collection chosen by HomeManager, at most once per
 * calendar day, and schedules its alarm for a random moment between 20:00:00 and 20:29:59.
 * showNotification exits when no collection is picked or when today's send is already recorded in
 * Prefs. Otherwise it stores the time, stacks SplashActivity over MainActivity carrying the
 * collection id, and fills the title and content from string-array templates chosen by one shared
 * random index. The title template takes the top tag from TagScoreStore together with the
 * collection title.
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
import com.minovex.business.home.TagScoreStore;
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
 * 晚间新图推荐
 */
@SuppressWarnings("SpellCheckingInspection")
public class RecommendNotify extends NotifyAlarmScheduler {


    /**
     * Prefs key of the last evening post, checked with DateUtils.isToday.
     */
    private static final String KEY_ALARM_TIME = "key_recommend_alarm_time";

    private static final int TYPE_ID = 5;

    /**
     * Request code for this type's alarm broadcast and its tap PendingIntent; it differs from the
     * other schedulers' codes so their alarms do not replace each other.
     */
    private static final int REQUEST_CODE = 20005;

    private static final int NOTIFICATION_ID = 1006;

    private static final String ACTION_NAME = "notifyRecommend";

    private static final String CHANNEL_ID = "id_recommend";


    @Override
    public void scheduleNext(Context context) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        // Each run draws a new minute and second, so the evening time varies from day to day
        // within 20:00:00–20:29:59.
        calendar.set(Calendar.MINUTE, new Random().nextInt(30));
        calendar.set(Calendar.SECOND, new Random().nextInt(60));
        long triggerAtMillis = calendar.getTimeInMillis();
        final long now = System.currentTimeMillis();
        // Example: at 21:00 today's drawn time has passed, so the alarm moves to the same minute
        // and second tomorrow.
        if (triggerAtMillis < now) {
            triggerAtMillis += ONE_DAY_MILLIS;
        }
        setAlarm(context, TYPE_ID, REQUEST_CODE, triggerAtMillis);
    }

    @Override
    public void showNotification(Context context) {
        // A null pick stops here before the Prefs timestamp is touched, so a later call the same
        // day can still post if a collection is then picked.
        final HomeCollectionEntity unreadCollection = HomeManager.getInstance().pickRecommendedCollection();
        if (unreadCollection == null) {
            return;
        }
        final long lastSendTime = Prefs.getLong(KEY_ALARM_TIME, 0L);
        // A timestamp from an earlier day, or the default 0, lets the post go ahead; one from
        // today stops it.
        if (DateUtils.isToday(lastSendTime)) {
            return;
        }
        Prefs.putLong(KEY_ALARM_TIME, System.currentTimeMillis());
        final Bundle extras = buildExtras(unreadCollection);
        Intent homeIntent = new Intent(context, SplashActivity.class);
        homeIntent.setAction(ACTION_NAME);
        Intent parentIntent = new Intent(context, MainActivity.class);
        parentIntent.putExtras(extras);
        parentIntent.putExtra("extraTab", AbVariants.libraryTab);
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(parentIntent);
        stackBuilder.addNextIntent(homeIntent);
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing tap PendingIntent with this
        // request code, so this post's collection id replaces an earlier one.
        PendingIntent pendingIntent = stackBuilder.getPendingIntent(REQUEST_CODE, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationUtils.createChannel(context.getApplicationContext(), CHANNEL_ID, true, false);
        }
        // Index 0 or 1 picks matching positions from the title and content arrays.
        final int variant = new Random().nextInt(2);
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
            notificationManager.notify(NOTIFICATION_ID, builder.build());
            // Logged only after notify is called, which happens only when the NotificationManager
            // is available.
            PbnAnalyze.runWhenReady(PbnAnalyze.PushEvents::logShowNight);
        }
    }

    private String buildTitle(Context context, HomeCollectionEntity unreadCollection, int variant) {
        final List<String> titles = Arrays.asList(context
                .getResources().getStringArray(R.array.local_alarm_title_recommend));
        // An index past the end of the array falls back to the first template.
        final String title = titles.get(variant >= titles.size() ? 0 : variant);
        // The template takes two format arguments in order: the top tag, then the collection
        // title.
        return String.format(title, TagScoreStore.getTopTag(),
                unreadCollection.getTitle());
    }

    private String buildContent(Context context, HomeCollectionEntity unreadCollection, int variant) {
        final List<String> contents = Arrays.asList(context
                .getResources().getStringArray(R.array.local_alarm_content_recommend));
        final String subTitle = contents.get(variant >= contents.size() ? 0 : variant);
        return String.format(subTitle, unreadCollection.getSubTitle());
    }

    private Bundle buildExtras(HomeCollectionEntity unreadCollection) {
        final Bundle extras = new Bundle();
        extras.putString("params_channel_name", "push");
        extras.putString("action", "daily_album");
        // Same extras layout as the new-image push, so MainActivity gets the daily_album action
        // with this collection's id.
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
