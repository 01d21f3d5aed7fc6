package com.minovex.library.base;

import android.text.TextUtils;

import java.util.Locale;

public class LocaleUtils {
    /**
     * The default locale's language, or "en" when it has none.
     */
    public static String getLanguageOrDefault() {
        String language = Locale.getDefault().getLanguage();
        return TextUtils.isEmpty(language) ? "en" : language;
    }
}
