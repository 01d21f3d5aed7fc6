/*
 * Builds the standard header sets sent with API requests. commonHeaders and localeHeaders share
 * the user agent, today's date, app id, version name and number, platform and time zone. They
 * differ in that localeHeaders adds country and language and sends apiVersion "1", while
 * commonHeaders sends apiVersion "2". addLocaleHeaders instead writes language, taken from a
 * string resource, and country straight onto an existing request builder.
 */
package com.minovex.restful.net;

import android.content.Context;
import android.os.Build;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.library.base.LocaleUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * This util class contains utility methods to create standard headers for requests
 * <p>
 * To generate headers including user locale.
 */
public final class RequestHeaders {

    public static Map<String, String> commonHeaders(Context context) {
        String today = todayDate();
        Map<String, String> headers = new HashMap<>();
        // The user agent reads like "android/30 com.example.paint/3.0.4" on SDK level 30.
        headers.put(userAgentKey, userAgent() + " com.example.paint/3.0.4");
        headers.put(todayKey, today);
        headers.put(appKey, "com.example.paint");
        headers.put(versionKey, "3.0.4");
        headers.put(versionNumKey, String.valueOf(10005));
        headers.put(platformKey, "android");
        headers.put(apiVersionKey, apiVersionTwo);

        // The time zone ID comes from the JVM default zone.
        String timezone = TimeZone.getDefault().getID();
        headers.put(timezoneKey, timezone);
        return headers;
    }

    /**
     * Package-private; RequestFactory.feedbackRequest copies these entries onto its builder one by
     * one.
     */
    static Map<String, String> localeHeaders(Context context) {
        String today = todayDate();
        String country = Locale.getDefault().getCountry();
        // Language comes from LocaleUtils, while addLocaleHeaders takes it from the
        // pbn_language_flag string resource.
        String language = LocaleUtils.getLanguageOrDefault();
        String timezone = TimeZone.getDefault().getID();
        Map<String, String> headers = new HashMap<>();
        headers.put(userAgentKey, userAgent() + " com.example.paint/3.0.4");
        headers.put(todayKey, today);
        headers.put(appKey, "com.example.paint");
        headers.put(versionKey, "3.0.4");
        headers.put(versionNumKey, String.valueOf(10005));
        headers.put(platformKey, "android");
        headers.put(countryKey, country);
        headers.put(languageKey, language);
        headers.put(apiVersionKey, "1");
        headers.put(timezoneKey, timezone);
        return headers;
    }

    private static final String userAgentKey = "User-Agent";
    private static final String appKey = "app";
    private static final String versionKey = "version";
    private static final String countryKey = "country";
    private static final String languageKey = "language";
    private static final String versionNumKey = "versionNum";
    private static final String apiVersionKey = "apiVersion";
    private static final String platformKey = "platform";
    private static final String todayKey = "today";
    private static final String timezoneKey = "timezone";
    private static final String apiVersionTwo = "2";
    private static String userAgent() {
        return "android" + "/" + Build.VERSION.SDK_INT;
    }

    public static void addLocaleHeaders(okhttp3.Request.Builder requestBuilder) {
        requestBuilder.addHeader(languageKey,PbnApplicationLike.getInstance().getResources().getString(R.string.pbn_language_flag));
        requestBuilder.addHeader(countryKey, Locale.getDefault().getCountry());
    }

    private static String todayDate() {
        // Locale.US keeps the digits Western regardless of the device language; the date uses the
        // default time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return format.format(new Date(System.currentTimeMillis()));
    }
}
