/*
 * Converts dp to rounded pixels: 50 dp at density 2.75 gives 138.
 */
package com.minovex.adsdk.common.util;

import android.content.Context;

public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
