/*
 * Formats doubles with at most two decimals and no trailing zeros: for example, 3.14159 becomes
 * "3.14" and 2.0 becomes "2".
 */
package com.minovex.adsdk;

import java.text.DecimalFormat;

class NumberFormatter {

    static DecimalFormat decimalFormat;

    static void ensureFormat() {

        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat("#.##");
        }
    }

    static String formatNumber(double number) {
        ensureFormat();
        return decimalFormat.format(number);
    }
}
