/*
 * Holds one parsed link: the handler type that produced it, its action, and its parameters as
 * string pairs copied from a Bundle.
 */
package com.minovex.common.link;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 用于不同形式的link链接的转化，例如：deep_link， banner， flexible
 */
public class LinkData {
    private Map<String, String> params;
    private String action;
    private String type;

    /**
     * Each key is read with getString; a value that is not a String comes back null from Bundle
     * and is stored as null.
     */
    public LinkData(String type, String action, Bundle bundle) {
        this.type = type;
        this.action = action;
        params = new HashMap<>();
        for (String key : bundle.keySet()) {
            try {
                params.put(key, bundle.getString(key));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * def is returned only when the key is absent; a key stored with a null value returns null
     * rather than def.
     */
    public String getParam(String key, String def) {
        if (params != null && params.containsKey(key)) {
            return params.get(key);
        }
        return def;
    }

    public String getAction() {
        return action;
    }

    public String getType() {
        return type;
    }
}
