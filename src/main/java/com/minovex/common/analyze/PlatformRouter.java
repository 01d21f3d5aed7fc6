/*
 * Fans events from Analytics out to the per-platform trackers, checking PlatformRegistry before
 * each call so that only enabled platforms receive anything. Every event route first drops names
 * that do not start with "mi"; the user id and user property routes skip that check. Each route
 * picks its own set of platforms: plain, value and parameter events skip the Appsfly tracker,
 * which is reached only through routeTrackEventAll and routeAppsflyEvent.
 */
package com.minovex.common.analyze;

import android.app.Application;
import android.os.Bundle;

import androidx.annotation.Nullable;

class PlatformRouter {

    /**
     * Only platforms enabled at this moment are initialized; enabling one later through
     * setPlatformEnabled sends it calls without having run its init.
     */
    public static void initPlatforms(Application app, String appKey) {
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Appsfly)) {
            AppsflyTracker.init(app);
        }
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Firebase)) {
            FirebaseTracker.initialize(app);
        }
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Umeng)) {
            UmengAnalytics.init(app);
        }
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Rangers)) {
            AppLogAnalytics.init(app, appKey);
        }
    }

    public static void routeTrackEvent(String eventName) {
        if (!hasValidPrefix(eventName)) return;
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Firebase)) {
            FirebaseTracker.logEvent(eventName);
        }
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Umeng)) {
            UmengAnalytics.onEvent(eventName);
        }
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Rangers)) {
            AppLogAnalytics.onEvent(eventName);
        }
    }

    public static void routeTrackEventAll(String eventName) {
        if (!hasValidPrefix(eventName)) return;
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Firebase)) {
            FirebaseTracker.logEvent(eventName);
        }
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Umeng)) {
            UmengAnalytics.onEvent(eventName);
        }
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Rangers)) {
            AppLogAnalytics.onEvent(eventName);
        }
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Appsfly)) {
            AppsflyTracker.trackEvent(eventName);
        }
    }

    public static void routeTrackEventWithValue(String eventName, String value) {
        if (!hasValidPrefix(eventName)) return;
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Firebase)) {
            // The value becomes the Firebase parameter name with an empty parameter value, while
            // UmengAnalytics gets it as a label and AppLogAnalytics as a parameter.
            FirebaseTracker.logEventWithParam(eventName, value, "");
        }
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Umeng)) {
            UmengAnalytics.onEventWithLabel(eventName, value);
        }
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Rangers)) {
            AppLogAnalytics.onEventParam(eventName, value);
        }
    }

    /**
     * Used by both trackEventWithParams and trackEventOncePerDay in Analytics, so the once-per-day
     * path reaches the same three platforms.
     */
    public static void routeTrackEventWithParams(String eventName, String paramName, String value) {
        if (!hasValidPrefix(eventName)) return;
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Firebase)) {
            FirebaseTracker.logEventWithParam(eventName, paramName, value);
        }

        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Umeng)) {
            UmengAnalytics.onEventWithMap(eventName, paramName, value);
        }

        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Rangers)) {
            AppLogAnalytics.onEventParamDefault(eventName, paramName, value);
        }
    }

    /**
     * Keeps the number as a long for each platform, unlike Analytics.trackEventWithLong, which
     * sends it as text.
     */
    public static void routeTrackEventWithLong(String eventName, String paramName, long value) {
        if (!hasValidPrefix(eventName)) return;
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Firebase)) {
            FirebaseTracker.logEventWithLong(eventName, paramName, value);
        }
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Umeng)) {
            UmengAnalytics.onEventLongValue(eventName, paramName, value);
        }
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Rangers)) {
            AppLogAnalytics.onEventLong(eventName, paramName, value);
        }
    }

    public static void routeTrackEventBundle(String eventName, Bundle values) {
        if (!hasValidPrefix(eventName)) return;
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Firebase)) {
            // Firebase gets a copy with every value turned to text by String.valueOf, so an int 5
            // becomes "5" and a null becomes "null"; the other platforms receive the original
            // bundle.
            Bundle firebaseBundle = new Bundle();
            // values must not be null; Analytics.trackEventBundle never routes a null bundle.
            for (String s : values.keySet()) {
                firebaseBundle.putString(s, String.valueOf(values.get(s)));
            }
            FirebaseTracker.logEventWithBundle(eventName, firebaseBundle);
        }
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Rangers)) {
            AppLogAnalytics.onEventBundle(eventName, values);
        }
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Umeng)) {
            UmengAnalytics.onEventBundle(eventName, values);
        }
    }

    private static boolean hasValidPrefix(String eventName) {
        // Case-sensitive and needs a non-null name: "miLogin" passes, while "login" or "MiLogin"
        // is dropped silently by every route that checks it.
        return eventName.startsWith("mi");
    }

    public static void routeAppsflyEvent(String eventName, @Nullable String value) {
        if (!hasValidPrefix(eventName)) return;
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Appsfly)) {
            // A null value sends the bare event; any other value, even an empty one, goes through
            // trackEventWithValue.
            if (value == null) {
                AppsflyTracker.trackEvent(eventName);
            } else {
                AppsflyTracker.trackEventWithValue(eventName,value);
            }
        }
    }

    public static void routeRangersEvent(String eventName, @Nullable String value) {
        if (!hasValidPrefix(eventName)) return;
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Rangers)) {
            if(value == null) {
                AppLogAnalytics.onEvent(eventName);
            } else {
                AppLogAnalytics.onEventParam(eventName, value);
            }
        }
    }

    /**
     * No prefix check here, so any key is forwarded when Firebase is enabled.
     */
    public static void routeFirebaseUserProperty(String key,String value){
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Firebase)) {
           FirebaseTracker.setUserProperty(key,value);
        }
    }

    public static void routeFirebaseUserId(String id){
        if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Firebase)) {
            FirebaseTracker.setUserId(id);
        }
    }

}
