/*
 * Upgrades from version 14 to 15 by adding a nullable quotes text column to both mywork_imgs and
 * color_imgs, running the two statements in order through execSql.
 */
package com.minovex.data.repository.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.common.log.Logger;

public class Migration14_15 extends Migration {

    private static final String TAG = "Migration14_15";

    public Migration14_15() {
        super(14, 15);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        execSql(database,"ALTER TABLE mywork_imgs ADD COLUMN quotes TEXT");
        execSql(database,"ALTER TABLE color_imgs ADD COLUMN quotes TEXT");
    }

    /**
     * Logs the statement, then runs it; failures are printed and rethrown to the caller.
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
