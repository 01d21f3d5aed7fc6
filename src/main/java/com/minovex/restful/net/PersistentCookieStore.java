/*
 * Keeps OkHttp cookies per host, mirrored into SharedPreferences so they are reloaded when a store
 * is next constructed.
 */
package com.minovex.restful.net;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies kept per host in memory and in SharedPreferences "pbn_cookies" (key host|name, value the
 * Set-Cookie text), so a sign-in session survives a restart. Expired cookies are dropped on read.
 */
public class PersistentCookieStore {
    private final SharedPreferences prefs;
    private final Map<String, Map<String, Cookie>> cookies = new HashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("pbn_cookies", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // The host is the key text before '|', as written by add.
            String host = entry.getKey().substring(0, entry.getKey().indexOf('|'));
            // Cookie.parse needs a URL, so one is rebuilt from the host; it returns null for text
            // it cannot parse, and such entries are skipped.
            Cookie cookie = Cookie.parse(HttpUrl.get("https://" + host + "/"), String.valueOf(entry.getValue()));
            if (cookie != null) {
                // Same-named cookies of one host replace each other; path and domain are not part
                // of the key.
                hostCookies(host).put(cookie.name(), cookie);
            }
        }
    }

    /**
     * Returns the host's map, creating and storing an empty one on first use so callers can put
     * into it directly.
     */
    private Map<String, Cookie> hostCookies(String host) {
        Map<String, Cookie> map = cookies.get(host);
        if (map == null) {
            map = new HashMap<>();
            cookies.put(host, map);
        }
        return map;
    }

    public synchronized void add(HttpUrl url, Cookie cookie) {
        hostCookies(url.host()).put(cookie.name(), cookie);
        // Writing under host|name overwrites the previous value for that cookie name, keeping
        // memory and storage in step.
        prefs.edit().putString(url.host() + "|" + cookie.name(), cookie.toString()).apply();
    }

    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : hostCookies(url.host()).values()) {
            // Expired cookies are only filtered out here and stay in the map and file; matches
            // checks domain, path and the secure flag against the URL.
            if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    public synchronized void removeAll() {
        cookies.clear();
        // Clears the whole "pbn_cookies" file, including entries for every host.
        prefs.edit().clear().apply();
    }
}
