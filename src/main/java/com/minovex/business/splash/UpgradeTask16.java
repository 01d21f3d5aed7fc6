/*
 * Moves works kept in the legacy file directory into LocalDataModel and records completion in a
 * Prefs flag. Each file whose name ends in executed yields an id; ids with a task list and a
 * loadable ImgEntity become MyWorkEntity rows, inserted in one batch before the flag is set.
 * SplashActivity runs it on a thread pool and holds its jump until onPostExecute.
 */
package com.minovex.business.splash;

import android.os.AsyncTask;

import com.common.log.Logger;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.data.LocalDataModel;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.library.base.Prefs;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

public class UpgradeTask16 extends AsyncTask {
    private static final String TAG = "UpgradeTask16";
    private static final String KEY_UPGRADE_DONE = "key_upgrade_16_is_done";

    @Override
    protected Object doInBackground(Object[] params) {
        // The cast requires the params array to be a Void[], as SplashActivity passes.
        return upgradeLegacyWorks((Void[]) params);
    }

    public static boolean isUpgradeDone() {
        return Prefs.getBoolean(KEY_UPGRADE_DONE, false);
    }

    /**
     * Returns false without setting the flag when the directory is missing, unreadable or
     * unlistable, so a later launch tries again; an empty or fully skipped directory still inserts
     * an empty batch and sets it.
     */
    protected Boolean upgradeLegacyWorks(Void... voids) {
        Logger.info(TAG, "start");
        File legacyRootDir = ColorFileCache.legacyRootDir();
        if (legacyRootDir.exists() && legacyRootDir.canRead()) {
            File[] files = legacyRootDir.listFiles();
            if (files == null) {
                return false;
            }

            List<MyWorkEntity> entities = new LinkedList<>();
            for (File file : files) {
                String fileName = file.getName();
                if (!fileName.endsWith("executed")) {
                    continue;
                }

                // replace strips every occurrence of the suffix, so a file named 42executed gives
                // id 42.
                String id = fileName.replace("executed", "");
                if (!ColorImageLocalStore.hasTaskList(id)) {
                    continue;
                }

                ImgEntity imgEntity = ColorImageLocalStore.loadEntity(id);

                if (imgEntity == null) {
                    continue;
                }

                MyWorkEntity myWorkEntity = new MyWorkEntity();
                myWorkEntity.setId(id);
                myWorkEntity.setType(imgEntity.getTypeInt());
                // State 2 when saved work info exists for the id, 1 otherwise.
                myWorkEntity.setState(ColorImageLocalStore.hasWorkInfo(id) ? 2 : 1);
                // A null or normal size type maps to 1, any other value to 2.
                if (imgEntity.getSizeType() == null) {
                    myWorkEntity.setSizeType(1);
                } else {
                    myWorkEntity.setSizeType(imgEntity.getSizeType().equals("normal") ? 1 : 2);
                }
                myWorkEntity.setLastModified(file.lastModified());
                myWorkEntity.setArtifact(null);
                entities.add(myWorkEntity);
            }

            LocalDataModel.INSTANCE.insert(entities);

            Logger.info(TAG, "done, myworks insert count=" + entities.size());
            Prefs.putBoolean(KEY_UPGRADE_DONE, true);

            return true;
        }

        return false;
    }
}
