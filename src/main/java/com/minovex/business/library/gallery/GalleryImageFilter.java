/*
 * Decides whether an image may be listed in the gallery, based on its artifact state and any saved
 * work for it, and reads the hidden-mode setting.
 */
package com.minovex.business.library.gallery;

import androidx.annotation.WorkerThread;

import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.business.setting.SettingsPrefs;
import com.minovex.data.LocalDataModel;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;

import java.util.List;

public class GalleryImageFilter {

    public static boolean isSettingEnabled() {
        // Any nonzero hidden mode counts as enabled.
        return SettingsPrefs.getHiddenMode() != 0;
    }

    @WorkerThread
    public static boolean isAvailableForGallery(ImgEntity img) {
        if (img == null) {
            return false;
        }
        if (img.getArtifactState() == 2) {
            return false;
        }
        if (ColorImageLocalStore.hasWorkInfo(img.getId())) {
            return false;
        }
        List<MyWorkEntity> myWorkEntities = LocalDataModel.INSTANCE.getById(img.getId());
        // Only the first work entry is checked: no entries means the image is available, and a
        // first entry in state 2 means it is not.
        if (myWorkEntities.isEmpty()) {
            return true;
        }
        return myWorkEntities.get(0).getState() != 2;
    }
}
