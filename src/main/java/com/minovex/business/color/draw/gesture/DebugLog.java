/*
 * Offers a static log entry point whose body discards every message.
 */
package com.minovex.business.color.draw.gesture;

public class DebugLog {

    public static void log(String message) {
    }

}
