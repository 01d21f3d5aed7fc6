/*
 * Holds the sign-in state shared with the cloud: the constructor loads the day count, two
 * last-sign times and the list of double-sign days from Prefs, and saveDataToDisk passes all four
 * to SignInManager for restoring.
 */
package com.minovex.cloud.params;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.minovex.business.signin.core.SignInManager;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Prefs;
import com.minovex.net.retrofit.entity.IEntity;

import java.util.ArrayList;
import java.util.List;

public class SignInParams implements IEntity {

    /**
     * Public Prefs keys that the constructor reads from.
     */
    public final static String KEY_SIGN_IN_RESULT_DAY = "key_sign_in_result_day";
    public final static String KEY_SIGN_IN_RESULT_LAST_SIGN_TIME_ONE = "key_sign_in_result_last_sign_time_one";
    public final static String KEY_SIGN_IN_RESULT_LAST_SIGN_TIME_TWO = "key_sign_in_result_last_sign_time_two";
    public final static String KEY_SIGN_IN_RESULT_DOUBLE_SIGN_DAY = "key_sign_in_result_double_sign_day";

    public List<String> getDoubleSignDay() {
        return doubleSignDay;
    }

    public void setDoubleSignDay(List<String> doubleSignDay) {
        this.doubleSignDay = doubleSignDay;
    }

    public long getLastSignTimeOne() {
        return lastSignTimeOne;
    }

    public void setLastSignTimeOne(long lastSignTimeOne) {
        this.lastSignTimeOne = lastSignTimeOne;
    }

    public long getLastSignTimeTwo() {
        return lastSignTimeTwo;
    }

    public void setLastSignTimeTwo(long lastSignTimeTwo) {
        this.lastSignTimeTwo = lastSignTimeTwo;
    }

    private long lastSignTimeOne;
    private long lastSignTimeTwo;
    private List<String> doubleSignDay;

    public SignInParams() {
        day = Prefs.getInt(KEY_SIGN_IN_RESULT_DAY, 0);
        lastSignTimeOne = Prefs.getLong(KEY_SIGN_IN_RESULT_LAST_SIGN_TIME_ONE, 0L);
        lastSignTimeTwo = Prefs.getLong(KEY_SIGN_IN_RESULT_LAST_SIGN_TIME_TWO, 0L);
        // The list is stored in Prefs as a JSON array string; a missing or empty value gives an
        // empty list without parsing.
        String doubleDayStr = Prefs.getString(KEY_SIGN_IN_RESULT_DOUBLE_SIGN_DAY);
        if (TextUtils.isEmpty(doubleDayStr)) {
            doubleSignDay= new ArrayList<>();
        }
        else {
            // The anonymous TypeToken subclass keeps the List<String> generic type so Gson can
            // build the right element type.
            doubleSignDay = GsonUtil.fromJson(doubleDayStr, new TypeToken<List<String>>() {
            }.getType());
        }
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * 当前sign是否是7。
     */
    public boolean isEnd() {
        // Exact match: a day count above 7 is not treated as the end.
        return day == 7;
    }

    public boolean isStart() {
        // Any positive day count means started; 0, the Prefs default, means not started.
        return day > 0;
    }

    public void saveDataToDisk() {
        // Nothing is written to Prefs here directly; SignInManager decides how the four values are
        // stored.
        SignInManager.restoreSignInState(day, lastSignTimeOne, lastSignTimeTwo, doubleSignDay);
    }

    /**
     * sign的天数。
     */
    private int day;
}
