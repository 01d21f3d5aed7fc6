/*
 * Tells whether a picture belongs to the jigsaw category by comparing each of its category ids
 * with CategoryID.Jigsaw().
 */
package com.minovex.daily.model;

import com.minovex.data.repository.CategoryID;

public class JigsawChecker {
    public static boolean isJigsaw(PictureInfo info) {
        // Null info, or missing or empty ids, count as not jigsaw.
        if (info == null) {
            return false;
        }
        String[] ids = info.getCategoryIds();
        if (ids == null || ids.length == 0) {
            return false;
        }
        for (String id : ids) {
            if (CategoryID.Jigsaw().equals(id)) {
                return true;
            }
        }
        return false;
    }
}
