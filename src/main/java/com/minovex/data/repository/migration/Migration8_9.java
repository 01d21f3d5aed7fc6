/*
 * Adds a nullable text thumbnail column to color_imgs and then empties cate_img_relation. Each
 * statement's exception is printed and rethrown, so Room sees the migration fail instead of
 * carrying on.
 */
package com.minovex.data.repository.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.common.log.Logger;

/**
 * 更新img表，增加一个缩略图.
 */
public final class Migration8_9 extends Migration {
    private static final String TAG = "Migration8_9";

    public Migration8_9() {
        super(8, 9);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        String sql = "ALTER TABLE color_imgs ADD COLUMN thumbnail text";
        Logger.debug(TAG, sql);
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
        // The where 1=1 clause matches every row, so the whole table is cleared.
        sql = "delete from cate_img_relation where 1=1";
        Logger.debug(TAG, sql);
        try {
            database.execSQL(sql);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }
}
