/*
 * Turns price strings into numbers and whole cents, and formats numbers back into two-decimal
 * strings. A trailing ".00" is dropped, and a yuan sign can be prefixed. Parsing never throws:
 * null or unparsable text becomes 0.
 */
package com.minovex.business.ads;

/**
 * Helper methods for converting and formatting prices.
 */
public class PriceFormatter {
    /**
     * "1"、"1.2" => 1、1
     */
    public static int toInt(String intStr) {
        // The cast truncates toward zero, so "1.9" gives 1 and "-1.9" gives -1.
        return (int) toFloat(intStr);
    }

    /**
     * "1"、"1.2" => 1、1.2f
     */
    public static float toFloat(String intStr) {
        float result = 0f;

        if (intStr == null) {
            return result;
        }

        // Any parse error, such as "abc", leaves the result at 0.
        try {
            result = Float.parseFloat(intStr);
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * "1.00" => 100
     */
    public static int parseCents(String amount) {
        if (amount == null || amount.equals("")) {
            return 0;
        } else {
            float amountInFloat = toFloat(amount);
            return floatToCents(amountInFloat);
        }

    }

    /**
     * "1.00", 2 => "2"
     */
    public static String formatTotal(String unitPrice, int qty) {
        float unitPriceFloat = toFloat(unitPrice);
        float total = unitPriceFloat * qty;
        return formatPrice(total, false);
    }

    public static String formatPrice(float price, boolean includeCurrency) {
        // Rounds to two decimals with the default locale; e.g. 2.0f gives "2.00", which
        // formatAmount shortens to "2".
        String priceString = String.format("%.2f", price);
        return formatAmount(priceString, includeCurrency);
    }

    /**
     * "1.00" => "1"
     */
    public static String formatAmount(String amount, boolean includeCurrency) {
        String retStr;

        if (amount != null && amount.length() != 0) {
            retStr = amount;
        } else {
            retStr = "";
        }

        if (retStr.endsWith(".00")) {
            retStr = retStr.substring(0, retStr.length() - 3);
        }

        if (!includeCurrency) {
            return retStr;
        }

        // An empty amount becomes "0" only when the currency sign is wanted, so null gives "¥0"
        // with the sign and "" without it.
        if (retStr.length() == 0) {
            retStr = "0";
        }

        return "¥" + retStr;
    }

    public static String truncate(String s, int length) {
        if (s.length() > length) {
            s = s.substring(0, length) + "...";
        }
        return s;
    }

    /**
     * 2.25 => 225
     */
    public static int floatToCents(float amount) {
        // Float.toString gives the float's shortest decimal text, so 2.25f becomes 2.25, times 100
        // is 225.0, cast to 225. The cast truncates further digits, so 1.239 gives 123.
        return (int) (float) (Double.parseDouble(Float.toString(amount)) * 100);
    }
}
