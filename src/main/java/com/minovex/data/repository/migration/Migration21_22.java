/*
 * Moves the schema from version 21 to 22 by adding bg_title and bg_description to color_imgs, one
 * ALTER statement each, since SQLite adds a single column per statement.
 */
package com.minovex.data.repository.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.common.log.Logger;

public class Migration21_22 extends Migration {

    private static final String TAG = "Migration21_22";

    public Migration21_22() {
        super(21, 22);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        execSql(database, "ALTER TABLE color_imgs ADD COLUMN bg_title TEXT");
        execSql(database, "ALTER TABLE color_imgs ADD COLUMN bg_description TEXT");
    }

    /**
     * Catching Exception and rethrowing it compiles without a throws clause because only unchecked
     * exceptions can leave the try body.
     */
    private void execSql(@NonNull SupportSQLiteDatabase database, String sql) {
        Logger.debug(TAG, sql);
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
