/*
 * Copies each work record listed by the local store into the unlock_record table of the given
 * database, one logged insert per record.
 */
package com.minovex.data.repository;

import androidx.core.util.Pair;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.common.log.Logger;
import com.minovex.business.color.files.ColorImageLocalStore;

import java.util.List;

public class UnlockRecordMigration {
    public static void insertUnlockRecords(SupportSQLiteDatabase db) {
        List<Pair<String, Long>> values = ColorImageLocalStore.listExecutedWorks(-1);

        if (values == null || values.size() == 0) {
            return;
        }
        String sql;
        for (Pair<String, Long> value : values) {
            // A missing time is written as 0.
            if (value.second == null) {
                sql = buildUnlockInsertSql(value.first, 0);
            } else {
                sql = buildUnlockInsertSql(value.first, value.second);
            }
            Logger.debug("ColorImageRepo2", sql);
            db.execSQL(sql);
        }
    }

    /**
     * For example, an id a"b is written as "a""b". A null id becomes the text null through
     * String.valueOf.
     */
    private static String buildUnlockInsertSql(String imgId, long updateTime) {
        // 双引号需转义为两个双引号
        return "insert into `unlock_record` (`img_id`, `update_time`) values (\"" +
                String.valueOf(imgId).replace("\"", "\"\"") + "\", " + +updateTime + ")";
    }
}
