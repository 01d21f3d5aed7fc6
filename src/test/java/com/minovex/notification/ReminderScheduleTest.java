/*
 * Schedules the morning reminder, reads the alarm back through Robolectric's AlarmManager shadow,
 * and checks three things: its trigger time, the broadcast intent it carries, and that
 * NotificationCanceller removes it.
 */
package com.minovex.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import com.minovex.notification.schedule.MorningReminderNotify;
import com.minovex.notification.schedule.NotifyAlarmScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderScheduleTest {

    @Test
    public void morningReminderIsScheduledForEightAndCanBeCancelled() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = Shadows.shadowOf(
                (AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

        new MorningReminderNotify().scheduleNext(context);

        // The earliest pending alarm, which here is the only one scheduleNext set.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // Checked in the JVM's default time zone, the one Calendar.getInstance uses, so the alarm
        // must fall at 8:00 local time.
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(0, at.get(Calendar.MINUTE));
        // Together with the hour check, this means that after 8:00 the alarm moves to the next
        // day.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());

        ShadowPendingIntent pending = Shadows.shadowOf(alarm.operation);
        Intent intent = pending.getSavedIntent();
        assertEquals(NotifyAlarmScheduler.ACTION_DISPLAY_PAINT_NOTIFICATION, intent.getAction());
        assertEquals(NotifyReceiver.class.getName(), intent.getComponent().getClassName());
        // The -1 default tells a missing extra apart from any real type id.
        assertEquals(MorningReminderNotify.getTypeId(), intent.getIntExtra(NotifyAlarmScheduler.KEY_NOTIFY_TYPE, -1));

        NotificationCanceller.cancelAlarms(context);
        // After cancelAlarms, no alarm at all may remain, not just the morning one.
        assertEquals(0, alarms.getScheduledAlarms().size());
    }
}
