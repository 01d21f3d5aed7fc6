/*
 * Builds one analytics bundle from LaunchParams and sends it as app_launch once PbnAnalyze is
 * ready.
 */
package com.minovex.analyze;

import android.os.Bundle;

import com.minovex.common.analyze.Analytics;

/**
 * One "app_launch" event per main-screen start, carrying the launch parameters.
 */
public class AppLaunchAnalyze {
    private static final String eventName = "app_launch";

    /**
     * The fields are package-private and are set field by field; a null string goes into the
     * bundle as null.
     */
    public static class LaunchParams {
        String channel;
        int dayIndex;
        String notificationStatus;
        String primaryTag;
        String secondaryTag;
        String abTestGroup;
        String payStatus;
        String screenType;
        String extraKey;
        String extraValue;
    }

    public static void logLaunch(LaunchParams params) {
        Bundle bundle = new Bundle();
        bundle.putString("channel", params.channel);
        // The day index is sent as text, for example 3 becomes "3".
        bundle.putString("retention_day", String.valueOf(params.dayIndex));
        bundle.putString("push_state", params.notificationStatus);
        bundle.putString("primary_tag", params.primaryTag);
        bundle.putString("secondary_tag", params.secondaryTag);
        bundle.putString("ab_group", params.abTestGroup);
        bundle.putString("pay_status", params.payStatus);
        bundle.putString("screen_type", params.screenType);
        // The extra pair is added only when it has a key, and a null value is stored as "".
        if (params.extraKey != null) {
            bundle.putString(params.extraKey, params.extraValue == null ? "" : params.extraValue);
        }
        // The bundle is built now and only the send waits for runWhenReady, so the values are the
        // ones current at the time of this call.
        PbnAnalyze.runWhenReady(() -> Analytics.trackEventBundle(eventName, bundle));
    }
}
