/*
 * Implements ImgAnlCacheDao against a RoomDatabase: upserts into img_anl_cache, a show_state
 * update by id, and lookups by one id or an array of ids. The constructor prepares an INSERT OR
 * REPLACE adapter and one shared UPDATE statement. Each method wraps its work in a transaction
 * ended in finally, and it commits only once setTransactionSuccessful is reached. updateShowState
 * is the step ImgAnlCacheDao.insertInTransaction calls once per entry.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.entities.ImgAnlCacheEntity;

import java.util.ArrayList;
import java.util.List;

public final class ImgAnlCacheDaoImpl extends ImgAnlCacheDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertionAdapter;
    private final SharedSQLiteStatement updateStatement;

    public ImgAnlCacheDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<ImgAnlCacheEntity>(database) {
            public String createQuery() {
                // REPLACE means an entity with an existing id overwrites both stored state
                // columns.
                return "INSERT OR REPLACE INTO `img_anl_cache`(`id`,`show_state`,`finish_state`) VALUES (?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, ImgAnlCacheEntity value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }

                stmt.bindLong(2, value.getShowState());
                stmt.bindLong(3, value.getFinishState());
            }
        };
        this.updateStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                return "update img_anl_cache set show_state=? where id=?";
            }
        };
    }

    @Override
    public void insert(ImgAnlCacheEntity entity) {
        this.database.beginTransaction();

        try {
            this.insertionAdapter.insert(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public void insertAll(List<ImgAnlCacheEntity> entities) {
        this.database.beginTransaction();

        try {
            // All entities go through the adapter in one transaction, so a failure part way rolls
            // back the rows already written in this call.
            this.insertionAdapter.insert(entities);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    protected void updateShowState(String id, int showRate) {
        // Bind order follows the SQL: index 1 is the new show_state, index 2 the id. The statement
        // is released after endTransaction whether or not the update threw; an unknown id updates
        // 0 rows.
        SupportSQLiteStatement stmt = this.updateStatement.acquire();
        this.database.beginTransaction();

        try {
            stmt.bindLong(1, showRate);
            if (id == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindString(2, id);
            }

            stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateStatement.release(stmt);
        }

    }

    @Override
    public List<ImgAnlCacheEntity> getById(String imgId) {
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("select * from img_anl_cache where id=?", 1);
        // A null imgId binds NULL, which equals nothing in SQL, so the list comes back empty.
        if (imgId == null) {
            sql.bindNull(1);
        } else {
            sql.bindString(1, imgId);
        }

        this.database.beginTransaction();

        try {
            Cursor data = this.database.query(sql);

            try {
                int idColumnIndex = data.getColumnIndexOrThrow("id");
                int showStateColumnIndex = data.getColumnIndexOrThrow("show_state");
                int finishStateColumnIndex = data.getColumnIndexOrThrow("finish_state");
                List<ImgAnlCacheEntity> result = new ArrayList(data.getCount());

                while (data.moveToNext()) {
                    ImgAnlCacheEntity imgAnlCache = new ImgAnlCacheEntity();
                    imgAnlCache.setId(data.getString(idColumnIndex));
                    imgAnlCache.setShowState(data.getInt(showStateColumnIndex));
                    imgAnlCache.setFinishState(data.getInt(finishStateColumnIndex));
                    result.add(imgAnlCache);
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

    @Override
    public ImgAnlCacheEntity[] getByIds(String[] ids) {
        StringBuilder queryBuilder = StringUtil.newStringBuilder();
        queryBuilder.append("select * from img_anl_cache where id in (");
        // One placeholder per id: three ids build select * from img_anl_cache where id in (?,?,?)
        // and bind indexes 1 to 3 in array order. A null array throws here, before any query is
        // acquired.
        int idCount = ids.length;
        StringUtil.appendPlaceholders(queryBuilder, idCount);
        queryBuilder.append(")");
        String query = queryBuilder.toString();
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire(query, 0 + idCount);
        int i = 1;

        for (String id : ids) {
            if (id == null) {
                sql.bindNull(i);
            } else {
                sql.bindString(i, id);
            }

            ++i;
        }

        this.database.beginTransaction();

        try {
            Cursor data = this.database.query(sql);

            try {
                int idColumnIndex = data.getColumnIndexOrThrow("id");
                int showStateColumnIndex = data.getColumnIndexOrThrow("show_state");
                int finishStateColumnIndex = data.getColumnIndexOrThrow("finish_state");
                // The array is sized to the rows returned, not to ids.length: ids with no row add
                // nothing, and a repeated id still matches its row once. With no ORDER BY, the
                // order need not follow ids.
                ImgAnlCacheEntity[] result = new ImgAnlCacheEntity[data.getCount()];
                int index = 0;

                while (data.moveToNext()) {
                    ImgAnlCacheEntity imgAnlCache = new ImgAnlCacheEntity();
                    imgAnlCache.setId(data.getString(idColumnIndex));
                    imgAnlCache.setShowState(data.getInt(showStateColumnIndex));
                    imgAnlCache.setFinishState(data.getInt(finishStateColumnIndex));
                    result[index] = imgAnlCache;
                    ++index;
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
