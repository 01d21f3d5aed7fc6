/*
 * Takes the schema from version 16 to 17 by adding a nullable line text column to mywork_imgs and
 * then to color_imgs, each statement logged by execSql.
 */
package com.minovex.data.repository.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.common.log.Logger;

public class Migration16_17 extends Migration {

    private static final String TAG = "Migration16_17";

    public Migration16_17() {
        super(16, 17);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // If this ALTER fails, execSql rethrows and color_imgs is left unchanged.
        execSql(database,"ALTER TABLE mywork_imgs ADD COLUMN line TEXT");
        execSql(database,"ALTER TABLE color_imgs ADD COLUMN line TEXT");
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
