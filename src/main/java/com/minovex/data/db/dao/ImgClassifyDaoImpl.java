/*
 * Implements ImgClassifyDao by hand: a prepared INSERT OR REPLACE adapter writes ImgClassifyEntity
 * rows, and a pooled query reads one back by img_id. Both methods run in their own transaction,
 * ended in finally, so a thrown exception rolls it back.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.entities.ImgClassifyEntity;

public final class ImgClassifyDaoImpl implements ImgClassifyDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;

    public ImgClassifyDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ImgClassifyEntity>(database) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `img_classify`(`img_id`,`classify`,`update_time`,`source_id`) VALUES (?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, ImgClassifyEntity value) {
                if (value.getImgId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getImgId());
                }

                // classify and update_time are primitives bound as longs; img_id and source_id
                // bind NULL when absent, since bindString does not take null.
                stmt.bindLong(2, value.getClassify());
                stmt.bindLong(3, value.getUpdateTime());
                if (value.getSourceId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSourceId());
                }

            }
        };
    }

    @Override
    public long insert(ImgClassifyEntity entity) {
        this.database.beginTransaction();

        long rowId;
        try {
            // Returns the SQLite row id of the row just written; under REPLACE a conflicting row
            // is removed before the new one is stored.
            rowId = this.insertionAdapter.insertAndReturnId(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return rowId;
    }

    @Override
    public ImgClassifyEntity getByImgId(String imgId) {
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("select * from img_classify where img_id=?", 1);
        // A null imgId binds NULL, which no row equals, so the method then returns null.
        if (imgId == null) {
            sql.bindNull(1);
        } else {
            sql.bindString(1, imgId);
        }

        this.database.beginTransaction();

        try {
            Cursor data = this.database.query(sql);

            try {
                int imgIdColumnIndex = data.getColumnIndexOrThrow("img_id");
                int classifyColumnIndex = data.getColumnIndexOrThrow("classify");
                int updateTimeColumnIndex = data.getColumnIndexOrThrow("update_time");
                int sourceIdColumnIndex = data.getColumnIndexOrThrow("source_id");
                ImgClassifyEntity result;
                // Only the first row is read, and any further matches are ignored. An empty result
                // gives null, and the transaction still commits in that case.
                if (data.moveToFirst()) {
                    result = new ImgClassifyEntity();
                    result.setImgId(data.getString(imgIdColumnIndex));
                    result.setClassify(data.getInt(classifyColumnIndex));
                    result.setUpdateTime(data.getLong(updateTimeColumnIndex));
                    result.setSourceId(data.getString(sourceIdColumnIndex));
                } else {
                    result = null;
                }

                this.database.setTransactionSuccessful();
                return result;
            } finally {
                data.close();
                sql.release();
            }
        } finally {
            this.database.endTransaction();
        }

    }
}
