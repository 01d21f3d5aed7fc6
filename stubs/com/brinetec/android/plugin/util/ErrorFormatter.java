/* Stand-in for com.brinetec.android.plugin.util.ErrorFormatter (payment plug-in, not served): an exception as loggable text. */
package com.brinetec.android.plugin.util;

import android.util.Log;

public class ErrorFormatter {

    public static String format(Exception e) {
        return Log.getStackTraceString(e);
    }
}
