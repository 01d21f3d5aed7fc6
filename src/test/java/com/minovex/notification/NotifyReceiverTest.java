/*
 * Takes the intent that MorningReminderNotify schedules from Robolectric's alarm shadow, clears
 * the alarm, and then hands that intent to NotifyReceiver directly, as the system would when the
 * alarm fires. The test then reads the posted notification, its tap intent and the newly set alarm
 * back through the shadows.
 */
package com.minovex.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.splash.SplashActivity;
import com.minovex.notification.schedule.MorningReminderNotify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * A reminder alarm going off: the receiver posts the morning notification, whose tap opens the
 * splash as a reminder click, and sets the alarm for the next morning.
 */
@RunWith(RobolectricTestRunner.class)
public class NotifyReceiverTest {

    @Test
    public void morningAlarmPostsTheReminderAndSchedulesTheNext() {
        Application app = PbnApplicationLike.getInstance();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        new MorningReminderNotify().scheduleNext(app);
        // peekNextScheduledAlarm gives the earliest pending alarm; the intent saved in its
        // PendingIntent is exactly what the receiver would be delivered.
        Intent fired = shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent();
        // Emptying the alarm list here means the alarm peeked at the end can only be one that
        // onReceive set.
        NotificationCanceller.cancelAlarms(app);

        new NotifyReceiver().onReceive(app, fired);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id MorningReminderNotify exposes, so it must match
        // the id the receiver posts under.
        Notification shown = shadowOf(manager).getNotification(MorningReminderNotify.getNotificationId());
        assertNotNull(shown);
        assertEquals(app.getString(R.string.pbn_daily_notification_title),
                shadowOf(shown).getContentTitle().toString());
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(NotificationHelper.isNotifyIntent(tap));

        ShadowAlarmManager.ScheduledAlarm next = alarms.peekNextScheduledAlarm();
        assertNotNull(next);
        // The rescheduled alarm must lie strictly in the future, otherwise it would fire again at
        // once.
        assertTrue(next.triggerAtTime > System.currentTimeMillis());
    }
}
