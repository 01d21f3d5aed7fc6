/*
 * Moves data out of the old bonus_record table into the version 8 schema. It reads every linkId,
 * imgId and sort row into memory, creates the new tables, writes each image into bonus_imgs and
 * each distinct link into bonus_linkid, then drops bonus_record. The read happens before any table
 * is created or dropped, so the old rows are still there when it runs. If that read throws, the
 * exception is only printed, the migration goes on with whatever rows were collected, and the old
 * table is still dropped at the end.
 */
package com.minovex.data.repository.migration;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.common.log.Logger;
import com.minovex.data.db.entities.BonusImgEntity;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public final class Migration7_8 extends Migration {
    private static final String TAG = "Migration7_8";

    public Migration7_8() {
        super(7, 8);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        Logger.debug(TAG, "migrate " + database.getVersion());
        String sql = "select linkId,imgId,sort from bonus_record";
        Logger.debug(TAG, sql);
        List<BonusImgEntity> entyList = new LinkedList<>();
        // A set, so a link id that appears on several rows is inserted once.
        Set<String> linkdIds = new HashSet<>();
        // Base for the new sort values, in seconds. Each row's old sort is added to it, so rows
        // keep their relative order: with a base of 1000, old sorts 2 and 5 become 1002 and 1005.
        long sort = System.currentTimeMillis() / 1000;
        try {
            Cursor listCursor = database.query(sql, null);
            // moveToFirst returns false on an empty table, which leaves both collections empty, so
            // only the new tables get created.
            if (listCursor.moveToFirst()) {
                while (!listCursor.isAfterLast()) {
                    String linkId = listCursor.getString(0);
                    String imgId = listCursor.getString(1);
                    int oldSort = listCursor.getInt(2);
                    BonusImgEntity entity = new BonusImgEntity();
                    entity.setImgId(imgId);
                    entity.setSort(sort + oldSort);
                    entyList.add(entity);
                    linkdIds.add(linkId);
                    listCursor.moveToNext();
                    Logger.debug(TAG, linkId + "|" + imgId + "|" + oldSort);
                }
            }
            listCursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // bonus_imgs
        sql = "CREATE TABLE IF NOT EXISTS `bonus_imgs` (`img_id` TEXT NOT NULL, `sort` INTEGER NOT NULL, PRIMARY KEY(`img_id`))";
        Logger.debug(TAG, sql);
        // IF NOT EXISTS lets each create step pass when the table is already present.
        database.execSQL(sql);

        // bonus_linkid.
        sql = "CREATE TABLE IF NOT EXISTS `bonus_linkid` (`link_id` TEXT NOT NULL, PRIMARY KEY(`link_id`))";
        Logger.debug(TAG, sql);
        database.execSQL(sql);

        // sync_up_task_cache.
        sql = "CREATE TABLE IF NOT EXISTS `sync_up_task_cache` (`id` TEXT NOT NULL, `cache_file_key` TEXT," +
                " `task_type` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `extra_data` TEXT, PRIMARY KEY(`id`))";
        Logger.debug(TAG, sql);
        database.execSQL(sql);

        // mywork_imgs mywork.
        sql = "CREATE TABLE IF NOT EXISTS `mywork_imgs` (`id` TEXT NOT NULL, " +
                "`type` INTEGER NOT NULL, `state` INTEGER NOT NULL, `artifact` TEXT, `lastModified` INTEGER NOT NULL, PRIMARY KEY(`id`))";
        Logger.debug(TAG, sql);
        database.execSQL(sql);

        // user_progress_cache progress.
        sql = "CREATE TABLE IF NOT EXISTS `user_progress_cache` (`id` TEXT NOT NULL, " +
                "`progress` TEXT NOT NULL, PRIMARY KEY(`id`))";
        Logger.debug(TAG, sql);
        database.execSQL(sql);

        // img_anl_cache anl.
        sql = "CREATE TABLE IF NOT EXISTS `img_anl_cache` (`id` TEXT NOT NULL, " +
                "`show_state` INTEGER NOT NULL, `finish_state` INTEGER NOT NULL, PRIMARY KEY(`id`))";
        Logger.debug(TAG, sql);
        database.execSQL(sql);

        // 开始执行insert.
        sql = "insert into bonus_imgs(img_id,sort) values(?,?)";
        Logger.debug(TAG, sql);
        for (BonusImgEntity entity : entyList) {
            ContentValues values = new ContentValues();
            values.put("img_id", entity.getImgId());
            values.put("sort", entity.getSort());
            // img_id is the primary key, so with CONFLICT_REPLACE two old rows with the same imgId
            // end as one row carrying the sort of the last one inserted.
            database.insert("bonus_imgs", SQLiteDatabase.CONFLICT_REPLACE, values);
        }

        sql = "insert into bonus_linkid(link_id) values(?)";
        Logger.debug(TAG, sql);
        for (String linkId : linkdIds) {
            ContentValues values = new ContentValues();
            values.put("link_id", linkId);
            database.insert("bonus_linkid", SQLiteDatabase.CONFLICT_REPLACE, values);
        }
        // 删除旧表.
        sql = "drop table if exists bonus_record";
        // Dropped only after both insert loops, so the source rows exist until they have been
        // copied.
        database.execSQL(sql);
        Logger.debug(TAG, "end");
    }
}
