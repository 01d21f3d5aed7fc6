/*
 * Throws NullPointerException when any passed argument is null, but accepts a null varargs array
 * itself.
 */
package com.minovex.common.util;

public final class Preconditions2 {
    public static void checkNoNulls(Object... args) {
        if (args == null) return;

        for (Object arg : args) {
            if (arg == null) {
                throw new NullPointerException();
            }
        }
    }
}
