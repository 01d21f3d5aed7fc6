/*
 * Renders an OkHttp request as bracketed headers and URL text, or "[null]" when the request is
 * null.
 */
package com.minovex.performance;

import androidx.annotation.Nullable;

import okhttp3.Request;

public class RequestFormatter {
    public static String describe(@Nullable Request request) {
        if (request == null) {
            return "[null]";
        }
        return "[" +"headers=" + request.headers().toString() + ",url=" + request.url().toString() + "]";
    }
}
