/*
 * Reads screen size in pixels and device identifiers from Android system services. The width and
 * height helpers share getDisplayMetrics, which fills a DisplayMetrics from the window service's
 * default display. The ID helpers read ANDROID_ID from secure settings, or, when the phone-state
 * permission has been granted, the telephony identifier.
 */
package com.minovex.library.base;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import java.util.Random;

public class DeviceUtils {
    public static int getScreenHeight(Context context) {
        // A null context gives 0 instead of a query; getScreenSize has no such check.
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = getDisplayMetrics(context);
        return metrics.widthPixels;
    }

    private static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    public static int[] getScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        // Returns width first, then height.
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }


    public static String getDeviceId(Context context) {
        return getAndroidId(context);
    }

    public static String getAndroidId(Context context) {
        String androidId;
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            androidId = "";
        }
        // A failed lookup or empty value is replaced by a fixed sixteen-character fallback, so the
        // lower-cased result is never null or empty.
        if (androidId == null || androidId.length() == 0) {
            androidId = "0000000000000000";
        }

        return androidId.toLowerCase();
    }

    private static long randomLong() {
        Random random = new Random();
        return random.nextLong();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return null;
        }

        // Returns null without querying when READ_PHONE_STATE has not been granted.
        int readPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
        if (readPhoneState == PackageManager.PERMISSION_DENIED) {
            return null;
        }

        // Below API 26 the older getDeviceId call is used; from 26 on, getImei is tried first and
        // getMeid when it is null, so the result can still be null.
        if (Build.VERSION.SDK_INT < 26) {
            return tm.getDeviceId();
        }

        String imei = tm.getImei();
        if (imei == null) {
            imei = tm.getMeid();
        }

        return imei;
    }

    public static boolean isOppo() {
        String res = android.os.Build.BRAND.toLowerCase();
        // The brand is lower-cased first, so the match ignores case but must be exact.
        return res.equals("oppo");
    }
}
