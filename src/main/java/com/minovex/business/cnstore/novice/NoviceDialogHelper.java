/*
 * Gates a one-time dialog. showIfNeeded returns early unless at least one day has passed since the
 * user was first created and the stored flag still holds 0. It then writes 1 to the flag and calls
 * showDialog, whose body is empty.
 */
package com.minovex.business.cnstore.novice;

import androidx.fragment.app.FragmentManager;

import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.Prefs;

public class NoviceDialogHelper {
    public static final String SHOWN_KEY = "is_n_p_d_s";
    public static final String NORMAL_DISCOUNT_TEXT = "5";
    public static final String DISCOUNT_TEXT = "2.5";
    // 3 days
    public static final long DURATION_SECONDS = 3 * 24 * 3600;
    private static final String SHOWN_FLAG_KEY = "novice_d_s_s";
    private static final int DEFAULT_SHOWN = 0;

    public static void showIfNeeded(FragmentManager fm) {
        int days = UserTimestamp.getDaysSinceFirstCreate();
        if (days <= 0) return;

        int showVal = Prefs.getInt(SHOWN_FLAG_KEY, DEFAULT_SHOWN);
        if (showVal != 0) {
            return;
        }
        // The flag is written before showDialog runs, so every later call returns at the flag
        // check no matter what showDialog does.
        Prefs.putInt(SHOWN_FLAG_KEY, 1);
        showDialog(fm);
    }

    // Currently does nothing.
    private static void showDialog(FragmentManager fm) {
    }
}
