/*
 * Upgrades from version 23 to 24 by creating theme_entity, keyed by a text id with an optional
 * firstImgId; IF NOT EXISTS keeps an existing table without error.
 */
package com.minovex.data.repository.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration23_24 extends Migration {


    public Migration23_24() {
        super(23, 24);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        try {
            database.execSQL("CREATE TABLE IF NOT EXISTS `theme_entity` (`id` TEXT PRIMARY KEY NOT NULL, `firstImgId` TEXT )");
        }catch (Exception e){
            e.printStackTrace();
            throw e;
        }
    }
}
