/*
 * Static wrapper around the AppsFlyer SDK. init must run first: it keeps the Application that the
 * track methods log against and registers the callback listener before starting the SDK.
 * Attribution results are fanned out to every sink added through registerListener; failure
 * callbacks are ignored.
 */
package com.minovex.common.analyze;

import android.app.Application;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * AppsFlyer: sends events and hands the attribution (conversion) data to the registered sinks.
 */
class AppsflyTracker {
    private static final String DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";

    private static final List<AnalyticsSink> sinks = new ArrayList<>();
    private static Application application;

    static void init(Application app) {
        application = app;
        AppsFlyerLib.getInstance().init(DEV_KEY, new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> data) {
                Map<String, String> map = new HashMap<>();
                for (Map.Entry<String, Object> e : data.entrySet()) {
                    // Object values become Strings through String.valueOf so sinks get a uniform
                    // map; a null value stays null instead of turning into the text "null".
                    map.put(e.getKey(), e.getValue() == null ? null : String.valueOf(e.getValue()));
                }
                for (AnalyticsSink sink : sinks) {
                    sink.trackEventWithMap(map);
                }
            }

            @Override
            public void onConversionDataFail(String error) {
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> data) {
                // App-open attribution data is already a String map and is passed on unchanged.
                for (AnalyticsSink sink : sinks) {
                    sink.trackActionWithMap(data);
                }
            }

            @Override
            public void onAttributionFailure(String error) {
            }
        }, app);
        AppsFlyerLib.getInstance().start(app);
    }

    /**
     * Sinks only hear callbacks that arrive after they are added.
     */
    static void registerListener(AnalyticsSink listener) {
        sinks.add(listener);
    }

    static void trackEvent(String eventName) {
        AppsFlyerLib.getInstance().logEvent(application, eventName, null);
    }

    static void trackEventWithValue(String eventName, String value) {
        AppsFlyerLib.getInstance().logEvent(application, eventName,
                Collections.<String, Object>singletonMap("value", value));
    }
}
