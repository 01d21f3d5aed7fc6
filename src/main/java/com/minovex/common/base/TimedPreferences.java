/*
 * Keeps two independent stores. One is a process-wide in-memory string map created on the first
 * put. The other is SharedPreferences entries paired with an expiry timestamp under a prefixed
 * key. getWithExpiry deletes an expired pair when it reads it, so expiry is enforced only on read.
 */
package com.minovex.common.base;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.HashMap;

public class TimedPreferences {
    private static HashMap<String, String> cache;
    private static final String VALID_DATE_KEY_PREFIX = "validDate_Key_";

    public static void putMemory(String key, String value) {
        if (cache == null) {
            cache = new HashMap<>();
        }
        cache.put(key, value);
    }

    public static String getMemory(String key) {
        return cache == null ? null : cache.get(key);
    }

    public static void removeMemory(String key) {
        if (cache != null) {
            cache.remove(key);
        }
    }

    /**
     * @param expireTimeMillsStamp  设置过期时间点，{@link System#currentTimeMillis}, 如果传入 {@code -1} 代表永不过期
     */
    public static void saveWithExpiry(Context context, String prefName, String key, String value, long expireTimeMillsStamp) {
        SharedPreferences.Editor edit = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        edit.putString(key, value);
        edit.putLong(VALID_DATE_KEY_PREFIX + key, expireTimeMillsStamp);
        // commit writes synchronously, so a following getWithExpiry sees both keys.
        edit.commit();
    }

    public static String getWithExpiry(Context context, String prefName, String key,
                                       @Nullable String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // The default of 0 means no expiry was stored; a value saved with expiry 0 therefore also
        // reads as never set.
        long validTime = preferences.getLong(VALID_DATE_KEY_PREFIX + key, 0);
        if (validTime == 0) { //从未设置过
            return defaultValue;
        }
        // Expiry is strict: with an expiry of 1000, a read at 1000 still returns the value, while
        // a read at 1001 removes it and returns the default.
        if (validTime != -1 && System.currentTimeMillis() > validTime) { //已经过期
            TimedPreferences.remove(context, prefName, key);
            return defaultValue;
        }
        return preferences.getString(key, defaultValue);
    }

    public static void remove(Context context, String prefName, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.remove(VALID_DATE_KEY_PREFIX + key);
        editor.commit();
    }

}
