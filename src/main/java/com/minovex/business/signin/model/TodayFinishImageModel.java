/*
 * Counts how many coloring images were finished on the current day and keeps one JSON copy of this
 * model in Prefs under KEY_TODAY_FINISH_COUNT. addTodayFinishImageCount reads the stored copy,
 * compares its finishTime with server time to either increment or restart the count, and writes it
 * back. getTodayFinishCount reads the copy without writing and reports zero when the stored day is
 * not today.
 */
package com.minovex.business.signin.model;

import android.text.TextUtils;

import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Prefs;
import com.minovex.net.retrofit.entity.IEntity;

/**
 * Title: 当天完成涂色图统计
 */
public class TodayFinishImageModel implements IEntity {

    // 最近一次完成的时间
    private long finishTime;
    // 同一天完成的涂色图数量
    private int count;

    public static final String KEY_TODAY_FINISH_COUNT = "key_today_finish_count";

    public long getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * When nothing is stored this returns a fresh model with finishTime 0 and count 0; otherwise
     * it parses the stored JSON.
     */
    public static TodayFinishImageModel getTodayFinishImageModel() {
        String tdfiModuleStr = Prefs.getString(KEY_TODAY_FINISH_COUNT);
        if (TextUtils.isEmpty(tdfiModuleStr)) {
            return new TodayFinishImageModel();
        }

        return GsonUtil.fromJson(tdfiModuleStr, TodayFinishImageModel.class);
    }

    public static void addTodayFinishImageCount() {
        long currentTime = UserTimestamp.getServerTimeMillis();
        TodayFinishImageModel todayFinishImageModel = getTodayFinishImageModel();
        // finishTime is set only when a new day starts, so it keeps the time of the day's first
        // completion. For example, a stored count of 3 from yesterday becomes count 1 with
        // finishTime set to now.
        if (DateUtils2.isSameDay(currentTime, todayFinishImageModel.getFinishTime())) {
            todayFinishImageModel.setCount(todayFinishImageModel.getCount() + 1);
            Prefs.putString(KEY_TODAY_FINISH_COUNT, GsonUtil.toJson(todayFinishImageModel));
        } else {
            todayFinishImageModel.setFinishTime(currentTime);
            todayFinishImageModel.setCount(1);
            Prefs.putString(KEY_TODAY_FINISH_COUNT, GsonUtil.toJson(todayFinishImageModel));
        }
    }

    /**
     * Uses the same same-day check as the add path, so a count left over from an earlier day reads
     * as 0 even before anything new is written.
     */
    public static int getTodayFinishCount() {
        long currentTime = UserTimestamp.getServerTimeMillis();
        TodayFinishImageModel todayFinishImageModel = getTodayFinishImageModel();
        if (DateUtils2.isSameDay(currentTime, todayFinishImageModel.getFinishTime())) {
            return todayFinishImageModel.getCount();
        } else {
            return 0;
        }
    }
}
