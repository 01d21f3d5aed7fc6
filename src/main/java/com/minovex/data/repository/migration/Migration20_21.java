/*
 * Upgrades from version 20 to 21 by adding a nullable bgm text column to mywork_imgs, logged and
 * run through execSql.
 */
package com.minovex.data.repository.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.common.log.Logger;

public class Migration20_21 extends Migration {

    private static final String TAG = "Migration20_21";

    public Migration20_21() {
        super(20, 21);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        execSql(database,"ALTER TABLE mywork_imgs ADD COLUMN bgm text");
    }

    /**
     * Prints and rethrows any failure, so the exception still reaches the caller of migrate.
     */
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
