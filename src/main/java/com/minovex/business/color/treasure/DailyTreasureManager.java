/*
 * Lazily created singleton that keeps its state in Prefs. It counts the pictures completed today,
 * resetting the count whenever the stored reset time is not today. It also tracks an ad-removal
 * window as a start time plus a duration in milliseconds; extending the window carries over any
 * time still left.
 */
package com.minovex.business.color.treasure;

import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.Prefs;

public class DailyTreasureManager {
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    private static volatile DailyTreasureManager instance;
    public final static int PIC_GOAL_SMALL = 2;
    public final static int PIC_GOAL_MEDIUM = 5;
    public final static int PIC_GOAL_LARGE = 10;
    private final static String KEY_TREASURE_INIT_TIME = "key_daily_treasure_init_time";
    private final static String KEY_DAILY_PIC_COMPLETE_NUMS = "key_daily_pic_complete_nums";
    private final static String KEY_REMOVE_AD_START = "key_daily_treasure_remove_ad_start";
    private final static String KEY_REMOVE_AD_TIME = "key_daily_treasure_remove_ad_time";

    public static DailyTreasureManager getInstance() {
        if (instance == null) {
            synchronized (DailyTreasureManager.class) {
                if (instance == null) {
                    instance = new DailyTreasureManager();
                }
            }
        }
        return instance;
    }

    /**
     * Every counter method calls this first, so the count resets to 0 on the first access of a new
     * day.
     */
    public void initTreasureIfNeeded() {
        long lastInitTime = Prefs.getLong(KEY_TREASURE_INIT_TIME, 0l);
        if (!DateUtils2.isToday(lastInitTime)) {
            Prefs.putLong(KEY_TREASURE_INIT_TIME, System.currentTimeMillis());
            Prefs.putInt(KEY_DAILY_PIC_COMPLETE_NUMS, 0);
        }
    }

    public void increaseCompletePicNums() {
        initTreasureIfNeeded();
        int nums = Prefs.getInt(KEY_DAILY_PIC_COMPLETE_NUMS, 0);
        Prefs.putInt(KEY_DAILY_PIC_COMPLETE_NUMS, ++nums);
    }

    public int getCompletePicNums() {
        initTreasureIfNeeded();
        return Prefs.getInt(KEY_DAILY_PIC_COMPLETE_NUMS, 0);
    }

    /**
     * add play remove ad time.
     * @param duration : long, the ms of remove ad time.
     */
    public void addRemoveAdDuration(long duration) {
        long lastDuration = Prefs.getLong(KEY_REMOVE_AD_TIME, 0L);
        long startTime = Prefs.getLong(KEY_REMOVE_AD_START, 0L);

        // Example: a duration of 60000 started 20000 ms ago leaves 40000. Adding 30000 then stores
        // 70000 starting now. An expired window contributes nothing.
        long used = System.currentTimeMillis() - startTime;
        long remain = lastDuration - used;

        if (remain > 0) {
            duration += remain;
        }

        Prefs.putLong(KEY_REMOVE_AD_START, System.currentTimeMillis());
        Prefs.putLong(KEY_REMOVE_AD_TIME, duration);
    }

    /**
     * With nothing stored, both values are 0, so now minus 0 exceeds 0 and the result is false.
     */
    public boolean isRemoveAdActive() {
        long lastDuration = Prefs.getLong(KEY_REMOVE_AD_TIME, 0L);
        long startTime = Prefs.getLong(KEY_REMOVE_AD_START, 0L);
        return System.currentTimeMillis() - startTime <= lastDuration;
    }


}
