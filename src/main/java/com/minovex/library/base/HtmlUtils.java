/*
 * Removes HTML tags from text and returns an empty string for null or empty input.
 */
package com.minovex.library.base;

import java.util.regex.Pattern;

@Deprecated
public class HtmlUtils {
    private final static String HTML_TAG_REGEX = "<[^>]+>";

    public static String stripHtml(String input) {
        if (isEmpty(input)) {
            return "";
        }

        Pattern pattern = Pattern.compile(HTML_TAG_REGEX, Pattern.CASE_INSENSITIVE);
        // Each run from "<" to the next ">" is deleted and the ends are trimmed, so " <b>Hi</b> "
        // gives "Hi".
        return pattern.matcher(input).replaceAll("").trim();
    }
    @Deprecated
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }
}
