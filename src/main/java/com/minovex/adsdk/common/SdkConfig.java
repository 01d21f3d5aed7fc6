/*
 * Process-wide switches for logging and tracking, both on by default, plus a fixed SDK version
 * string; a change is seen by every later reader.
 */
package com.minovex.adsdk.common;

public class SdkConfig {
    private static boolean loggingEnabled = true;
    private static boolean trackingEnabled = true;
    /**
     * Same value as BuildInfo.VERSION_NAME, but the two are separate literals.
     */
    private static final String SDK_VERSION = "3.6.7";

    public static void setTrackingEnabled(boolean trackingEnabled) {
        SdkConfig.trackingEnabled = trackingEnabled;
    }

    public static void setLoggingEnabled(boolean loggingEnabled) {
        SdkConfig.loggingEnabled = loggingEnabled;
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public static boolean isTrackingEnabled() {
        return trackingEnabled;
    }

    public static String getSdkVersion() {
        return SDK_VERSION;
    }
}
