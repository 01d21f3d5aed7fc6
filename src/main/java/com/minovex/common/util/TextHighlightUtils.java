/*
 * Formats text for display. One helper colors the numeric runs in a TextView's text, and the other
 * inserts newlines at fixed character intervals.
 */
package com.minovex.common.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextHighlightUtils {

    /**
     * Colors each run of digits in content and sets the result on textView. Dots and commas keep a
     * run open, and a following percent sign is included in it.
     */
    public static void highlightNumbers(TextView textView, String content, int color) {
        SpannableString spannableString = new SpannableString(content);
        int start = -1;
        int end = -1;
        int length = content.length();
        for (int i = 0; i < length; i++) {
            char c = content.charAt(i);
            if (c >= '0' && c <= '9') {
                if (start == -1) {
                    start = i;
                }
                end = i;
            } else if (c == '.' || c == ',') {
                // separators keep the current number range open
            } else if (c == '%') {
                // A percent sign extends an open run but never starts one.
                if (start >= 0) {
                    end = i;
                }
            } else {
                // In Got 1,234.5% done, the space after % closes the run and 1,234.5% is colored.
                // Trailing separators stay uncolored, since end rests on the last digit or percent
                // sign.
                if (start >= 0 && end >= 0 && start <= end) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                    spannableString.setSpan(colorSpan, start, end + 1,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                start = -1;
                end = -1;
            }

        }
        // Closes a run that reaches the end of the text.
        if (start >= 0 && end >= 0 && start <= end) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
            spannableString.setSpan(colorSpan, start, end + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
    }


    public static String insertLineBreaks(String s, int unitLineChars) {
        StringBuffer sbInsertString = new StringBuffer();
        try {
            char[] dataArray = s.toCharArray();
            for (int iIndex = 0; iIndex < dataArray.length; iIndex++) {
                sbInsertString.append(dataArray[iIndex]);
                // A newline follows each character whose index is a nonzero multiple of
                // unitLineChars - 1. With 4, that is after indexes 3, 6 and 9.
                if (iIndex != 0 && iIndex % (unitLineChars - 1) == 0) {
                    sbInsertString.append("\n");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sbInsertString.toString();
    }

}
