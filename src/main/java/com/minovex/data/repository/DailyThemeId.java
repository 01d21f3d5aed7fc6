/*
 * Returns fixed theme identifier strings, one static accessor per theme; @Keep keeps each method
 * through code shrinking under its own name.
 */
package com.minovex.data.repository;

import androidx.annotation.Keep;

public class DailyThemeId {
    @Keep
    public static String month() {
        return "5e181bd3bffc6c12a82c4f1a";
    }

    @Keep
    public static String culture() {
        return "5e181e88bffc6c12a82c4f73";
    }

    @Keep
    public static String artist() {
        return "5e18307e37474d22dbb20f96";
    }

    @Keep
    public static String activity() {
        return "5e3fe7f74b6cff4b2c4acb0b";
    }
}
