/*
 * Brings the schema from version 13 to 14: adds a progress column to mywork_imgs, creates the
 * pl_cache table keyed by url, and logs a drop of img_download_cache without running it.
 */
package com.minovex.data.repository.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.common.log.Logger;

public class Migration13_14 extends Migration {

    private static final String TAG = "Migration13_14";

    public Migration13_14() {
        super(13, 14);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        // SQLite requires a non-null default when adding a NOT NULL column, so every existing row
        // starts with progress -1.
        execSql(database,"ALTER TABLE mywork_imgs ADD COLUMN progress integer not null default -1");
        // IF NOT EXISTS lets this statement succeed when pl_cache is already present, unlike the
        // ALTER TABLE above.
        execSql(database,"CREATE TABLE IF NOT EXISTS `pl_cache` (`url` TEXT NOT NULL, `relate_business_type` INTEGER NOT NULL, `relate_business_id` TEXT, `cache_file_name` TEXT NOT NULL, `cache_file_md5` TEXT NOT NULL, `cache_file_length` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `expire_time` INTEGER NOT NULL, PRIMARY KEY(`url`))");
        // the statement is only logged; the old table is left in place
        Logger.debug(TAG, "DROP TABLE IF EXISTS `img_download_cache`");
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
