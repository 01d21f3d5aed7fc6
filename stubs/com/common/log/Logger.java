/*
 * Stand-in for the in-house logger (com.common.log.Logger), which no registry serves.
 * Writes to android.util.Log. With more than one argument and a String first, the first is the
 * tag and the rest (arrays flattened) are joined into the message; a Throwable last is attached.
 */
package com.common.log;

import android.util.Log;

public final class Logger {
    private static final String DEFAULT_TAG = "Logger";

    private Logger() {
    }

    public static void verbose(Object msg) {
        write(Log.VERBOSE, DEFAULT_TAG, new Object[]{msg});
    }

    public static void verbose(String tag, Object... msgs) {
        write(Log.VERBOSE, tag, msgs);
    }

    public static void debug(Object msg) {
        write(Log.DEBUG, DEFAULT_TAG, new Object[]{msg});
    }

    public static void debug(String tag, Object... msgs) {
        write(Log.DEBUG, tag, msgs);
    }

    public static void info(Object msg) {
        write(Log.INFO, DEFAULT_TAG, new Object[]{msg});
    }

    public static void info(String tag, Object... msgs) {
        write(Log.INFO, tag, msgs);
    }

    public static void warn(Object msg) {
        write(Log.WARN, DEFAULT_TAG, new Object[]{msg});
    }

    public static void warn(String tag, Object... msgs) {
        write(Log.WARN, tag, msgs);
    }

    public static void error(Object msg) {
        write(Log.ERROR, DEFAULT_TAG, new Object[]{msg});
    }

    public static void error(String tag, Object... msgs) {
        write(Log.ERROR, tag, msgs);
    }

    private static void write(int priority, String tag, Object[] msgs) {
        StringBuilder sb = new StringBuilder();
        Throwable tr = null;
        if (msgs != null) {
            for (Object m : msgs) {
                if (m instanceof Throwable) {
                    tr = (Throwable) m;
                }
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(m instanceof Object[] ? java.util.Arrays.deepToString((Object[]) m) : String.valueOf(m));
            }
        }
        if (tr != null) {
            sb.append('\n').append(Log.getStackTraceString(tr));
        }
        Log.println(priority, tag == null ? DEFAULT_TAG : tag, sb.toString());
    }
}
