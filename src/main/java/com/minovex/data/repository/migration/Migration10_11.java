/*
 * Upgrades the database from schema version 10 to 11 by adding one column to color_category
 * through execSql, which logs each statement before running it.
 */
package com.minovex.data.repository.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.common.log.Logger;

public final class Migration10_11 extends Migration {

    private static final String TAG = "Migration10_11";

    public Migration10_11() {
        super(10, 11);
    }

    @Override
    public void migrate(@NonNull  SupportSQLiteDatabase database) {
        // Because of the default, rows that existed before the upgrade read alias as an empty
        // string rather than NULL.
        execSql(database,"ALTER TABLE color_category ADD COLUMN alias text default ''");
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
