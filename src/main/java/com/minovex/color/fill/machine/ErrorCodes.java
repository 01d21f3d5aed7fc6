/*
 * Defines numeric load-error codes and broadcasts them as intents so that any registered receiver
 * learns of failures. A caller passes a code and an optional message to broadcastError, which puts
 * them under the two key extras. broadcastCode does the same with a null message.
 */
package com.minovex.color.fill.machine;

import android.content.Intent;

import com.minovex.library.base.AppContextHolder;

public class ErrorCodes {

    public static final String KEY_ERROR_CODE = "error_code";
    public static final String KEY_ERROR_MSG = "error_msg";

    /**
     * Each code is 20400 plus an offset, so ERROR_NOT_READY is 20401 and ERROR_INIT_EXCEPTION is
     * 20418. The reserved constants take the remaining offsets 3 through 12 and 19.
     */
    public static final int ERROR_NOT_READY = 20400 + 1;
    public static final int ERROR_GET_BITMAP = 20400 + 2;
    public static final int ERROR_BIND_FAILED = 20400 + 13;
    public static final int ERROR_SLEEP_INTERRUPTED = 20400 + 14;
    public static final int ERROR_SERVICE_MISSING = 20400 + 15;
    public static final int ERROR_REGION_INIT = 20400 + 16;
    public static final int ERROR_LOAD_PDF = 20400 + 17;
    public static final int ERROR_INIT_EXCEPTION = 20400 + 18;

    public static final int ERROR_RESERVED_20403 = 20400 + 3;
    public static final int ERROR_RESERVED_20404 = 20400 + 4;
    public static final int ERROR_RESERVED_20405 = 20400 + 5;
    public static final int ERROR_RESERVED_20406 = 20400 + 6;
    public static final int ERROR_RESERVED_20407 = 20400 + 7;
    public static final int ERROR_RESERVED_20408 = 20400 + 8;
    public static final int ERROR_RESERVED_20409 = 20400 + 9;
    public static final int ERROR_RESERVED_20410 = 20400 + 10;
    public static final int ERROR_RESERVED_20411 = 20400 + 11;
    public static final int ERROR_RESERVED_20412 = 20400 + 12;
    public static final int ERROR_RESERVED_20419 = 20400 + 19;

    /**
     * Sends an intent with action "minovex.color.load.event" carrying the code and message extras
     * through the application context.
     */
    public static void broadcastError(int code, String msg){
        Intent intent = new Intent();
        intent.setAction("minovex.color.load.event");
        // Receivers read these values back with KEY_ERROR_CODE and KEY_ERROR_MSG. When the call
        // comes through broadcastCode, the message extra is null.
        intent.putExtra(KEY_ERROR_CODE, code);
        intent.putExtra(KEY_ERROR_MSG, msg);
        AppContextHolder.getContext().sendBroadcast(intent);
    }

    public static void broadcastCode(int code){
        broadcastError(code, null);
    }
}
