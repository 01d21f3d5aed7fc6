/*
 * Upgrades from version 26 to 27 by creating home_collect and home_entity, both keyed by a text id
 * and holding integer timing and count fields.
 */
package com.minovex.data.repository.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration26_27 extends Migration {


    public Migration26_27() {
        super(26, 27);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS `home_collect` (`id` TEXT PRIMARY KEY NOT NULL, `followTime` INTEGER NOT NULL, `lastFullShowTime` INTEGER NOT NULL, `lastGiveChickenLegTime` INTEGER NOT NULL, `lastUpdateImgCount` INTEGER NOT NULL)");
        }catch (Exception e){
            e.printStackTrace();
            throw e;
        }

        // Runs only after home_collect succeeds, because the first catch rethrows; IF NOT EXISTS
        // leaves an existing home_entity untouched.
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS `home_entity` (`id` TEXT PRIMARY KEY NOT NULL, `lastFullShowTime` INTEGER NOT NULL, `lastStartShowIndex` INTEGER NOT NULL )");
        }catch (Exception e){
            e.printStackTrace();
            throw e;
        }
    }
}
