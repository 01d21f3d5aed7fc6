/*
 * Moves the schema from version 15 to 16 by creating three tables: pay_orders keyed by orderId,
 * and shared_achieve_analyze and deeplink_analyze, whose integer ids SQLite assigns through
 * AUTOINCREMENT.
 */
package com.minovex.data.repository.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.common.log.Logger;

public class Migration15_16 extends Migration {

    private static final String TAG = "Migration15_16";

    public Migration15_16() {
        super(15, 16);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // All three statements use IF NOT EXISTS, so a table of that name that is already present
        // is kept as it is rather than causing a failure; its columns are not checked here.
        execSql(database,"CREATE TABLE IF NOT EXISTS `pay_orders` (`orderId` TEXT NOT NULL, `goodsId` TEXT, `status` TEXT, `time` INTEGER NOT NULL, PRIMARY KEY(`orderId`))");

        execSql(database,"CREATE TABLE IF NOT EXISTS `shared_achieve_analyze` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ach_id` TEXT)");
        execSql(database,"CREATE TABLE IF NOT EXISTS `deeplink_analyze` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `linkId` TEXT NOT NULL, `imgId` TEXT)");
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
