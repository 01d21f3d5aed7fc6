/*
 * Static helpers that keep config values, a config version and name, and an install timestamp in
 * the private preferences file minovex_adconfig. They also read other preferences files of the
 * same app and check connectivity. The version key doubles as the first-launch marker. For a fresh
 * install to be stamped with the current time, recordInstallTime must run before setVersion is
 * first called.
 */
package com.minovex.adsdk.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import org.json.JSONObject;

public class AdConfigStore {
    private static SharedPreferences getPrefs(Context ctx) {
        return openPrefs(ctx, "minovex_adconfig");
    }

    private static SharedPreferences openPrefs(Context ctx, String name) {
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getConfigValue(Context ctx, String key, String defaultValue) {
        SharedPreferences preferences = getPrefs(ctx);
        return preferences.getString(key, defaultValue);
    }

    public static void putConfigValue(Context ctx, String key, String value) {
        SharedPreferences.Editor editor = getEditor(ctx);
        // commit writes synchronously on the calling thread, unlike the apply calls below, which
        // write in the background; its boolean result is ignored.
        editor.putString(key, value).commit();
    }

    private static SharedPreferences.Editor getEditor(Context ctx) {
        return getPrefs(ctx).edit();
    }

    public static void setVersion(Context context, String version) {
        getPrefs(context).edit().putString("minovex_adconfig_version", version).apply();
    }

    public static String getVersion(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString("minovex_adconfig_version", "0");
    }

    public static void setName(Context context, String version) {
        getPrefs(context).edit().putString("minovex_adconfig_name", version).apply();
    }

    public static String getName(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString("minovex_adconfig_name", "");
    }

    /**
     * Stays true until setVersion has stored a version once, however many times the app has
     * started.
     */
    public static boolean isFirstLaunch(Context ctx) {
        SharedPreferences prefs = getPrefs(ctx);
        //读取不到option，说明第一次启动
        return !prefs.contains("minovex_adconfig_version");
    }

    public static void recordInstallTime(Context ctx) {
        SharedPreferences prefs = getPrefs(ctx);
        // Once the key exists the method returns at once, so later calls never move the recorded
        // install time.
        if (prefs.contains("minovex_install_time_ms")) {
            return;
        }

        //能读取到option，非第一次启动，但没有记录installtime。
        //用firebase的首次打开时间更新
        if (!isFirstLaunch(ctx)) {
            long installTime = readFirstOpenTime(ctx);
            // A missing first open time reads as -1, so nothing is written and a later call tries
            // again.
            if (installTime > 0) {
                prefs.edit().putLong("minovex_install_time_ms", installTime).apply();
            }
        } else {
            //第一次启动时，记录当前时间作为安装时间
            prefs.edit().putLong("minovex_install_time_ms", System.currentTimeMillis()).apply();
        }
    }


    public static int getDaysSinceInstall(Context context) {
        SharedPreferences prefs = getPrefs(context);
        if (!prefs.contains("minovex_install_time_ms")) {
            return -1;
        }

        long installTimeMs = prefs.getLong("minovex_install_time_ms", 0);
        long diffMs = System.currentTimeMillis() - installTimeMs;
        // A stored time later than the current clock, for example after the clock is set back,
        // gives -1 rather than a negative count.
        if (diffMs < 0) {
            return -1;
        }


        // The install day counts as day 1. For example, 30 hours after install diffMs is
        // 108000000; dividing by 86400000 in long arithmetic gives 1, and adding 1 gives 2.
        int dayDiff = (int) (diffMs / (3600 * 24 * 1000) + 1);
        return dayDiff;
    }

    private static long readFirstOpenTime(Context context) {
        SharedPreferences prefs = openPrefs(context, "com.google.android.gms.measurement.prefs");
        if (prefs == null) {
            return -1;
        }
        if (!prefs.contains("first_open_time")) {
            return -1;
        }
        return prefs.getLong("first_open_time", -1);

    }

    public static String readAttributionSource(Context context) {
        SharedPreferences prefs = openPrefs(context, "appsflyer-data");
        if (prefs == null) {
            return null;
        }
        if (!prefs.contains("attributionId")) {
            return null;
        }
        String attributionJson = prefs.getString("attributionId", "");
        if (TextUtils.isEmpty(attributionJson)) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(attributionJson);
            // optString gives an empty string when media_source is absent, which the check below
            // turns into null; invalid JSON throws inside the try, is caught, and also ends in
            // null.
            String source = object.optString("media_source"); //attribution source
            if (!TextUtils.isEmpty(source)) {
                return source;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;


    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // getActiveNetworkInfo is null when there is no default network, which counts as
        // unavailable.
        NetworkInfo networkinfo = manager.getActiveNetworkInfo();
        return networkinfo != null && networkinfo.isAvailable();
    }

}
