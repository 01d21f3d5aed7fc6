/*
 * Compares two dotted version strings part by part as integers, returning 1, -1 or 0. Parts past
 * the end of the shorter string, a null string and non-numeric parts all count as 0. So "1.2"
 * equals "1.2.0", and "1.a" equals "1".
 */
package com.minovex.business.ads;

/**
 * Compares dot-separated version strings.
 */
public class VersionComparator {

    private static int parseIntSafe(String val) {
        int result = 0;
        try {
            result = Integer.parseInt(val);
        } catch (NumberFormatException e) {
            //do nothing
        }
        return result;
    }

    public static int compareVersions(String ver1, String ver2) {
        String[] arr1 = ver1 == null ? null : ver1.split("\\.");
        String[] arr2 = ver2 == null ? null : ver2.split("\\.");
        int length1 = arr1 == null ? 0 : arr1.length;
        int length2 = arr2 == null ? 0 : arr2.length;
        int maxLength = Math.max(length1, length2);
        for (int i = 0; i < maxLength; i++) {
            // Numeric rather than text order: for "1.10" against "1.9", 1 equals 1, then 10 > 9
            // returns 1.
            int val1 = i >= length1 ? 0 : parseIntSafe(arr1[i]);
            int val2 = i >= length2 ? 0 : parseIntSafe(arr2[i]);
            if (val1 > val2) {
                return 1;
            } else if (val1 < val2) {
                return -1;
            }
        }
        return 0;
    }
}
