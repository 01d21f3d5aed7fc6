/*
 * Reads device and app facts: language from the default locale, country from the SIM or else the
 * locale, and version details from a PackageInfo that is looked up once and kept in a static
 * field.
 */
package com.minovex.adsdk.webhook;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class DeviceInfo {
    private static PackageInfo packageInfo;

    private static void loadPackageInfo(Context context) {
        // A failed lookup leaves the field null, so the next call tries again; a successful result
        // is reused for the life of the process.
        if (packageInfo == null) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                packageInfo = null;
            }
        }
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getSimCountry(Context ctx) {
        // Any exception or error, like an empty ISO code, falls back to the default locale's
        // country.
        try {
            TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String simCountry = tm.getSimCountryIso();
                if (!TextUtils.isEmpty(simCountry)) {
                    return simCountry;
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return Locale.getDefault().getCountry();
    }

    public static String getVersionCode(Context context) {
        loadPackageInfo(context);
        // getLongVersionCode exists from API 28 and includes the major version bits; older
        // releases have only the int versionCode field.
        if (Build.VERSION.SDK_INT >= 28) {
            return packageInfo.getLongVersionCode() + "";
        } else {
            return packageInfo.versionCode + "";
        }
    }

    public static String getVersionName(Context context) {
        loadPackageInfo(context);
        return packageInfo.versionName;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }


}
