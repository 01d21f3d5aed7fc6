/*
 * Derives thumbnail URLs by inserting a resize path segment, with literal {size} placeholders,
 * after the host part of an image URL, and stores them on an ImgEntity.
 */
package com.minovex.daily.codec;

import android.text.TextUtils;

import com.common.log.Logger;
import com.minovex.data.db.entities.ImgEntity;

public class ImgUrlCoder {
    private static final String TAG = "ImgUrlCoder";

    public static void fillThumbUrls(ImgEntity imgEntity) {
        if (imgEntity == null) {
            return;
        }
        String png = imgEntity.getPng();
        // png only needs to be non-null, so an empty png reaches buildThumbUrl, which logs and
        // stores null; thumbnail is skipped when empty.
        if (png != null) {
            imgEntity.setThumbPng(buildThumbUrl(png));
        }
        String thumbnail = imgEntity.getThumbnail();
        if (!TextUtils.isEmpty(thumbnail)) {
            imgEntity.setThumbThumb(buildThumbUrl(thumbnail));
        }
    }

    /**
     * Returns null, after logging, when the URL is empty or has fewer than three slashes.
     */
    public static String buildThumbUrl(String origin) {
        String result = insertResizeParam(origin);
        if (result == null) {
            Logger.error(TAG, "bad origin " + origin);
            return null;
        }
        return result;
    }

    // Inserts the resize path right after the third '/' (after the host part of the URL).
    private static String insertResizeParam(String origin) {
        if (TextUtils.isEmpty(origin)) {
            return null;
        }
        StringBuilder urlBuilder = new StringBuilder(origin);
        int insertIndex = -1;
        int length = origin.length();
        int count = 0;
        for (int i = 0; i < length; i++) {
            if (origin.charAt(i) != '/') {
                continue;
            }
            if (count == 2) {
                insertIndex = i;
                break;
            }
            count++;
        }
        if (insertIndex < 0) {
            return null;
        }
        insertIndex = insertIndex + 1;
        urlBuilder.insert(insertIndex, "imageView/{size}/{size}/");
        return urlBuilder.toString();
    }


}
