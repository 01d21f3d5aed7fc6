/*
 * Takes the schema from version 22 to 23 by adding firstModified to mywork_imgs, rethrowing any
 * failure after printing it.
 */
package com.minovex.data.repository.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration22_23 extends Migration {

    private static final String TAG = "Migration22_23";

    public Migration22_23() {
        super(22, 23);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        try {
            // SQLite accepts ADD without the COLUMN keyword; the NOT NULL default sets existing
            // rows to 0.
            database.execSQL("ALTER TABLE `mywork_imgs` ADD `firstModified` INTEGER NOT NULL DEFAULT 0 ");
        }catch (Exception e){
            e.printStackTrace();
            throw e;
        }
    }
}
