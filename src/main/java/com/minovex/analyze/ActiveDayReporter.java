/*
 * Records one-time analytics user tags from values kept in Prefs: a day-N tag when the days since
 * first launch reach exactly 7, 15 or 28, a streak tag after opens on 7 consecutive calendar days,
 * and picture tags at 10 and 20 finished pictures. Each report method is independent: it reads its
 * own stored state, logs through PbnAnalyze.ActivityUserTags and writes back what it sent, so no
 * milestone is logged twice. No state is held in memory between calls; callers invoke a method on
 * each relevant event.
 */
package com.minovex.analyze;

import android.app.Activity;

import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.Prefs;

import java.util.Calendar;

/**
 * @Description: this class is used to record user tag
 * <p>
 * 1. day n active: log the tag once the days since first launch reach 7, 15 or 28.
 * <p>
 * 2. continuous open days: log the tag once the app was opened on 7 continuous days.
 * once 2 days are not continuous, the count starts again from 1.
 * once reported, no report afterwards.
 * <p>
 * 3. finish pics, we try to log pics tag, 10, 20.
 */
public class ActiveDayReporter {
    private static final String TAG = "UserTagRecorder";
    /**
     * Holds the last day-N milestone logged, 0 when none has been.
     */
    private static final String DAY_N_SEND_STATE_KEY = "day_n_active_send_state";
    /**
     * Number of DAY_N_MILESTONES entries in use; the early exit reads the last of them, 28.
     */
    private static final int DAY_N_COUNT = 3;
    /**
     * Holds CONTINUOUS_DAY_TARGET once the streak tag has been logged; an absent value reads as
     * -1.
     */
    private static final String ACTIVE_DAY_SEND_STATE_KEY = "active_day_send_state";
    private static final int CONTINUOUS_DAY_TARGET = 7;
    /**
     * Time of the last counted open; 0 means no streak has started yet.
     */
    private static final String RECENT_OPEN_TIMESTAMP_KEY = "recent_open_timestamp";
    private static final String ACTIVE_DAY_CONTINUOUS_COUNT_KEY = "active_day_continuous_count";
    private static final String FINISH_PICS_SEND_STATE_KEY = "finish_pics_send_state";

    private static final int[] DAY_N_MILESTONES = {7, 15, 28};

    public static void reportDayNActive(Activity activity) {

        int alreadySend = Prefs.getInt(DAY_N_SEND_STATE_KEY, 0);

        // After 28 has been logged there is no milestone left to send.
        if (alreadySend >= DAY_N_MILESTONES[DAY_N_COUNT - 1]) {
            return;
        }

        int daysSinceFirstCreate = UserTimestamp.getDaysSinceFirstCreate();

        // A milestone fires only on the exact day it matches, and only if it is above the stored
        // one. Example: stored 7, days 15, index 0 fails because 7 < 7 is false, index 1 matches,
        // so 15 is logged and stored. A day between milestones, such as 8, logs nothing.
        for (int i = 0; i < DAY_N_COUNT; i++) {
            if (alreadySend < DAY_N_MILESTONES[i] && daysSinceFirstCreate == DAY_N_MILESTONES[i]) {
                PbnAnalyze.ActivityUserTags.logActive(activity, daysSinceFirstCreate);
                Prefs.putInt(DAY_N_SEND_STATE_KEY, daysSinceFirstCreate);
                return;
            }
        }
    }

    public static void reportContinuousActiveDays(Activity activity) {

        int alreadySend = Prefs.getInt(ACTIVE_DAY_SEND_STATE_KEY, -1);

        // Any positive value means the tag was sent, so the streak is no longer tracked.
        if (alreadySend > 0) {
            return;
        }

        long currentTimestamp = System.currentTimeMillis();
        long recentOpenTimestamp = Prefs.getLong(RECENT_OPEN_TIMESTAMP_KEY, 0);

        // The first tracked open starts a streak of 1.
        if (recentOpenTimestamp == 0) {
            Prefs.putLong(RECENT_OPEN_TIMESTAMP_KEY, currentTimestamp);
            Prefs.putInt(ACTIVE_DAY_CONTINUOUS_COUNT_KEY, 1);
            return;
        }

        // Both times are cut to local midnight so that only calendar dates are compared, not
        // hours.
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(currentTimestamp);
        current.set(Calendar.SECOND, 0);
        current.set(Calendar.MINUTE, 0);
        current.set(Calendar.MILLISECOND, 0);
        current.set(Calendar.HOUR_OF_DAY, 0);

        Calendar recent = Calendar.getInstance();
        recent.setTimeInMillis(recentOpenTimestamp);
        recent.set(Calendar.SECOND, 0);
        recent.set(Calendar.MINUTE, 0);
        recent.set(Calendar.MILLISECOND, 0);
        recent.set(Calendar.HOUR_OF_DAY, 0);

        int diffs = DateUtils2.daysBetweenCalendars(recent, current);

        if (diffs == 0) {
            // same day open
            Prefs.putLong(RECENT_OPEN_TIMESTAMP_KEY, currentTimestamp);
            return;
        } else if (diffs < 0) {
            // last recorded day is after today
            Prefs.putLong(RECENT_OPEN_TIMESTAMP_KEY, currentTimestamp);
            Prefs.putInt(ACTIVE_DAY_CONTINUOUS_COUNT_KEY, 1);
            return;
        } else if (diffs > 1) {
            // break.
            Prefs.putLong(RECENT_OPEN_TIMESTAMP_KEY, currentTimestamp);
            Prefs.putInt(ACTIVE_DAY_CONTINUOUS_COUNT_KEY, 1);
            return;
        } else {
            // Here diffs is 1, the next day. The count is the number of consecutive days so far,
            // and reaching target minus 1 means today completes the streak. Example: opens on
            // seven consecutive days give counts 1 to 6, and the seventh day finds 6 and logs 7.
            int count = Prefs.getInt(ACTIVE_DAY_CONTINUOUS_COUNT_KEY, 0);
            if (count == (CONTINUOUS_DAY_TARGET - 1)) {
                PbnAnalyze.ActivityUserTags.logDays(activity, CONTINUOUS_DAY_TARGET);
                // Once stored, the send state makes every later call return at the first check.
                Prefs.putInt(ACTIVE_DAY_SEND_STATE_KEY, CONTINUOUS_DAY_TARGET);
                return;
            } else {
                Prefs.putLong(RECENT_OPEN_TIMESTAMP_KEY, currentTimestamp);
                Prefs.putInt(ACTIVE_DAY_CONTINUOUS_COUNT_KEY, count + 1);
            }
        }
    }

    /**
     * num is the finished picture count; the stored state is the highest threshold logged: 0, 10
     * or 20.
     */
    public static void reportFinishedPics(int num, Activity activity) {
        int alreadySend = Prefs.getInt(FINISH_PICS_SEND_STATE_KEY, 0);

        if (alreadySend >= 20) {
            // send all.
            return;
        }

        // 20 is logged even if 10 never was. Stored 0 with num 25 logs only 20, while num 12 logs
        // 10 and a later 25 logs 20.
        if (num >= 20) {
            PbnAnalyze.ActivityUserTags.logPics(activity, 20);
            Prefs.putInt(FINISH_PICS_SEND_STATE_KEY, 20);
        } else {
            // After 10 has been sent, counts below 20 add nothing.
            if (alreadySend >= 10) {
                return;
            }

            if (num >= 10) {
                PbnAnalyze.ActivityUserTags.logPics(activity, 10);
                Prefs.putInt(FINISH_PICS_SEND_STATE_KEY, 10);
            }
        }
    }
}
