/*
 * Implements the pl_cache DAO on Room's runtime classes. Inserts go through an adapter built once
 * in the constructor, and deletes by url reuse one shared compiled statement, each inside its own
 * transaction. Every read acquires a pooled query and binds its argument, if any. It then opens a
 * transaction, runs the query, and maps all eight columns of each row into a new PLCacheEntity,
 * marking the transaction successful only after the last row. Cursors, query objects and the
 * shared statement are given back in finally blocks, innermost first, so a failure partway through
 * still releases them.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.entities.PLCacheEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PlCacheDaoImpl implements PlCacheDao {

    /**
     * Database shared by the insert adapter, the delete statement and all four reads; every method
     * here opens its own transaction on it.
     */
    private final RoomDatabase database;

    /**
     * Holds the INSERT OR REPLACE statement and binds one PLCacheEntity per execution.
     */
    private final EntityInsertionAdapter insertionAdapter;

    /**
     * Shared delete-by-url statement: acquire hands it out and release returns it so later calls
     * can reuse it.
     */
    private final SharedSQLiteStatement deleteStatement;

    public PlCacheDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<PLCacheEntity>(database) {
            @Override
            public String createQuery() {
                // The column list fixes bind positions 1 to 8, and bind below must follow the same
                // order, so adding a column means editing both.
                return "INSERT OR REPLACE INTO `pl_cache`(`url`,`relate_business_type`,`relate_business_id`,`cache_file_name`,`cache_file_md5`,`cache_file_length`,`update_time`,`expire_time`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PLCacheEntity value) {
                if (value.getUrl() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getUrl());
                }
                // relate_business_type is bound with bindLong and no null branch; positions 6 to 8
                // are handled the same way.
                stmt.bindLong(2, value.getRelateBusinessType());
                // String columns are bound as SQL NULL when absent; url, relate_business_id,
                // cache_file_name and cache_file_md5 all follow this pattern.
                if(value.getRelateBusinessId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getRelateBusinessId());
                }
                if (value.getCacheFileName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCacheFileName());
                }
                if (value.getCacheFileMd5() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCacheFileMd5());
                }
                stmt.bindLong(6, value.getCacheFileLength());
                stmt.bindLong(7, value.getUpdateTime());
                stmt.bindLong(8, value.getExpireTime());
            }
        };
        // The statement has one slot, which deleteByUrl fills with the url each time it acquires
        // the statement.
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "delete from pl_cache where url=?";
                return _query;
            }
        };
    }

    @Override
    public void insert(PLCacheEntity entity) {
        // The insert runs in its own transaction; if it throws, setTransactionSuccessful is
        // skipped and endTransaction rolls it back.
        database.beginTransaction();
        try {
            // Under OR REPLACE, a row that conflicts on a unique key is removed and replaced by
            // this one, so inserting the same key twice keeps only the later row.
            insertionAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteByUrl(String url) {
        // Acquired before the transaction starts and released only after it ends, in the same
        // finally block.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        database.beginTransaction();
        try {
            // A null url binds NULL, and url=NULL matches no row, so nothing is deleted.
            if (url == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, url);
            }
            // Deletes every row with this url; the count of deleted rows is not passed back to the
            // caller.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            deleteStatement.release(_stmt);
        }
    }

    @Override
    public List<PLCacheEntity> getAll() {
        final String _sql = "select * from pl_cache";
        // The query takes zero arguments, so nothing is bound before it runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The read runs inside a transaction so all rows come from one consistent state of the
        // table; no writes happen inside it.
        database.beginTransaction();
        try {
            final Cursor _cursor = database.query(_statement);
            try {
                // Column positions are resolved once before the loop. getColumnIndexOrThrow throws
                // if a column is missing, which ends the read before any row is mapped and leaves
                // the transaction unsuccessful.
                final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                final int _cursorIndexOfRelateBusinessType = _cursor.getColumnIndexOrThrow("relate_business_type");
                final int _cursorIndexOfRelateBusinessId = _cursor.getColumnIndexOrThrow("relate_business_id");
                final int _cursorIndexOfCacheFileName = _cursor.getColumnIndexOrThrow("cache_file_name");
                final int _cursorIndexOfCacheFileMd5 = _cursor.getColumnIndexOrThrow("cache_file_md5");
                final int _cursorIndexOfCacheFileLength = _cursor.getColumnIndexOrThrow("cache_file_length");
                final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
                final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expire_time");
                // Sized to the row count, so appending rows in cursor order never grows the list;
                // an empty table returns an empty list.
                final List<PLCacheEntity> _result = new ArrayList<PLCacheEntity>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final PLCacheEntity _item;
                    _item = new PLCacheEntity();
                    final String _tmpUrl;
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                    _item.setUrl(_tmpUrl);
                    final int _tmpRelateBusinessType;
                    // relate_business_type is read as an int, while cache_file_length, update_time
                    // and expire_time are read as longs.
                    _tmpRelateBusinessType = _cursor.getInt(_cursorIndexOfRelateBusinessType);
                    _item.setRelateBusinessType(_tmpRelateBusinessType);
                    final String _tmpRelateBusinessId;
                    _tmpRelateBusinessId = _cursor.getString(_cursorIndexOfRelateBusinessId);
                    _item.setRelateBusinessId(_tmpRelateBusinessId);
                    final String _tmpCacheFileName;
                    _tmpCacheFileName = _cursor.getString(_cursorIndexOfCacheFileName);
                    _item.setCacheFileName(_tmpCacheFileName);
                    final String _tmpCacheFileMd5;
                    _tmpCacheFileMd5 = _cursor.getString(_cursorIndexOfCacheFileMd5);
                    _item.setCacheFileMd5(_tmpCacheFileMd5);
                    final long _tmpCacheFileLength;
                    _tmpCacheFileLength = _cursor.getLong(_cursorIndexOfCacheFileLength);
                    _item.setCacheFileLength(_tmpCacheFileLength);
                    final long _tmpUpdateTime;
                    _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                    _item.setUpdateTime(_tmpUpdateTime);
                    final long _tmpExpireTime;
                    _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
                    _item.setExpireTime(_tmpExpireTime);
                    _result.add(_item);
                }
                // Marked successful after every row is copied; an exception before this point
                // skips the mark, and the outer finally ends the transaction either way.
                database.setTransactionSuccessful();
                return _result;
            } finally {
                // The cursor is closed and the query released before the outer finally ends the
                // transaction.
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<PLCacheEntity> getAllOrderByExpireTime() {
        // Uses the same mapping and transaction as getAll; only the ordering differs, with the
        // earliest expire_time first.
        final String _sql = "select * from pl_cache order by expire_time asc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.beginTransaction();
        try {
            final Cursor _cursor = database.query(_statement);
            try {
                final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                final int _cursorIndexOfRelateBusinessType = _cursor.getColumnIndexOrThrow("relate_business_type");
                final int _cursorIndexOfRelateBusinessId = _cursor.getColumnIndexOrThrow("relate_business_id");
                final int _cursorIndexOfCacheFileName = _cursor.getColumnIndexOrThrow("cache_file_name");
                final int _cursorIndexOfCacheFileMd5 = _cursor.getColumnIndexOrThrow("cache_file_md5");
                final int _cursorIndexOfCacheFileLength = _cursor.getColumnIndexOrThrow("cache_file_length");
                final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
                final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expire_time");
                final List<PLCacheEntity> _result = new ArrayList<PLCacheEntity>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final PLCacheEntity _item;
                    _item = new PLCacheEntity();
                    final String _tmpUrl;
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                    _item.setUrl(_tmpUrl);
                    final int _tmpRelateBusinessType;
                    _tmpRelateBusinessType = _cursor.getInt(_cursorIndexOfRelateBusinessType);
                    _item.setRelateBusinessType(_tmpRelateBusinessType);
                    final String _tmpRelateBusinessId;
                    _tmpRelateBusinessId = _cursor.getString(_cursorIndexOfRelateBusinessId);
                    _item.setRelateBusinessId(_tmpRelateBusinessId);
                    final String _tmpCacheFileName;
                    _tmpCacheFileName = _cursor.getString(_cursorIndexOfCacheFileName);
                    _item.setCacheFileName(_tmpCacheFileName);
                    final String _tmpCacheFileMd5;
                    _tmpCacheFileMd5 = _cursor.getString(_cursorIndexOfCacheFileMd5);
                    _item.setCacheFileMd5(_tmpCacheFileMd5);
                    final long _tmpCacheFileLength;
                    _tmpCacheFileLength = _cursor.getLong(_cursorIndexOfCacheFileLength);
                    _item.setCacheFileLength(_tmpCacheFileLength);
                    final long _tmpUpdateTime;
                    _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                    _item.setUpdateTime(_tmpUpdateTime);
                    final long _tmpExpireTime;
                    _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
                    _item.setExpireTime(_tmpExpireTime);
                    _result.add(_item);
                }
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<PLCacheEntity> getExpiredBefore(long time) {
        // The comparison is strictly less-than: for time 1000, a row expiring at 999 is returned
        // and one expiring at exactly 1000 is not. Results come earliest-expiring first.
        final String _sql = "select * from pl_cache where expire_time<? order by expire_time asc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The cutoff is bound as a long at slot 1 before the transaction opens.
        _statement.bindLong(_argIndex, time);
        database.beginTransaction();
        try {
            final Cursor _cursor = database.query(_statement);
            try {
                final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                final int _cursorIndexOfRelateBusinessType = _cursor.getColumnIndexOrThrow("relate_business_type");
                final int _cursorIndexOfRelateBusinessId = _cursor.getColumnIndexOrThrow("relate_business_id");
                final int _cursorIndexOfCacheFileName = _cursor.getColumnIndexOrThrow("cache_file_name");
                final int _cursorIndexOfCacheFileMd5 = _cursor.getColumnIndexOrThrow("cache_file_md5");
                final int _cursorIndexOfCacheFileLength = _cursor.getColumnIndexOrThrow("cache_file_length");
                final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
                final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expire_time");
                final List<PLCacheEntity> _result = new ArrayList<PLCacheEntity>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final PLCacheEntity _item;
                    _item = new PLCacheEntity();
                    final String _tmpUrl;
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                    _item.setUrl(_tmpUrl);
                    final int _tmpRelateBusinessType;
                    _tmpRelateBusinessType = _cursor.getInt(_cursorIndexOfRelateBusinessType);
                    _item.setRelateBusinessType(_tmpRelateBusinessType);
                    final String _tmpRelateBusinessId;
                    _tmpRelateBusinessId = _cursor.getString(_cursorIndexOfRelateBusinessId);
                    _item.setRelateBusinessId(_tmpRelateBusinessId);
                    final String _tmpCacheFileName;
                    _tmpCacheFileName = _cursor.getString(_cursorIndexOfCacheFileName);
                    _item.setCacheFileName(_tmpCacheFileName);
                    final String _tmpCacheFileMd5;
                    _tmpCacheFileMd5 = _cursor.getString(_cursorIndexOfCacheFileMd5);
                    _item.setCacheFileMd5(_tmpCacheFileMd5);
                    final long _tmpCacheFileLength;
                    _tmpCacheFileLength = _cursor.getLong(_cursorIndexOfCacheFileLength);
                    _item.setCacheFileLength(_tmpCacheFileLength);
                    final long _tmpUpdateTime;
                    _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                    _item.setUpdateTime(_tmpUpdateTime);
                    final long _tmpExpireTime;
                    _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
                    _item.setExpireTime(_tmpExpireTime);
                    _result.add(_item);
                }
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<PLCacheEntity> getByUrl(String url) {
        // An equality match on url; the list holds every row with that url and is empty when none
        // matches.
        final String _sql = "select * from pl_cache where url=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null url binds NULL, which url=? never matches, so the result is empty.
        if (url == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, url);
        }
        // Binding happens before beginTransaction, so only the query and the row copying run
        // inside the transaction.
        database.beginTransaction();
        try {
            final Cursor _cursor = database.query(_statement);
            try {
                final int _cursorIndexOfUrl = _cursor.getColumnIndexOrThrow("url");
                final int _cursorIndexOfRelateBusinessType = _cursor.getColumnIndexOrThrow("relate_business_type");
                final int _cursorIndexOfRelateBusinessId = _cursor.getColumnIndexOrThrow("relate_business_id");
                final int _cursorIndexOfCacheFileName = _cursor.getColumnIndexOrThrow("cache_file_name");
                final int _cursorIndexOfCacheFileMd5 = _cursor.getColumnIndexOrThrow("cache_file_md5");
                final int _cursorIndexOfCacheFileLength = _cursor.getColumnIndexOrThrow("cache_file_length");
                final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
                final int _cursorIndexOfExpireTime = _cursor.getColumnIndexOrThrow("expire_time");
                final List<PLCacheEntity> _result = new ArrayList<PLCacheEntity>(_cursor.getCount());
                while (_cursor.moveToNext()) {
                    final PLCacheEntity _item;
                    _item = new PLCacheEntity();
                    final String _tmpUrl;
                    _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
                    _item.setUrl(_tmpUrl);
                    final int _tmpRelateBusinessType;
                    _tmpRelateBusinessType = _cursor.getInt(_cursorIndexOfRelateBusinessType);
                    _item.setRelateBusinessType(_tmpRelateBusinessType);
                    final String _tmpRelateBusinessId;
                    _tmpRelateBusinessId = _cursor.getString(_cursorIndexOfRelateBusinessId);
                    _item.setRelateBusinessId(_tmpRelateBusinessId);
                    final String _tmpCacheFileName;
                    _tmpCacheFileName = _cursor.getString(_cursorIndexOfCacheFileName);
                    _item.setCacheFileName(_tmpCacheFileName);
                    final String _tmpCacheFileMd5;
                    _tmpCacheFileMd5 = _cursor.getString(_cursorIndexOfCacheFileMd5);
                    _item.setCacheFileMd5(_tmpCacheFileMd5);
                    final long _tmpCacheFileLength;
                    _tmpCacheFileLength = _cursor.getLong(_cursorIndexOfCacheFileLength);
                    _item.setCacheFileLength(_tmpCacheFileLength);
                    final long _tmpUpdateTime;
                    _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
                    _item.setUpdateTime(_tmpUpdateTime);
                    final long _tmpExpireTime;
                    _tmpExpireTime = _cursor.getLong(_cursorIndexOfExpireTime);
                    _item.setExpireTime(_tmpExpireTime);
                    _result.add(_item);
                }
                // Committed only after all matching rows are copied into the list.
                database.setTransactionSuccessful();
                return _result;
            } finally {
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }
}
