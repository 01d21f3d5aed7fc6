/*
 * Moves the schema from version 27 to 28 by adding a fillFinishImgCount counter to home_collect.
 */
package com.minovex.data.repository.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration27_28 extends Migration {


    public Migration27_28() {
        super(27, 28);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        try {
            // SQLite needs the non-null default to add a NOT NULL column, so existing rows start
            // at 0.
            database.execSQL("ALTER TABLE home_collect ADD COLUMN fillFinishImgCount INTEGER NOT NULL DEFAULT 0");
        }catch (Exception e){
            e.printStackTrace();
            throw e;
        }
    }
}
