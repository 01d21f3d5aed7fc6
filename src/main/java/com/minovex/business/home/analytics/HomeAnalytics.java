/*
 * Sends home-screen analytics events through a lazily created singleton that hands every call to
 * Analytics.trackEventWithParams. The plain methods forward every call. The "Once" variants build
 * a key by joining from and the three parameters, and forward only the first time that key
 * appears. They keep separate lists, so one key can fire once through each variant. The from value
 * only shapes the key and is never sent.
 */
package com.minovex.business.home.analytics;

import com.minovex.common.analyze.Analytics;

import java.util.ArrayList;
import java.util.List;

public class HomeAnalytics {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile HomeAnalytics instance;
    private List<String> sentEvents = new ArrayList<>();
    private List<String> sentLegacyEvents = new ArrayList<>();

    private HomeAnalytics() {

    }

    public static HomeAnalytics getInstance() {
        if (instance == null) {
            synchronized (HomeAnalytics.class) {
                if (instance == null) {
                    instance = new HomeAnalytics();
                }
            }
        }
        return instance;
    }

    public void logEvent(String first, String second, String third) {
        Analytics.trackEventWithParams(first, second, third);
    }

    public void logEventLegacy(String first, String second, String third) {
        Analytics.trackEventWithParams(first, second, third);
    }

    /**
     * The key is plain string concatenation with no separator, and keys live only as long as this
     * singleton does.
     */
    public void logEventOnce(String from, String first, String second, String third) {
        String event = from + first + second + third;
        if (sentEvents.contains(event)) {
            return;
        }
        sentEvents.add(event);
        Analytics.trackEventWithParams(first, second, third);
    }

    public void logEventOnceLegacy(String from, String first, String second, String third) {
        String event = from + first + second + third;
        if (sentLegacyEvents.contains(event)) {
            return;
        }
        sentLegacyEvents.add(event);
        Analytics.trackEventWithParams(first, second, third);
    }
}
