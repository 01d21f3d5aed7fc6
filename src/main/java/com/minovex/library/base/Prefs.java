/*
 * Static get/put wrappers over one private SharedPreferences file. Each call looks the file up
 * again through the application context, so AppContextHolder.init must run before the first use.
 */
package com.minovex.library.base;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app's key/value store: one SharedPreferences file of the application context.
 */
public class Prefs {
    private static final String NAME = "pbn_prefs";

    /**
     * getContext returns null before init, which makes this throw NullPointerException.
     */
    private static SharedPreferences sp() {
        return AppContextHolder.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    /**
     * Null when the key is absent.
     */
    public static String getString(String key) {
        return sp().getString(key, null);
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * Returns a copy the caller may change, or null when the key is absent.
     */
    public static Set<String> getStringSet(String key) {
        Set<String> set = sp().getStringSet(key, null);
        // The set SharedPreferences returns must not be modified, so callers get their own
        // HashSet.
        return set == null ? null : new HashSet<>(set);
    }

    public static void putStringSet(String key, Set<String> value) {
        sp().edit().putStringSet(key, value).apply();
    }

    public static boolean contains(String key) {
        return sp().contains(key);
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }

    public static void clearAll() {
        // commit, unlike the other writers, writes synchronously and blocks until the file is
        // saved.
        sp().edit().clear().commit();
    }

    /**
     * SharedPreferences keeps only a weak reference to the listener, so the caller must hold it
     * for it to keep firing.
     */
    public static void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sp().registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        sp().unregisterOnSharedPreferenceChangeListener(listener);
    }
}
