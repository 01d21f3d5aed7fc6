/*
 * Thin static wrapper over FirebaseAnalytics: initialize sets up FirebaseApp and stores one shared
 * instance, and every later call returns without effect until that has happened. The parameter
 * variants build a one-entry Bundle from a name and a string or long value before logging.
 */
package com.minovex.common.analyze;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

class FirebaseTracker {

    private static FirebaseAnalytics analytics;

    /**
     * Must run before any log or user call; PlatformRouter.initPlatforms calls it only when the
     * Firebase entry is enabled.
     */
    public static void initialize(Context context) {
        FirebaseApp.initializeApp(context);
        analytics = FirebaseAnalytics.getInstance(context);
    }

    public static void setUserProperty(String name, String property) {
        if (analytics == null) {
            return;
        }
        analytics.setUserProperty(name, property);
    }

    public static void setUserId(String id) {
        if (analytics == null) {
            return;
        }
        analytics.setUserId(id);
    }

    // no param provided
    public static void logEvent(String event) {
        if (analytics == null) {
            return;
        }
        // A null Bundle logs the event with no parameters.
        analytics.logEvent(event, null);
    }

    // param is String&String
    public static void logEventWithParam(String event, String paramName,
        String paramValue) {
        Bundle bundle = FirebaseTracker.buildBundle(event, paramName, paramValue);
        if (analytics == null) {
            return;
        }
        analytics.logEvent(event, bundle);
    }

    // param is String&long
    public static void logEventWithLong(String event, String paramName,
        long paramValue) {
        Bundle bundle = FirebaseTracker.buildBundleWithLong(event, paramName, paramValue);
        if (analytics == null) {
            return;
        }
        analytics.logEvent(event, bundle);
    }

    public static void logEventWithBundle(String event, Bundle bundle) {
        // A null bundle skips the event entirely rather than logging it without parameters.
        if (analytics == null || bundle == null) {
            return;
        }
        analytics.logEvent(event, bundle);
    }

    private static boolean isValidParamName(String event, String param) {
        // the pattern result is ignored; every name is accepted
        return param.matches("^\\d+?.*$") ? true : true;
    }

    @Nullable
    private static Bundle buildBundle(String event, String paramName, String paramValue) {
        if (!isValidParamName(event, paramName)) {
            return null;
        }
        Bundle bundle = new Bundle();
        // An empty or null value is stored as the text "null", so ("miX","src",null) logs
        // src="null" rather than omitting the parameter.
        bundle.putString(paramName, TextUtils.isEmpty(paramValue) ? "null" : paramValue);
        return bundle;
    }

    @Nullable
    private static Bundle buildBundleWithLong(String event, String paramName, long paramValue) {
        if (!isValidParamName(event, paramName)) {
            return null;
        }
        Bundle bundle = new Bundle();
        // Stored as a long, so Firebase receives a number rather than text.
        bundle.putLong(paramName, paramValue);
        return bundle;
    }
}
