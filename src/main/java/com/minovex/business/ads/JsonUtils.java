/*
 * Static helpers that read typed values from org.json objects with defaults, plus Gson-based
 * serialization. String reads unescape doubled backslashes and escaped quotes. Float reads go
 * through the string path and PriceFormatter. Int, boolean, array and object reads hand off to the
 * org.json opt methods.
 */
package com.minovex.business.ads;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {


    public static String getString(JSONObject json, String key) {
        return getStringOrDefault(json, key, "");
    }


    public static String getStringOrDefault(JSONObject json, String key, String defaultStr) {
        // Only a missing key yields null here and therefore the default.
        String posVal = json.optString(key, null);
        if (null == posVal) {
            return defaultStr;
        } else {
            String val = asNonNullString(posVal);
            if (null == val) {
                return defaultStr;
            } else {
                // Example: two backslash characters become one, and a backslash followed by a
                // quote becomes a plain quote.
                posVal = val.replace("\\\\", "\\").replace("\\\"", "\"");
            }
        }

        return posVal;
    }


    /**
     * A String is returned unchanged, even the text null. Another non-null object is converted
     * with String.valueOf and rejected only if that gives the text null. A null input gives null.
     */
    public static String asNonNullString(Object obj) {
        if (obj instanceof String) {
            return (String)obj;
        } else if (obj != null) {
            String string = String.valueOf(obj);
            return (string != null && string.equals("null")) ? null : string;
        }
        return null;
    }


    public static int getInt(JSONObject json, String key) {
        return (getIntOrDefault(json, key, 0));
    }


    public static int getIntOrDefault(JSONObject json, String key, int defaultVal) {
        return json.optInt(key, defaultVal);

    }


    public static JSONArray getJsonArray(JSONObject json, String key) {
        return json.optJSONArray(key);
    }

    public static JSONObject getJsonObject(JSONArray array, int pos) {
        return array.optJSONObject(pos);
    }

    public static float getFloat(JSONObject json, String key) {
        return getFloatOrDefault(json, key, 0f);
    }

    public static float getFloatOrDefault(JSONObject json, String key, float defaultFloat) {

        String posVal = getStringOrDefault(json, key, null);
        if (null == posVal) {
            return defaultFloat;
        }

        // Any present key is parsed by PriceFormatter.toFloat; the default applies only when the
        // key is missing.
        return PriceFormatter.toFloat(posVal);
    }


    public static boolean getBoolean(JSONObject json, String key) {
        return getBooleanOrDefault(json, key, false);
    }


    public static boolean getBooleanOrDefault(JSONObject json, String key, boolean defaultVal) {
        return json.optBoolean(key, defaultVal);
    }

    /**
     * Serializes with Gson and drops the first and last characters. For a String input those are
     * Gson's quotes, so "ab" becomes ab, and Gson's escaping is kept, so an embedded quote comes
     * back as backslash-quote. A JSON form of at most two characters, such as an empty string's,
     * gives an empty result.
     */
    public static String unquote(String content) {
        if (null == content) {
            return "";
        }
        //前后为引号的情况
        String detail = toJson(content);
        int leng = detail.length();
        return leng > 2 ? detail.substring(1, leng - 1) : "";
    }

    /**
     * Appends "key":value, quoting the value unless it starts with {" and ends with "}, or starts
     * with [{ and ends with }]. Neither the key nor the value is escaped.
     */
    private static void appendJsonField(StringBuilder sb, String key, final String value) {
        // Values that are not JSON objects or arrays of objects get wrapped in quotes
        boolean onlyStr = !(value.startsWith("{\"") && value.endsWith("\"}"))
                && !(value.startsWith("[{") && value.endsWith("}]"));
        sb.append('"');
        sb.append(key);
        sb.append("\":");
        if (onlyStr) {
            sb.append('"');
        }
        sb.append(value);
        if (onlyStr) {
            sb.append('"');
        }
    }

    public static String toJson(Object object) {

        return new Gson().toJson(object);
    }

}
