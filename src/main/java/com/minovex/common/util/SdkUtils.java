/*
 * Static Android version checks plus one version-dependent RecyclerView setting.
 */
package com.minovex.common.util;

import android.os.Build;

import androidx.recyclerview.widget.RecyclerView;

/**
 * SDK 相关的判断
 */
public class SdkUtils {

    /**
     * True for API 21 and later except API 24 exactly.
     */
    public static boolean isPathClipSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT != Build.VERSION_CODES
                .N;
    }

    /**
     * Strictly above API 19, so true from API 20 on.
     */
    public static boolean isAboveKitKat() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT;
    }

    /**
     * Scrollbars are disabled only below API 23; a null view is ignored.
     */
    public static void hideScrollBars(RecyclerView recyclerView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && recyclerView != null) {
            recyclerView.setVerticalScrollBarEnabled(false);
            recyclerView.setHorizontalScrollBarEnabled(false);
        }
    }

}
