/*
 * Persists the last launched version name in shared preferences so the next launch can compare
 * against it.
 */
package com.obritor.updater;

import android.content.Context;
import android.content.SharedPreferences;

public final class VersionStorage {

    private static final String TAG = "LocalStorage";
    private static final String PREFS_NAME = "update_info_pref";
    private static final String KEY_LAST_VERSION = "lastvname";

    private final SharedPreferences preferences;

    public VersionStorage(Context context) {
        // Mode 0 is Context.MODE_PRIVATE.
        preferences = context.getSharedPreferences(PREFS_NAME, 0);
    }


    void saveLastVersionName(String versionName) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        preferences.edit().putString(KEY_LAST_VERSION, versionName).apply();
    }

    public String getLastVersionName() {
        // Null means nothing was ever saved, which the checker treats as a first launch.
        return preferences.getString(KEY_LAST_VERSION, null);
    }
}
