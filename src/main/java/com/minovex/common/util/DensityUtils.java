package com.minovex.common.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils {


    public static int dpToPx(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Float division, rounded: at 480 dpi the factor is 3, so 10 dp gives 30 px. At 240 dpi the
        // factor is 1.5, so 10 dp gives 15 px.
        return Math.round(dp * (displayMetrics.densityDpi / 160f));
    }
}
