package com.minovex.luidlibrary;

import java.util.HashMap;
import java.util.Map;

/**
 * The common headers sent with every id request: which event asks, the device maker and the app.
 */
public class MinovexCommonHttpHeaderFactory {

    public static Map<String, String> create(String eventKey, String oemName, int appId) {
        Map<String, String> headers = new HashMap<>();
        headers.put("eventKey", eventKey == null ? "" : eventKey);
        headers.put("oemName", oemName == null ? "" : oemName);
        headers.put("appId", String.valueOf(appId));
        return headers;
    }
}
