/*
 * Implements DeepLinkDao directly against a RoomDatabase, with a prepared insertion adapter for
 * writes and a pooled query for reads by image id. The insert runs in its own transaction. The
 * read opens none and maps each cursor row into a DeeplinkAnalyzeEntity.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.entities.DeeplinkAnalyzeEntity;

import java.util.ArrayList;
import java.util.List;

public final class DeepLinkDaoImpl implements DeepLinkDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;

    public DeepLinkDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<DeeplinkAnalyzeEntity>(database) {
            public String createQuery() {
                // an id of 0 is turned into NULL so that SQLite assigns a new one
                return "INSERT OR IGNORE INTO `deeplink_analyze`(`id`,`type`,`linkId`,`imgId`) VALUES (nullif(?, 0),?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, DeeplinkAnalyzeEntity value) {
                // The record id is bound as a long with no null check; the statement's nullif
                // handles its 0 case.
                stmt.bindLong(1, value.getRecordId());
                stmt.bindLong(2, value.getType());
                // linkId and imgId bind NULL when absent, because bindString does not take null.
                if (value.getLinkId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLinkId());
                }

                if (value.getImgId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImgId());
                }

            }
        };
    }

    @Override
    public void insert(DeeplinkAnalyzeEntity link) {
        // Since the SQL is INSERT OR IGNORE, a row that breaks a constraint is dropped without an
        // exception and the transaction still commits.
        this.database.beginTransaction();

        try {
            this.insertionAdapter.insert(link);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public List<DeeplinkAnalyzeEntity> getByImgId(String imgId) {
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("select * from deeplink_analyze where imgId=?", 1);
        // A null imgId binds NULL, and imgId = NULL is never true in SQL, so such a call returns
        // an empty list rather than the rows that have no imgId.
        if (imgId == null) {
            sql.bindNull(1);
        } else {
            sql.bindString(1, imgId);
        }

        Cursor data = this.database.query(sql);

        try {
            int idColumnIndex = data.getColumnIndexOrThrow("id");
            int typeColumnIndex = data.getColumnIndexOrThrow("type");
            int linkIdColumnIndex = data.getColumnIndexOrThrow("linkId");
            int imgIdColumnIndex = data.getColumnIndexOrThrow("imgId");
            // Every matching row is mapped; the cursor and the pooled query are released in
            // finally even if a column lookup throws.
            List<DeeplinkAnalyzeEntity> result = new ArrayList(data.getCount());

            while (data.moveToNext()) {
                DeeplinkAnalyzeEntity deeplinkAnalyze = new DeeplinkAnalyzeEntity();
                deeplinkAnalyze.setRecordId(data.getLong(idColumnIndex));
                deeplinkAnalyze.setType(data.getInt(typeColumnIndex));
                deeplinkAnalyze.setLinkId(data.getString(linkIdColumnIndex));
                deeplinkAnalyze.setImgId(data.getString(imgIdColumnIndex));
                result.add(deeplinkAnalyze);
            }

            return result;
        } finally {
            data.close();
            sql.release();
        }

    }
}
