/*
 * Turns a time of day into the time left until 23:59:59, zero-padding each field to two digits in
 * a StringBuilder.
 */
package com.minovex.common.util;

public class CountdownFormatter {

    public static StringBuilder formatCountdown(int hour, int minute, int second) {
        // Each field is subtracted from its maximum, so 21:45:30 becomes 02:14:29.
        hour = 23 - hour;
        minute = 59 - minute;
        second = 59 - second;
        StringBuilder sb = new StringBuilder();
        if (hour < 10) {
            sb.append("0");
        }
        sb.append(hour);
        sb.append(":");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);
        sb.append(":");
        if (second < 10) {
            sb.append("0");
        }
        sb.append(second);
        return sb;
    }
}
