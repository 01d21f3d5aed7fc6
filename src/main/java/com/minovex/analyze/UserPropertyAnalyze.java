/*
 * Sets analytics user properties for the device, the app build and the completed count; every
 * value is sent as a string.
 */
package com.minovex.analyze;

import android.app.Activity;
import android.os.Build;

import com.minovex.AppConfig2;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.util.ChannelUtils;

/**
 * Analytics user properties refreshed on each main-screen start.
 */
public class UserPropertyAnalyze {

    public static void updateDeviceProperties(Activity activity) {
        Analytics.setFirebaseUserProperty("device_model", Build.MODEL);
        Analytics.setFirebaseUserProperty("os_version", String.valueOf(Build.VERSION.SDK_INT));
        // The screen density dpi is read from the activity's resources, for example 420 becomes
        // "420".
        Analytics.setFirebaseUserProperty("screen_dpi", String.valueOf(activity.getResources().getDisplayMetrics().densityDpi));
    }

    public static void updateAppProperties(Activity activity) {
        Analytics.setFirebaseUserProperty("app_version", AppConfig2.versionName);
        // The channel comes from ChannelUtils at the time of the call.
        Analytics.setFirebaseUserProperty("channel", ChannelUtils.getChannel());
    }

    /**
     * The count is stored as text, for example 12 becomes "12".
     */
    public static void updateCompleteCount(int completeCount, Activity activity) {
        Analytics.setFirebaseUserProperty("complete_count", String.valueOf(completeCount));
    }
}
