/*
 * Shared preference keys, state codes and small numeric values, plus two mutable statics set when
 * the class loads. The free-hint code uses STATE_5 for a collected plan and STATE_8 for one
 * outside its windows, alongside the view model's own codes 3 and 6.
 */
package com.minovex.business.freeHint;

import com.minovex.abtest.AbTestHelper;

public class FreeHintConstants {
    public final static String SHOW_OLD_PPD_KEY = "key_show_old_ppd";

    public final static String HIDE_COMPLETE_DIALOG_KEY = "key_showed_hide_complete_dlg";

    public final static String CACHE_CLEAN_DIALOG_KEY = "key_showed_cache_clean_dlg";

    public final static String VIDEO_SHARE_EXTRANCE_KEY = "key_showed_video_share_change_extrance";

    public final static int STATE_1 = 1;

    public final static int STATE_2 = 2;

    public final static int STATE_3 = 3;

    public final static int STATE_4 = 4;

    public final static int STATE_5 = 5;

    public final static int STATE_6 = 6;

    public final static int STATE_7 = 7;

    public final static int STATE_8 = 8;

    public final static int ALT_VALUE_1 = 1;

    public final static int ALT_VALUE_2 = 2;

    public final static int NOT_SET = -1;

    public final static int ZERO = 0;

    public final static int ONE = 1;

    public final static String PREPARE_DIALOG_KEY = "showPrepareDialog";

    public final static int HOUR_12 = 12;

    public final static int HOUR_13 = 13;

    public final static int HOUR_14 = 14;

    public final static String GDPR_CN_KEY = "gdpr_cn";

    public final static int VALUE_5 = 5;

    public final static boolean ENABLED = true;

    /**
     * Not final, so any code can reassign it; DAY_IN_MILLIS is computed from it once, when the
     * class loads, giving 86,400,000.
     */
    public static long HOUR_IN_MILLIS = 3600000L;


    /**
     * Set once in the static block: NOT_SET (-1) when AbTestHelper reports crash reporting
     * enabled, otherwise ZERO.
     */
    public static int abTestState;
    static {
        if (AbTestHelper.getInstance().isCrashReportEnabled()) {
            abTestState = NOT_SET;
        } else {
            abTestState = ZERO;
        }
    }

    public static final String KEY_AB_TEST_FIRST_LOADED = "key_ab_test_first_loaded_v2120";


    public static final String KEY_NOTIFY_NEXT_TIME = "key_notify_switch_next_time";

    public static final String KEY_NOTIFY_KILL_PROCESS = "key_notify_switch_kill_process";

    public static long DAY_IN_MILLIS = HOUR_IN_MILLIS * 24;


    public static float ASPECT_RATIO = 1.778f;

}
