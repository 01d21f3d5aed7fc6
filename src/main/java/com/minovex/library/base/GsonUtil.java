package com.minovex.library.base;

import android.content.Context;

import com.google.gson.Gson;
import com.minovex.common.util.IoUtils;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * One shared Gson, and reading of bundled JSON assets.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    /**
     * The asset's text as UTF-8, or null when it cannot be read.
     */
    public static String readAssetText(Context context, String path) {
        try {
            return IoUtils.readString(context.getAssets().open(path), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }
}
