/*
 * Room type converters that store string arrays, string lists and int arrays as JSON text through
 * GsonUtil, and that store booleans as the integers 1 and 0.
 */
package com.minovex.data.db;

import android.text.TextUtils;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;
import com.minovex.library.base.GsonUtil;

import java.util.List;

public class Converters {
    @TypeConverter
    public static String[] toStringArray(String query) {
        return GsonUtil.fromJson(query, String[].class);
    }

    @TypeConverter
    public static String fromStringArray(String[] arr) {
        return GsonUtil.toJson(arr);
    }

    @TypeConverter
    public static List<String> toStringList(String query) {
        return GsonUtil.fromJson(query, new TypeToken<List<String>>() {
        }.getType());
    }

    @TypeConverter
    public static String fromStringList(List<String> arr) {
        return GsonUtil.toJson(arr);
    }

    /**
     * A null or empty column gives null without calling GsonUtil, and fromIntArray stores null for
     * a null array, so null survives the round trip.
     */
    @TypeConverter
    public static int[] toIntArray(String qs) {
        return TextUtils.isEmpty(qs) ? null : GsonUtil.fromJson(qs, int[].class);
    }

    @TypeConverter
    public static String fromIntArray(int[] arr) {
        return arr == null ? null : GsonUtil.toJson(arr);
    }

    @TypeConverter
    public static int fromBoolean(boolean isNew) {
        return isNew ? 1 : 0;
    }

    /**
     * Only 1 reads as true; any other stored value, such as 2 or -1, reads as false.
     */
    @TypeConverter
    public static boolean toBoolean(int v) {
        return v == 1;
    }
}
