/*
 * Takes the schema from version 11 to 12 by adding a source_id text column to img_classify; Room
 * picks this step by the two version numbers passed to the constructor.
 */
package com.minovex.data.repository.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.common.log.Logger;

public final class Migration11_12 extends Migration {

    private static final String TAG = "Migration11_12";

    public Migration11_12() {
        super(11, 12);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        execSql(database,"ALTER TABLE img_classify ADD COLUMN source_id text default ''");
    }


    /**
     * A failed statement is printed, then rethrown so the upgrade stops at this point.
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
