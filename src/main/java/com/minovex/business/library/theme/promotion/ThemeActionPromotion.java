/*
 * Runs a two-week theme promotion using the same Prefs pattern as the other subclass: a start
 * written once, expiry after start plus DURATION, a same-day click check and date range strings.
 * Here the stored start is backdated three days. Availability also needs the version check to pass
 * and a test flag equal to "3". isAvailable writes that flag's default on first use, and
 * hasClickRecord reads the click key without an instance.
 */
package com.minovex.business.library.theme.promotion;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.business.library.theme.themeaction.ThemeActionDetailListActivity;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.Prefs;

import java.util.Calendar;
import java.util.Map;

/**
 * 主题活动
 */
public class ThemeActionPromotion extends ThemePromotion {

    // 活动开始时间
    private static final String KEY_START_TIME = "key_theme_action_start";

    // 活动上一次点击的时间
    private static final String KEY_CLICK_TIME = "key_theme_action_click_time";

    // 活动ID
    private static final String THEME_ID = "5e0d6e52d8cc017f896f26a7";

    // 活动持续时间 2周
    private static final long DURATION = 14 * 24 * 60 * 60 * 1000 - 1000;

    /**
     * Any stored value other than "3" makes isAvailable return false, which also makes every time
     * count as expired.
     */
    private static final String KEY_TEST = "key_theme_action_test";

    private static final String ACTION_KEY = "action";

    /**
     * 设置开始时间，如果已经设置过了，那么这次就不生效
     */
    @Override
    public void setStartTime(long currTime) {
        // An unavailable device stores nothing, so the start is recorded the first time this runs
        // while available.
        if (Prefs.contains(KEY_START_TIME) || !isAvailable()) {
            return;
        }
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(currTime);
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        instance.set(Calendar.SECOND, 0);
        instance.set(Calendar.MILLISECOND, 0);
        // Backdates three days: a call at 15:30 on day 10 stores 00:00 of day 7, and the window
        // then ends at 23:59:59 of day 20.
        instance.add(Calendar.DAY_OF_MONTH, -3);
        long startTime = instance.getTimeInMillis();
        Prefs.putLong(KEY_START_TIME, startTime);
    }

    /**
     * 主题活动可用需要满足几个条件
     * 1. 系统版本号大于等于 21
     * 2. 版本检查 isVersionOlderThan("2.24.0") 不成立
     * 3. 测试开关 KEY_TEST，默认写入 "3"，值为 "3" 时可用
     */
    @Override
    public boolean isAvailable() {
        if (Build.VERSION.SDK_INT < 21) {
            return false;
        }

        String versionTag = "2.24.0";
        if (UserTimestamp.isVersionOlderThan(versionTag)) {
            return false;
        }

        // Seeding the default before reading gives the first call a Prefs write, after which it
        // returns true if the earlier checks passed.
        if (!Prefs.contains(KEY_TEST)) {
            Prefs.putString(KEY_TEST, "3");
        }
        String tag = Prefs.getString(KEY_TEST);

        return "3".equals(tag);
    }

    /**
     * 以下情况视为过期：时间为 0、活动不可用、早于活动开始时间或超过活动持续时间
     */
    @Override
    public boolean isExpired(long millis) {
        if (millis == 0L) {
            return true;
        }

        if (!isAvailable()) {
            return true;
        }

        // A start of 0, left when setStartTime never took effect, makes any current time exceed
        // DURATION, so the promotion reads as expired.
        long startTime = Prefs.getLong(KEY_START_TIME, 0L);
        return millis < startTime || millis - startTime > DURATION;
    }

    @Override
    public long getStartTime() {
        return Prefs.getLong(KEY_START_TIME, 0L);
    }

    /**
     * 获取当前的 theme ID，若超过结束时间，那么就无效
     */
    @Override
    public String getThemeId(long millis) {
        if (!isExpired(millis)) {
            return THEME_ID;
        }
        return "";
    }

    /**
     * 设置首页点击时间
     */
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
        // Only the start side carries the year; the end shows month and day.
        return formatDateRange("yyyy年M月d日", "M月d日");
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

        // Re-checks availability, which may write the test flag default, before opening the detail
        // list with an entity holding only the theme id.
        if (isAvailable()) {
            ThemeListData.ThemeListEntity entity = new ThemeListData.ThemeListEntity();
            entity.setId(THEME_ID);
            ThemeActionDetailListActivity.start(context, entity);
        }
    }

    /**
     * 是否有点击记录
     */
    public static boolean hasClickRecord() {
        // Checks only that a click time exists, not which day it was recorded.
        if (!Prefs.contains(KEY_CLICK_TIME)) {
            return false;
        }
        return true;
    }

    private String formatDateRange(String firstPattern, String secondPattern) {
        long startTime = Prefs.getLong(KEY_START_TIME, 0L);
        String resultStart = DateUtils2.formatMillis(startTime, firstPattern);
        String resultEnd = DateUtils2.formatMillis(startTime + DURATION, secondPattern);
        return resultStart + "-" + resultEnd;
    }
}
