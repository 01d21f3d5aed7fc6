/*
 * Keeps the current activity page's values in static fields shared by the whole process. reset()
 * restores the defaults of all fields except selectedIndex, which keeps its last value.
 */
package com.minovex.business.activities;

public class ActivityState {
    public static int selectedIndex = -1;
    public static String labelPicUrl;
    public static String title;
    public static String bottomBgUrl;
    public static String bannerUrl;
    public static boolean isCompleted;
    public static int itemWidth;
    public static String sourceTag;
    public static boolean hasShown;

    public static void reset() {
        labelPicUrl = null;
        title = null;
        isCompleted = false;
        itemWidth = 0;
        bottomBgUrl = null;
        bannerUrl = null;
        sourceTag = null;
        hasShown = false;
    }

}
