package com.minovex.adsdk;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the last value read for each ad config field, and logs it.
 */
public class AdConfigRecorder {

    private static final AdConfigRecorder instance = new AdConfigRecorder();
    private final Map<String, Object> values = new LinkedHashMap<>();

    public static AdConfigRecorder getInstance() {
        return instance;
    }

    public synchronized void record(String key, Object value) {
        values.put(key, value);
        AdLog.debug("ADSDK_adconfig", key + " = " + value);
    }
}
