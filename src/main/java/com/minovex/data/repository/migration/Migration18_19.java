/*
 * Moves the schema from version 18 to 19 by creating three tables in order: img_watermark with an
 * autoincrement id, black_imgs keyed by img_id with show and uTime integers, and update_imgs keyed
 * by img_id with uTime.
 */
package com.minovex.data.repository.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.common.log.Logger;

public class Migration18_19 extends Migration {

    private static final String TAG = "Migration18_19";

    public Migration18_19() {
        super(18, 19);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // Each CREATE uses IF NOT EXISTS, so an existing table of that name is kept without error.
        execSql(database,"CREATE TABLE IF NOT EXISTS `img_watermark`(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imgId` TEXT)");
        execSql(database,"CREATE TABLE IF NOT EXISTS `black_imgs` (`show` INTEGER NOT NULL, `uTime` INTEGER NOT NULL, `img_id` TEXT NOT NULL, PRIMARY KEY(`img_id`))");
        execSql(database,"CREATE TABLE IF NOT EXISTS `update_imgs` (`img_id` TEXT NOT NULL, `uTime` INTEGER NOT NULL, PRIMARY KEY(`img_id`))");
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
