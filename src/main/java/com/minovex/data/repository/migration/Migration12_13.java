/*
 * Moves the schema from version 12 to 13 by adding three nullable text columns, one to mywork_imgs
 * and two to color_imgs, each logged and run by execSql.
 */
package com.minovex.data.repository.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.common.log.Logger;

public class Migration12_13 extends Migration {

    private static final String TAG = "Migration12_13";

    public Migration12_13() {
        super(12, 13);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // Existing rows get NULL in the new columns; adding a column that already exists throws,
        // and execSql passes that on.
        execSql(database,"ALTER TABLE mywork_imgs ADD COLUMN lotLv text");
        execSql(database,"ALTER TABLE color_imgs ADD COLUMN zip_file text");
        execSql(database,"ALTER TABLE color_imgs ADD COLUMN gif text");
    }

    private void execSql(@NonNull  SupportSQLiteDatabase database, String sql) {
        Logger.debug(TAG, sql);
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }


}
