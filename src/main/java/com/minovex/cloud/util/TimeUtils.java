package com.minovex.cloud.util;

public class TimeUtils {

    // Accepts a timestamp in seconds or milliseconds; values outside the plausible range fall back to now.
    public static long toSeconds(long time) {
        if (time > 1500000000000L && time < 1800000000000L) {
            return time / 1000;
        }

        if (time > 1500000000 && time < 1800000000) {
            return time;
        }

        return System.currentTimeMillis() / 1000;
    }

    /**
     * Same ranges as toSeconds in reverse: 1600000000 becomes 1600000000000, a millisecond value
     * passes unchanged, and anything else yields now.
     */
    public static long toMillis(long time) {
        if (time > 1500000000 && time < 1800000000) {
            return time * 1000;
        }

        if (time > 1500000000000L && time < 1800000000000L) {
            return time;
        }

        return System.currentTimeMillis();
    }
}
