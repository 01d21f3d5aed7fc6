/*
 * Caches string values per platform in one lazily created map, keyed by the platform's registry
 * name and the caller's key, joined with an underscore.
 */
package com.minovex.common.analyze;

import android.text.TextUtils;

import java.util.HashMap;

public class PlatformStore {

    private static HashMap<String, String> values;

    public static void putValue(AnalyzePlatform platform, String key, String value) {
        if(values == null){
            values = new HashMap<>();
        }
        // Disabled platforms all resolve to "other", so Umeng and Rangers keys collide while
        // disabled; for example, both store "id" under other_id.
        String cacheKey = PlatformRegistry.getPlatformName(platform) + "_" + key;
        values.put(cacheKey, value);
    }

    public static String getValue(AnalyzePlatform platform, String key) {
        if(values == null){
            return "";
        }
        String cacheKey = PlatformRegistry.getPlatformName(platform) + "_" + key;
        String v = values.get(cacheKey);
        // Missing keys and null values both come back as an empty string.
        return TextUtils.isEmpty(v) ? "" : v;
    }

    public static class AppsflyStore extends PlatformStore {

        public static void registerAppsflyListener(Object listener){
            if (PlatformRegistry.isPlatformEnabled(AnalyzePlatform.Appsfly)) {
                // The cast throws ClassCastException unless the listener implements AnalyticsSink.
                AppsflyTracker.registerListener((AnalyticsSink) listener);
            }
        }
    }
}
