/*
 * Static helpers for the A/B test code: splitting the abTestTag field of a JSON string, MD5 hex
 * digests, the SIM or locale country, app version lookups and zero-padded version strings. It also
 * gives typed access to one shared-preferences file named abtest. The preferences handle is opened
 * lazily on the first get or put and kept in a static field for the life of the process, so later
 * calls reuse it whatever Context they pass.
 */
package com.minovex.abtest.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AbUtils {
    /**
     * Opened once by initPrefs from the first Context given; later contexts only serve as
     * arguments.
     */
    private static SharedPreferences prefs;
    /**
     * Returned by getVersionName when the package lookup fails, and returned unchanged by
     * formatVersion.
     */
    public final static String NULL_STRING="null";

    /**
     * Returns at most the first 36 characters of abTestTag, or an empty string when the input is
     * not JSON or lacks that key. getTagSuffix returns the rest, so the two join back to the full
     * tag; a 50-character tag splits into 36 and 14.
     */
    public static String getTagPrefix(String abTestTagJson) {
        try {
            final String TAG=new JSONObject(abTestTagJson).getString("abTestTag");
            if(TAG.length()>36){
                return TAG.substring(0,36);
            }
            return TAG;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getTagSuffix(String abTestTagJson) {
        try {
            final String TAG=new JSONObject(abTestTagJson).getString("abTestTag");
            if(TAG.length()>36){
                return TAG.substring(36);
            }
            return "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Null or empty input gives an empty string rather than a digest. The string is encoded with
     * the platform default charset before hashing.
     */
    public static String md5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            byte[] md5Bytes = MessageDigest.getInstance("MD5").digest(str.getBytes());
            return toHexString(md5Bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String toHexString(byte[] md5Bytes) {
        String tempStr = "";
        for (byte md5Byte : md5Bytes) {
            int val = md5Byte & 0xFF;
            // Values 0 to 15 get a leading zero so each byte takes exactly two hex digits: 0x0A
            // becomes 0a, not a, and a 16-byte digest gives 32 characters.
            if (val <= 0x0F) {
                tempStr += "0";
            }
            tempStr += Integer.toHexString(val);
        }
        return tempStr;
    }

    public static String getSimCountry(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                String country = tm.getSimCountryIso();
                if (!TextUtils.isEmpty(country)) {
                    // Upper-casing lets callers such as getLanguageCode compare against HK and TW.
                    return country.toUpperCase();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return Locale.getDefault().getCountry().toUpperCase();
    }

    // Pads or truncates each of five dot-separated parts to three digits
    public static String formatVersion(String version) {
        if(NULL_STRING.equals(version)){
            return version;
        }
        // 19 is the length of five three-digit parts plus four dots. For example, 1.2.10 becomes
        // 001.002.010.000.000 and 1234.5 becomes 123.005.000.000.000. Parts beyond the fifth are
        // dropped.
        if (version.length() > 19) {
            version = version.substring(0, 19);
        }
        String[] versionItems = version.split("\\.");
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            String item = "";
            if (i < versionItems.length) {
                item = versionItems[i];
            } else {
                item = "000";
            }
            int subLen = item.length();
            if (subLen > 3) {
                item = item.substring(0, 3);
            } else if (subLen == 0) {
                item = "000";
            } else if (subLen == 1) {
                item = "00" + item;
            } else if (subLen == 2) {
                item = "0" + item;
            }
            builder.append(item);
            if (i != 4) {
                builder.append(".");
            }
        }
        return builder.toString();
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to 1 when the lookup fails, which still differs from the stored default of 0
        // in loadConfig.
        return 1;
    }
    
    public static String getVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return NULL_STRING;
    }

    private static void initPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("abtest", Context.MODE_PRIVATE);
        }
    }

    public static String getString(Context context, String key) {
        initPrefs(context);
        return prefs.getString(key, null);
    }

    public static int getInt(Context context, String key, int defVal) {
        initPrefs(context);
        return prefs.getInt(key, defVal);
    }

    public static long getLong(Context context, String key, long defVal) {
        initPrefs(context);
        return prefs.getLong(key, defVal);
    }

    public static void putString(Context context, String key, String value) {
        initPrefs(context);
        // apply writes to disk in the background, but the next get in this process already sees
        // the new value.
        prefs.edit().putString(key, value).apply();
    }

    public static void putInt(Context context, String key, int value) {
        initPrefs(context);
        prefs.edit().putInt(key, value).apply();
    }

    public static void putLong(Context context, String key, long value) {
        initPrefs(context);
        prefs.edit().putLong(key, value).apply();
    }
}
