/*
 * Declares the share, gallery save, delete, open and restart actions a caller can run on one
 * artwork, each keyed by its string id.
 */
package com.minovex.business.color.share;

import android.app.Activity;

public interface ImageSaveController {

    public void shareImage(Activity activity, String id, boolean withWatermark);

    void saveImageToGallery(String id, boolean isLongPressed);

    void deleteImage(String id, boolean withUI);

    void openColorDraw(String id, int selectedNo);

    void restartColorDraw(String id, int selectedNo);
}
