/*
 * Listener type that PlatformStore.AppsflyStore passes on to AppsflyTracker.registerListener,
 * receiving events by name or as string maps.
 */
package com.minovex.common.analyze;

import java.util.Map;

public interface AnalyticsSink {
    void trackEvent(String event);

    void trackEventWithMap(Map<String, String> params);

    void trackAction(String event);

    void trackActionWithMap(Map<String, String> params);
}
