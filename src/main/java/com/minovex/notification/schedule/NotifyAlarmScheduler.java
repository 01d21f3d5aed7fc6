/*
 * Base for the reminder schedulers. Each subclass computes a trigger time in scheduleNext and
 * passes it to setAlarm, which registers a broadcast to NotifyReceiver carrying the subclass's
 * type id. showNotification is the subclass hook that builds and posts the notification.
 */
package com.minovex.notification.schedule;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.minovex.notification.NotifyReceiver;

/**
 * 基于AlarmManager实现的推送
 *
 */
public abstract class NotifyAlarmScheduler {
    public static final String TAG = "a";

    // constances
    public static final String KEY_NOTIFY_TYPE = "notify_type";
    public static final String CATEGORY_DEFAULT = "android.intent.category.DEFAULT";
    public static final String ACTION_DISPLAY_PAINT_NOTIFICATION = "android.media.action.DISPLAY_PAINT_NOTIFICATION";
    /**
     * 86,400,000 ms fits in an int; subclasses add it to move a trigger time that has passed to
     * the next day.
     */
    public static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    /**
     * 显示通知
     */
    public abstract void showNotification(Context context);

    /**
     * 设置下一次提醒的 alarm
     */
    public abstract void scheduleNext(Context context);

    /**
     * 设置下次推送的 alarm
     */
    @SuppressLint("ObsoleteSdkInt")
    public void setAlarm(Context context, int typeId, int requestCode, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        // The explicit class sends the broadcast to NotifyReceiver. Action and category are the
        // same for every type, so only the type extra and the request code tell the alarms apart.
        final Intent intent = new Intent(ACTION_DISPLAY_PAINT_NOTIFICATION);
        intent.addCategory(CATEGORY_DEFAULT);
        intent.putExtra(KEY_NOTIFY_TYPE, typeId);
        intent.setClass(context.getApplicationContext(), NotifyReceiver.class);
        // With the same request code, FLAG_UPDATE_CURRENT reuses the existing PendingIntent, and
        // AlarmManager cancels any alarm already set for it, so each type keeps at most one
        // pending alarm.
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        try {
            // API 23+ uses setExactAndAllowWhileIdle so the alarm can fire in Doze; API 21–22
            // registers it as an alarm clock; API 19–20 uses setExact because plain set is inexact
            // from 19.
            if (Build.VERSION.SDK_INT >= 23) {
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
            } else if (Build.VERSION.SDK_INT >= 21) {
                alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAtMillis, pi), pi);
            } else if (Build.VERSION.SDK_INT >= 19) {
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
            } else {
                alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pi);
            }
        } catch (Exception e) {
            // A scheduling exception is only printed, and the call returns without registering the
            // alarm.
            e.printStackTrace();
        }
    }

}
