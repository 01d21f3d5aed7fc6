/*
 * Stores the sign-in feature's persistent flags, counters and timestamps in Prefs under fixed
 * keys. Each value reads as false or 0 when absent. The boolean flags only ever move to true here,
 * and nothing in this class clears them. The enabled switch lives only in memory and starts as
 * true each time the class loads.
 */
package com.minovex.business.signin.core;

import android.text.TextUtils;

import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.Prefs;

public class SignInPrefs {


    /**
     * Compared in isResourceId and sent as resource_id with the reward request in SignInManager.
     */
    public static final String RESOURCE_ID = "5f84230b0ed2c63db5a42749";

    private static final String KEY_SHOW_SIGN_IN_COINS_DIALOG_TIME = "key_show_sign_in_coins_dialog_time";


    private static final String KEY_COLOR_DRAW_BACK_COUNT = "key_color_draw_back_count";


    private static final String KEY_IS_REMOTE_HAVE_RABBIT_THEME = "key_is_remote_have_rabbit_theme";

    private static final String KEY_IS_SHOW_RABBIT_THEME_GUIDE = "key_is_show_rabbit_theme_guide";
    /**
     * 是否已显示任务guide
     */
    private static final String KEY_IS_SHOW_TASK_GUIDE = "key_is_show_task_guide";

    private static boolean enabled = true;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        SignInPrefs.enabled = enabled;
    }

    public static boolean isRemoteHaveRabbitTheme() {
        return Prefs.getBoolean(KEY_IS_REMOTE_HAVE_RABBIT_THEME, false);
    }

    public static void setRemoteHaveRabbitTheme() {
        Prefs.putBoolean(KEY_IS_REMOTE_HAVE_RABBIT_THEME, true);
    }

    public static boolean isResourceId(String id) {
        // TextUtils.equals treats a null id as unequal to this non-null constant, so null returns
        // false.
        return TextUtils.equals(id, RESOURCE_ID);
    }

    public static long getShowSignInCoinsDialogTime() {
        return Prefs.getLong(KEY_SHOW_SIGN_IN_COINS_DIALOG_TIME, 0L);
    }

    public static void recordShowSignInCoinsDialogTime() {
        // Uses server time, matching the server-time date check in
        // SignInManager.checkAutoShowDialog.
        Prefs.putLong(KEY_SHOW_SIGN_IN_COINS_DIALOG_TIME, UserTimestamp.getServerTimeMillis());
    }

    public static void incrementColorDrawBackCount() {
        // Reads the current count, 0 if unset, and writes it back plus one.
        Prefs.putInt(SignInPrefs.KEY_COLOR_DRAW_BACK_COUNT, Prefs.getInt(SignInPrefs.KEY_COLOR_DRAW_BACK_COUNT, 0) + 1);
    }

    public static int getColorDrawBackCount() {
        return Prefs.getInt(SignInPrefs.KEY_COLOR_DRAW_BACK_COUNT, 0);
    }

    public static void setRabbitThemeGuideShown() {
        Prefs.putBoolean(SignInPrefs.KEY_IS_SHOW_RABBIT_THEME_GUIDE, true);
    }

    public static boolean isRabbitThemeGuideShown() {
        return Prefs.getBoolean(SignInPrefs.KEY_IS_SHOW_RABBIT_THEME_GUIDE, false);
    }

    public static void setTaskGuideShown() {
        Prefs.putBoolean(SignInPrefs.KEY_IS_SHOW_TASK_GUIDE, true);
    }

    public static boolean isTaskGuideShown() {
        return Prefs.getBoolean(SignInPrefs.KEY_IS_SHOW_TASK_GUIDE, false);
    }
}
