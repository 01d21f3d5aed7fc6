/*
 * Static info and error logging hooks that the render-state and looper classes call.
 */
package com.minovex.color.fill.thread;

final class PdfLog {

    private static final String TAG = "PDF_RLOG";

    static void info(String msg) {
    }

    static void error(String msg) {
    }
}
