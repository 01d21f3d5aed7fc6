/*
 * Defines a source of bundled picture data kept in the locald asset folder, with asset URI helpers
 * and methods to enable it, test for a picture id and load it.
 */
package com.minovex.data.localdata;

import android.content.Context;
import android.net.Uri;

import com.minovex.daily.model.PictureInfo;

public interface LocalDataSource {
    String LOCAL_ROOT = "locald";
    String LOCAL_DATA_DIR = LOCAL_ROOT +"/data";

    static Uri getPngUri(String id) {
        return Uri.parse(String.format("file:///android_asset/%s/%s/png", LocalDataSource.LOCAL_ROOT, id));
    }

    static Uri getThumbUri(String id) {
        return Uri.parse(String.format("file:///android_asset/%s/%s/thumb", LocalDataSource.LOCAL_ROOT, id));
    }


    void init(Context context);

    void setEnabled(boolean enable);

    boolean isEnabled();

    boolean hasData(String id);

    PictureInfo load(String id);
}
