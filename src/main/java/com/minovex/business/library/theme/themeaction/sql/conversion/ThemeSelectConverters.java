/*
 * Converts the images list of a theme selection row to and from one JSON string, so Room can keep
 * the list in a single TEXT column; both directions go through GsonUtil.
 */
package com.minovex.business.library.theme.themeaction.sql.conversion;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;
import com.minovex.business.library.theme.themeaction.sql.model.ThemeSelectModel;
import com.minovex.library.base.GsonUtil;

import java.lang.reflect.Type;
import java.util.List;

public class ThemeSelectConverters {

    @TypeConverter
    public static List<ThemeSelectModel.ImageItem> fromJsonImages(String value) {
        // The anonymous TypeToken subclass keeps the generic element type, so Gson rebuilds
        // ImageItem objects rather than untyped maps.
        Type type = new TypeToken<List<ThemeSelectModel.ImageItem>>() {
        }.getType();
        return (List<ThemeSelectModel.ImageItem>) GsonUtil.fromJson(value, type);
    }

    @TypeConverter
    public static String toJsonImages(List<ThemeSelectModel.ImageItem> album) {

        return GsonUtil.toJson(album);
    }
}
