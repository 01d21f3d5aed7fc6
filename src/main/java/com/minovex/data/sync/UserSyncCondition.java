/*
 * Decides whether user sync may be switched on from a rule set whose fields Gson fills by their
 * serialized names. isAvailable needs the switch to be 1, a non-empty token, and every criterion
 * check to pass. Each range criterion that is absent passes. The others compare a local count,
 * such as days since first creation or finished works, against a range string parsed by isInRange.
 */
package com.minovex.data.sync;

import android.text.TextUtils;

import com.google.android.gms.common.util.Base64Utils;
import com.google.gson.annotations.SerializedName;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.DateUtils2;

import java.util.Map;

/**
 * 用户同步是否可以开启
 */
public class UserSyncCondition {

    public String validDate;

    @SerializedName("active_days")
    public String activeDays;

    @SerializedName("finish_pics")
    public String finishPics;

    @SerializedName("finish_pics_in_day")
    public Map<String, String> finishPicsInDay;

    /**
     * desc: 1:开
     */
    @SerializedName("switch_status")
    public int switchStatus;

    public String description;

    public int index;

    @SerializedName("login")
    public boolean login;

    public String token;

    private int cachedUserLevel;

    /**
     * Returns the token's bytes, in the platform default charset, as Base64, or an empty string
     * when no token is set.
     */
    public String getEncodedToken() {
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        return Base64Utils.encode(token.getBytes());
    }

    public boolean isAvailable() {
        return switchStatus == 1
                && !TextUtils.isEmpty(token)
                && isValidDate()
                && isActiveDaysMatch()
                && isFinishPicsValid()
                && isFinishPicsInDayValid()
                && isLoginValid();
    }

    /**
     * With login off this passes; with it on, a cloud user id must be present.
     */
    public boolean isLoginValid() {
        if (!login) {
            return true;
        }

        return !TextUtils.isEmpty(CloudUserStore.getCloudUserId());
    }

    public boolean isValidDate() {
        if (TextUtils.isEmpty(validDate)) {
            return true;
        }
        int days = UserTimestamp.getDaysSinceFirstCreate();
        return isInRange(days, validDate);
    }

    public boolean isActiveDaysMatch() {
        if (TextUtils.isEmpty(activeDays)) {
            return true;
        }

        int days = getCachedUserLevel();
        return isInRange(days, activeDays);
    }

    public boolean isFinishPicsValid() {
        if (TextUtils.isEmpty(finishPics)) {
            return true;
        }

        // 检查总完成数
        int totalFinishCount =
                ColorImageRepository.getInstance().getDatabase().myWorkDao()
                        .countFinished();
        if (!isInRange(totalFinishCount, finishPics)) {
            return false;
        }

        return true;
    }


    /**
     * Reads day and num from the map. Day N selects the calendar day containing first creation
     * time plus N days, so 1 means the day one full day after first creation. The count of works
     * finished from that day's start to 24 hours later must fall within num. Missing keys pass; a
     * bad number or any other error fails.
     */
    public boolean isFinishPicsInDayValid() {
        try {
            if (finishPicsInDay == null) {
                return true;
            }
            // 检查当天的完成数
            String dayKey = "day";
            String numKey = "num";
            String dayValue = finishPicsInDay.get(dayKey);
            String numValue = finishPicsInDay.get(numKey);
            if (dayValue == null || numValue == null) {
                return true;
            }
            int day = Integer.valueOf(dayValue);
            long dayTime =
                    UserTimestamp.getFirstCreateTime() + (day * 1000L * 60 * 60 * 24);
            long dayStart = DateUtils2.startOfDayMillis(dayTime);
            long dayEnd = dayStart + 24 * 60 * 60 * 1000;
            int finishCount = ColorImageRepository.getInstance().getDatabase().myWorkDao()
                    .countFinishedBetween(dayStart, dayEnd);
            if (!isInRange(finishCount, numValue)) {
                return false;
            }
        } catch (Throwable s) {
            return false;
        }

        return true;
    }

    /**
     * 判断值是否在范围内
     * 1,5 => 1 - 5
     * 1, => 大于等于1
     * 1 => 等于1
     */
    private boolean isInRange(int value, String range) {
        // Beyond the documented forms, an empty side counts as 0, so ",5" means 0 to 5, and only
        // the first two parts are used. A non-numeric part, a bare "," or a null range makes the
        // check fail.
        try {
            String split = ",";
            if (!range.contains(split)) {
                return value == Integer.valueOf(range);
            } else {
                String[] valueSplit = range.split(split);
                if (valueSplit.length == 1) {
                    return value >= Integer.valueOf(valueSplit[0]);
                }
                int min = TextUtils.isEmpty(valueSplit[0]) ? 0 : Integer.valueOf(valueSplit[0]);
                int max = TextUtils.isEmpty(valueSplit[1]) ? 0 : Integer.valueOf(valueSplit[1]);
                return value >= min && value <= max;
            }
        } catch (Throwable s) {
            return false;
        }
    }

    private int getCachedUserLevel() {
        // Zero means not yet loaded, so a real result of 0 days is fetched again on every call.
        if (cachedUserLevel == 0) {
            cachedUserLevel = UserTimestamp.getRealUseDays(false);
        }
        return cachedUserLevel;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
