/*
 * Stores the first-open timestamp in a private preferences file and derives whole calendar days
 * since then. Both methods treat the stored -1 default as absent and record the current time on
 * first use.
 */
package com.minovex.daily;

import android.content.Context;
import android.content.SharedPreferences;

import com.minovex.PbnApplicationLike;

import java.util.Calendar;

public class DailyFirstOpenTracker {
    public static final String FIRST_OPEN_KEY = "first_open";
    private static final String TAG = "LocalDailyImgManager";
    private Context context;
    private SharedPreferences prefs = PbnApplicationLike.getInstance().getSharedPreferences("daily_first_open", Context.MODE_PRIVATE);

    /**
     * 获取首次打开时间, 没有则记录当前时间并返回
     */
    public long getFirstOpenTime() {
        // -1 marks a missing entry; it is replaced by the current time, which is also returned.
        long firstOpenTime = prefs.getLong(FIRST_OPEN_KEY, -1);
        if (firstOpenTime == -1) {
            return recordFirstOpenTime();
        }

        return firstOpenTime;
    }

    /**
     * 获取打开天数
     */
    public int getDaysSinceFirstOpen() {
        // The first call records the time and reports day 0.
        long firstOpenTime = prefs.getLong(FIRST_OPEN_KEY, -1);
        if (firstOpenTime == -1) {
            recordFirstOpenTime();
            return 0;
        }
        Calendar firstOpenCalendar = Calendar.getInstance();
        firstOpenCalendar.setTimeInMillis(firstOpenTime);

        Calendar todayCalendar = Calendar.getInstance();

        // Both times are moved to local midnight so the count is in calendar days, not elapsed
        // 24-hour spans.
        firstOpenCalendar.set(Calendar.HOUR_OF_DAY, 0);
        firstOpenCalendar.set(Calendar.MINUTE, 0);
        firstOpenCalendar.set(Calendar.SECOND, 0);
        firstOpenCalendar.set(Calendar.MILLISECOND, 0);

        todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
        todayCalendar.set(Calendar.MINUTE, 0);
        todayCalendar.set(Calendar.SECOND, 0);
        todayCalendar.set(Calendar.MILLISECOND, 0);

        // Rounding absorbs daylight-saving days: a 23-hour gap gives 0.96, which rounds to 1. A
        // first-open time in the future yields a negative count, clamped to 0.
        int days = (int) Math.round((todayCalendar.getTime().getTime() - firstOpenCalendar.getTime().getTime()) / 86400000.0);
        return days < 0 ? 0 : days;
    }

    /**
     * 记录首次打开
     */
    private long recordFirstOpenTime() {
        long time = System.currentTimeMillis();

        // 记录第一次打开日期
        prefs.edit().putLong(FIRST_OPEN_KEY, time).apply();

        return time;
    }
}
