/*
 * Turns the app's event calls into MobclickAgent calls, building a one-entry map for keyed events.
 * Labelled events go through onEvent with the label and map events through onEventObject. Value
 * events go through onEventValue, with the number both as the map's string value and as the
 * counted value.
 */
package com.minovex.common.analyze;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Forwards to MobclickAgent, always using the context from Analytics.getContext(). init does
 * nothing.
 */
class UmengAnalytics {

    public static void init(Application application) {
    }

    public static void onEvent(String event) {
        MobclickAgent.onEvent(Analytics.getContext(), event);
    }

    public static void onEventWithLabel(String event, String label) {
        sendEvent(event, label);
    }

    public static void onEventWithMap(String event, String key, String label) {
        // An empty label falls back to the key, so onEventWithMap("e", "k", null) sends {"k":"k"}.
        sendEventMap(event, key, TextUtils.isEmpty(label) ? key : label);
    }

    public static void onEventValue(String event, String key, int value) {
        sendEventValue(event, key, value);
    }

    public static void onEventLongValue(String event, String key, long value) {
        // The cast keeps only the low 32 bits, so values past the int range change; 4294967297L is
        // sent as 1.
        sendEventValue(event, key, (int) value);
    }

    public static void onEventBundle(String event, Bundle bundle) {
        Map<String, Object> map = new HashMap<>();
        Set<String> keys = bundle.keySet();
        for (String key : keys
        ) {
            // Every entry is copied as it is, including null values; no placeholder is substituted
            // here.
            map.put(key, bundle.get(key));
        }
        MobclickAgent.onEventObject(Analytics.getContext(), event, map);
    }

    private static void sendEvent(String event, String label) {
        MobclickAgent.onEvent(Analytics.getContext(), event, label);
    }

    private static void sendEventMap(String event, String keyname, String label) {
        Map<String, Object> map = new HashMap<>();
        map.put(keyname, label);
        MobclickAgent.onEventObject(Analytics.getContext(), event, map);
    }

    private static void sendEventValue(String event, String key, int value) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(key, value + "");
        MobclickAgent.onEventValue(Analytics.getContext(), event, map, value);
    }
}
