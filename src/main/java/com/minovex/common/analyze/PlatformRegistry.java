/*
 * Holds a mutable flat table of platforms, each taking three consecutive slots: the enum value,
 * its lowercase name and an enabled flag. Lookups scan the table linearly. PlatformRouter and
 * PlatformStore read the enabled flags, and setPlatformEnabled flips them at run time.
 */
package com.minovex.common.analyze;

public class PlatformRegistry {

    public static Object[] platformTable = {
            AnalyzePlatform.Appsfly, "appsfly", true,
            AnalyzePlatform.Firebase, "firebase", true,
            AnalyzePlatform.Umeng, "umeng", false,
            AnalyzePlatform.Rangers, "rangers", false
    };


    private static int stride = 3;
    /**
     * This must stay declared after stride, since static fields initialize in text order; the
     * table's 12 slots divided by 3 give 4 platforms.
     */
    private static int platformCount = platformTable.length / stride;

    /**
     * Values not in the table, such as None or Other, change nothing.
     */
    public static void setPlatformEnabled(AnalyzePlatform platform, boolean enabled) {
        for (int i = 0; i < platformCount; i++) {
            if (((AnalyzePlatform) platformTable[stride * i + 0]) == platform) {
                platformTable[stride * i + 2] = enabled;
                return;
            }
        }
    }

    public static boolean isPlatformEnabled(AnalyzePlatform platform) {
        for (int i = 0; i < platformCount; i++) {
            if (((AnalyzePlatform) platformTable[stride * i + 0]) == platform) {
                return  (Boolean) platformTable[stride * i + 2];
            }
        }
        return false;
    }

    public static AnalyzePlatform parsePlatform(String platformName) {
        if (platformName == null) return AnalyzePlatform.None;

        // Lowercasing lets "Firebase" match "firebase"; disabled entries are skipped, so "umeng"
        // yields Other while Umeng stays disabled.
        platformName = platformName.toLowerCase();
        for (int i = 0; i < platformCount; i++) {
            if (enabledAt(i)) {
                if (nameAt(i).equals(platformName)) {
                    return platformAt(i);
                }
            }
        }
        return AnalyzePlatform.Other;
    }

    public static String getPlatformName(AnalyzePlatform platform) {
        for (int i = 0; i < platformCount; i++) {
            if (enabledAt(i)) {
                if (platformAt(i) == platform) {
                    return nameAt(i);
                }
            }
        }
        // Also returned for a disabled platform, so every disabled or unlisted platform shares the
        // name "other".
        return "other";
    }

    private static AnalyzePlatform platformAt(int index) {
        if (index < 0 || index >= platformCount) {
            return AnalyzePlatform.Other;
        } else {
            return ((AnalyzePlatform) platformTable[index * stride + 0]);
        }
    }

    private static String nameAt(int index) {
        if (index < 0 || index >= platformCount) {
            return "other";
        } else {
            return ((String) platformTable[index * stride + 1]);
        }
    }

    private static boolean enabledAt(int index) {
        if (index < 0 || index >= platformCount) {
            return false;
        } else {
            return ((boolean) platformTable[index * stride + 2]);
        }
    }


}
