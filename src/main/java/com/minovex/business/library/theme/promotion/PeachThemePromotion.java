/*
 * Runs a time-limited theme promotion anchored to a start day kept in Prefs. setStartTime records
 * local midnight once and ignores later calls. isExpired, getThemeId and the date range strings
 * all measure from that stored start plus DURATION. A separate click timestamp answers whether the
 * entry was tapped on the current day, and availability depends only on the API level.
 */
package com.minovex.business.library.theme.promotion;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.business.library.theme.themeaction.ThemeActionDetailListActivity;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.Prefs;

import java.util.Calendar;
import java.util.Map;

public class PeachThemePromotion extends ThemePromotion {

    private static final String KEY_START_TIME = "key_theme_peach_start_time";

    // 活动上一次点击的时间
    private static final String KEY_CLICK_TIME = "key_theme_peach_click_time";


    public static final String FLOWER_JIGSAW_1_ID = "theme_action_flower_jigsaw_1";
    public static final String FLOWER_JIGSAW_2_ID = "theme_action_flower_jigsaw_2";
    public static final int ITEM_COUNT = 4;

    private static final String ACTION_KEY = "action";

    // 活动ID
    private static final String THEME_ID = "5ee88092c4542050a1c8bbe3";

    // 活动持续时间 10d - 1000 ms
    private static final long DURATION = 10 * 24 * 60 * 60 * 1000 - 1000;


    @Override
    public void setStartTime(long millis) {
        // Only the first call on an available device stores a start; once the key exists the
        // window never moves.
        if (Prefs.contains(KEY_START_TIME) || !isAvailable()) {
            return;
        }
        // Truncates to local midnight, so a call at 15:30 stores 00:00 of that day in the device
        // time zone.
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(millis);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        long startTime = instance.getTimeInMillis();
        Prefs.putLong(KEY_START_TIME, startTime);
    }

    @Override
    public boolean isAvailable() {
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isExpired(long millis) {
        // Zero counts as expired before Prefs is read.
        if (millis == 0L) {
            return true;
        }

        if (!isAvailable()) {
            return true;
        }

        // With start S, millis equal to S plus DURATION (9 days 23:59:59 later) is still active,
        // and one millisecond more is expired. If no start was stored, S reads as 0, so any
        // present-day time is expired.
        long startTime = Prefs.getLong(KEY_START_TIME, 0L);
        return millis < startTime || millis - startTime > DURATION;
    }

    @Override
    public long getStartTime() {
        return Prefs.getLong(KEY_START_TIME, 0L);
    }

    @Override
    public String getThemeId(long millis) {
        if (!isExpired(millis)) {
            return THEME_ID;
        }

        return "";
    }

    @Override
    public void setClickTime(long millis) {
        Prefs.putLong(KEY_CLICK_TIME, millis);
    }

    @Override
    public boolean isClickedSameDay(long millis) {
        if (!Prefs.contains(KEY_CLICK_TIME)) {
            return false;
        }

        long lastClickTime = Prefs.getLong(KEY_CLICK_TIME, 0L);
        return DateUtils2.isSameDay(millis, lastClickTime);
    }

    @Override
    public String getShortDateRange() {
        return formatDateRange("M/d", "M/d");
    }

    @Override
    public String getLongDateRange() {
        // Prefixes the localized title string to a range formatted as M.d-M.d.
        return PbnApplicationLike.getInstance()
                                 .getResources()
                                 .getString(R.string.theme_action_peach_date_title)
               + formatDateRange("M.d", "M.d");
    }

    @Override
    public void handleAction(Context context, Map<String, String> map) {
        if (map == null) {
            return;
        }

        if (!map.containsKey(ACTION_KEY)) {
            return;
        }

        String action = map.get(ACTION_KEY);
        if (!TextUtils.equals(action, "theme")) {
            return;
        }

        // Reached only when the action value is "theme". It opens the detail list with an entity
        // holding just this promotion's theme id.
        if (isAvailable()) {
            ThemeListData.ThemeListEntity entity = new ThemeListData.ThemeListEntity();
            entity.setId(THEME_ID);
            ThemeActionDetailListActivity.start(context, entity);
        }
    }


    /**
     * The end is start plus DURATION, so a start at midnight of day 1 prints day 1 through day 10.
     */
    private String formatDateRange(String firstPattern, String secondPattern) {
        long startTime = Prefs.getLong(KEY_START_TIME, 0L);
        String resultStart = DateUtils2.formatMillis(startTime, firstPattern);
        String resultEnd = DateUtils2.formatMillis(startTime + DURATION, secondPattern);
        return resultStart + "-" + resultEnd;
    }

}
