/*
 * Wraps the app's default SharedPreferences in static helpers. Each call looks up the preferences
 * from the given context. Writes go through apply(), so later reads in this process see the new
 * value at once while the disk write happens in the background. Reads return the given default, or
 * null from getValue, when a key is absent. By SharedPreferences rules, getInt and getString throw
 * ClassCastException if the key holds a value of another type.
 */
package com.minovex.adsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PreferenceHelper {

    public static int getInt(Context context, String key, int defVal) {
        SharedPreferences sp = getPrefs(context);

        return sp.getInt(key, defVal);
    }

    public static void putInt(final Context context, String key, int value) {
        getEditor(context).putInt(key, value).apply();
    }

    public static String getString(Context context, String key, String defVal) {
        SharedPreferences sp = getPrefs(context);

        return sp.getString(key, defVal);
    }

    public static void putString(final Context context, String key, String value) {
        getEditor(context).putString(key, value).apply();
    }

    public static Object getValue(final Context context, String key) {
        Map<String, ?> all = getAll(context);

        return all.get(key);
    }

    public static Map<String, ?> getAll(Context context) {
        SharedPreferences sp = getPrefs(context);

        return sp.getAll();
    }

    public static Set<String> getKeys(Context context) {
        // Copying the key set into a new HashSet gives the caller a collection it may modify. The
        // map that getAll returns must not be changed.
        return new HashSet<>(getAll(context).keySet());
    }

    public static boolean contains(Context context, String key) {
        SharedPreferences sp = getPrefs(context);

        return sp.contains(key);
    }

    public static void remove(final Context context, String key) {
        getEditor(context).remove(key).apply();
    }

    private static SharedPreferences getPrefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

}
