/*
 * Cuts a string to at most length characters. null passes through and shorter strings come back
 * unchanged.
 */
package com.minovex.common.util;

public class StringUtils {

    public static String truncate(String origin, int length) {
        if(origin == null)
            return null;
        if(origin.length() < length)
            return origin;
        return origin.substring(0, length);
    }
}
