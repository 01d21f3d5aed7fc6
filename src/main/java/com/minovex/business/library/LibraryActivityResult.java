/*
 * Switches MainActivity to the daily tab only when request code 273 and result code 3 both match
 * and the activity is neither destroyed nor finishing.
 */
package com.minovex.business.library;

import com.minovex.business.main.AbVariants;
import com.minovex.business.main.MainActivity;

public class LibraryActivityResult {

    public static final int REQUEST_CODE = 273;
    public static final int RESULT_CODE = 3;

    public static void handleLibraryResult(MainActivity activity, int requestCode, int resultCode) {
        if (requestCode == REQUEST_CODE && resultCode == RESULT_CODE && !activity.isDestroyed() && !activity.isFinishing())
            activity.switchTab(AbVariants.dailyTab);
    }
}
