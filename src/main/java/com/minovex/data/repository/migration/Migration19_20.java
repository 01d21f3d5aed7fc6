/*
 * Brings the schema from version 19 to 20: creates theme_discount keyed by a text id, then adds
 * split_flag and origin_id columns to color_category.
 */
package com.minovex.data.repository.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.common.log.Logger;

public class Migration19_20 extends Migration {

    private static final String TAG = "Migration19_20";

    public Migration19_20() {
        super(19, 20);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        execSql(database,"CREATE TABLE IF NOT EXISTS `theme_discount` (`id` TEXT NOT NULL, `totalTime` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `discount` INTEGER NOT NULL, PRIMARY KEY(`id`))");

        // The NOT NULL split_flag needs a non-null default to be added, so existing categories get
        // 0, while origin_id stays NULL for them.
        execSql(database, "ALTER TABLE color_category ADD COLUMN split_flag integer not null default 0");
        execSql(database, "ALTER TABLE color_category ADD COLUMN origin_id text");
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
