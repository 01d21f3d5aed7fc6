/*
 * Adds a sizeType column to two tables: a text column defaulting to 'normal' on color_imgs, and a
 * non-null integer defaulting to 1 on mywork_imgs. Errors are printed and rethrown, so a failed
 * ALTER stops the migration.
 */
package com.minovex.data.repository.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.common.log.Logger;

/**
 * 控制图片的大小.
 */
public final class Migration9_10 extends Migration {
    private static final String TAG = "Migration9_10";

    public Migration9_10() {
        super(9, 10);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        String sql = "ALTER TABLE color_imgs ADD COLUMN sizeType text default 'normal'";
        Logger.debug(TAG, sql);
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        // SQLite needs a default when adding a NOT NULL column, so every existing mywork_imgs row
        // gets 1.
        sql = "ALTER TABLE mywork_imgs ADD COLUMN sizeType integer not null default 1";
        Logger.debug(TAG, sql);
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
