/* Stand-in for com.brinetec.android.plugin.util.ValidationUtils (payment plug-in, not served): empty checks. */
package com.brinetec.android.plugin.util;

import java.util.Collection;
import java.util.Map;

public class ValidationUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNullOrEmpty(Collection<?> c) {
        return c == null || c.isEmpty();
    }

    public static boolean isNullOrEmpty(Map<?, ?> m) {
        return m == null || m.isEmpty();
    }
}
