package com.minovex.business.activities;

/**
 * Static, process-wide state for the selected activity. reset() leaves selectedIndex unchanged.
 */
public class ActivityState {
    public static int selectedIndex = -1;
    public static String activityName;
    public static String title;
    public static String subtitle;
    public static String bannerUrl;
    public static boolean isCompleted;
    public static int unlockCount;
    public static String sourceTag;
    public static boolean hasShown;

    public static void reset() {
        activityName = null;
        title = null;
        isCompleted = false;
        unlockCount = 0;
        subtitle = null;
        bannerUrl = null;
        sourceTag = null;
        hasShown = false;
    }

}
