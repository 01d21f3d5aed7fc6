package com.minovex.common.image;

import android.content.Context;
import android.net.Uri;

import com.minovex.daily.model.PictureInfo;

import java.io.File;

/**
 * Manage asset image and origin image.
 */
public interface ImageStore {

    /**
     * Called before the store is used. setEnabled and isAvailable let callers skip a store that
     * cannot serve images.
     */
    void init(Context context);

    void setEnabled(boolean enabled);

    boolean isAvailable();

    /**
     * @return if there is real image file in local storage.
     */
    boolean hasImageFile(String imagePath, String fileName);

    /**
     * Implementations may return null when the image cannot be prepared, so callers must check the
     * result.
     */
    PictureInfo loadImage(String assetPath, String fileName);

    File getImageFile(String fileName);

    Uri getImageUri(String fileName);

}
