/*
 * Upgrades from version 17 to 18 by adding a retryCount counter to the pay_orders table created in
 * the 15-to-16 step.
 */
package com.minovex.data.repository.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.common.log.Logger;

public class Migration17_18 extends Migration {

    private static final String TAG = "Migration17_18";

    public Migration17_18() {
        super(17, 18);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // The NOT NULL column needs a non-null default for SQLite to add it, so every existing
        // order starts with a retryCount of 0.
        execSql(database,"ALTER TABLE pay_orders ADD COLUMN retryCount integer not null default 0");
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
