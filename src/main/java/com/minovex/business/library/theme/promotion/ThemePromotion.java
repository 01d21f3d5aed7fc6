/*
 * Declares the contract for a dated theme promotion: a persisted start time, an availability gate,
 * expiry and theme lookup by timestamp, display date ranges, click tracking and handling of action
 * maps.
 */
package com.minovex.business.library.theme.promotion;

import android.content.Context;

import java.util.Map;

public abstract class ThemePromotion {
    /**
     * 设置活动开始时间，如果已经有记录了，调用无效
     */
    public abstract void setStartTime(long millis);

    public abstract void handleAction(Context context, Map<String, String> map);

    /**
     * 活动是否可用，这个接口只是根据版本号，活动开关，来决定是否可用
     */
    public abstract boolean isAvailable();

    public abstract long getStartTime();

    public abstract boolean isExpired(long millis);

    /**
     * The implementations shown return an empty string, not null, once the time is expired.
     */
    public abstract String getThemeId(long millis);

    public abstract String getShortDateRange();

    public  abstract String getLongDateRange();

    public abstract void setClickTime(long millis);

    public abstract boolean isClickedSameDay(long millis);
}
