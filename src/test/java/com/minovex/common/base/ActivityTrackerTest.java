package com.minovex.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.minovex.PbnApplicationLike;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.Prefs;
import com.minovex.notification.NotifyReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The tracker that the application registers at start-up: leaving the app records the exit time
 * and schedules the local reminder; coming back stamps the open time and clears shown
 * notifications.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityTrackerTest {

    @Test
    public void backgroundSchedulesRemindersAndForegroundClearsNotifications() {
        Context app = PbnApplicationLike.getInstance();
        // A new process has no started screen; earlier tests in this JVM may have left theirs.
        ActivityTracker.startedCount = 0;
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        assertEquals(screen.get(), PbnApplicationLike.getActivityStack().getTopActivity());

        screen.pause().stop();
        assertTrue(Prefs.getLong(ActivityTracker.EXIT_TIME_KEY, 0L) > 0);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull("a reminder is scheduled when the app goes to the background", alarm);
        assertEquals(NotifyReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(1004, new Notification());
        long before = System.currentTimeMillis();
        screen.start();
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(UserTimestamp.getLastOpenAppTime() >= before);
    }
}
