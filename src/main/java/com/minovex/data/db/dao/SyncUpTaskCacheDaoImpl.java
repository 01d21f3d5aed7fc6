/*
 * Carries out SyncUpTaskCacheDao against the sync_up_task_cache table. The constructor builds one
 * insert-or-replace adapter and three reusable delete statements, which every call shares. Each
 * write acquires its statement, binds arguments, runs inside a transaction and releases the
 * statement in finally. The three reads share one pattern: a pooled query ordered by create_time
 * ascending runs inside a transaction, and each cursor row is copied into a new
 * SyncUpTaskCacheEntity through its setters.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.entities.SyncUpTaskCacheEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class SyncUpTaskCacheDaoImpl implements SyncUpTaskCacheDao {
  private final RoomDatabase __db;

  /**
   * Binds all five columns in the order of the INSERT column list, so createQuery and bind must
   * change together when the columns change.
   */
  private final EntityInsertionAdapter __insertionAdapterOfSyncUpTaskCacheEntity;

  /**
   * Shared statements are compiled once and handed out by acquire. Each must be given back by
   * release, or later calls fall back to compiling a new one.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByTaskType;

  public SyncUpTaskCacheDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSyncUpTaskCacheEntity = new EntityInsertionAdapter<SyncUpTaskCacheEntity>(__db) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a second insert with a conflicting key overwrites the first row,
        // including its create_time, which moves it within the ordered reads.
        return "INSERT OR REPLACE INTO `sync_up_task_cache`(`id`,`cache_file_key`,`task_type`,`create_time`,`extra_data`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SyncUpTaskCacheEntity value) {
        // Strings are null-checked because bindString does not accept null; task_type and
        // create_time are bound directly.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getCacheFileKey() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCacheFileKey());
        }
        stmt.bindLong(3, value.getTaskType());
        stmt.bindLong(4, value.getCreateTime());
        if (value.getExtraData() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getExtraData());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from sync_up_task_cache where id=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from sync_up_task_cache where 1=1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTaskType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from sync_up_task_cache where task_type=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(SyncUpTaskCacheEntity cache) {
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the SQLite row id of the written row; the transaction commits
      // only if setTransactionSuccessful is reached.
      long _result = __insertionAdapterOfSyncUpTaskCacheEntity.insertAndReturnId(cache);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(String id) {
    // The statement is acquired before the transaction and released after endTransaction inside
    // finally, so it goes back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id binds NULL; id=NULL matches no row in SQL, so the call deletes nothing and
      // returns 0.
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the count of rows removed, which is 0 on an empty table.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int deleteByTaskType(int type) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTaskType.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The int type is widened to long for binding, and only rows whose task_type equals it are
      // removed.
      _stmt.bindLong(_argIndex, type);
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTaskType.release(_stmt);
    }
  }

  @Override
  public List<SyncUpTaskCacheEntity> findOldestTask() {
    // limit 0,1 means offset 0 and count 1. With rows at create_time 300, 100 and 200 the list
    // holds only the 100 row; with no rows it is empty, never null.
    final String _sql = "select * from sync_up_task_cache order by create_time asc limit 0,1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Reading inside a transaction keeps the read on one consistent view, and the transaction is
    // marked successful only after every row is copied.
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        // Column indexes are looked up by name once, before the loop, and getColumnIndexOrThrow
        // fails at once if the result lacks a column.
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfCacheFileKey = _cursor.getColumnIndexOrThrow("cache_file_key");
        final int _cursorIndexOfTaskType = _cursor.getColumnIndexOrThrow("task_type");
        final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
        final int _cursorIndexOfExtraData = _cursor.getColumnIndexOrThrow("extra_data");
        // getCount sizes the list up front, and the loop then steps from before the first row
        // through each row in create_time order.
        final List<SyncUpTaskCacheEntity> _result = new ArrayList<SyncUpTaskCacheEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final SyncUpTaskCacheEntity _item;
          _item = new SyncUpTaskCacheEntity();
          final String _tmpId;
          // getString returns null for a NULL column, so id, cache_file_key and extra_data may
          // come back null.
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpCacheFileKey;
          _tmpCacheFileKey = _cursor.getString(_cursorIndexOfCacheFileKey);
          _item.setCacheFileKey(_tmpCacheFileKey);
          final int _tmpTaskType;
          _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
          _item.setTaskType(_tmpTaskType);
          final long _tmpCreateTime;
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
          _item.setCreateTime(_tmpCreateTime);
          final String _tmpExtraData;
          _tmpExtraData = _cursor.getString(_cursorIndexOfExtraData);
          _item.setExtraData(_tmpExtraData);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SyncUpTaskCacheEntity> findAllOrdered() {
    // This is the same copy loop as findOldestTask but with no limit, so the whole table comes
    // back with the earliest create_time first; rows with equal create_time have no set order
    // among themselves.
    final String _sql = "select * from sync_up_task_cache order by create_time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfCacheFileKey = _cursor.getColumnIndexOrThrow("cache_file_key");
        final int _cursorIndexOfTaskType = _cursor.getColumnIndexOrThrow("task_type");
        final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
        final int _cursorIndexOfExtraData = _cursor.getColumnIndexOrThrow("extra_data");
        final List<SyncUpTaskCacheEntity> _result = new ArrayList<SyncUpTaskCacheEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final SyncUpTaskCacheEntity _item;
          _item = new SyncUpTaskCacheEntity();
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpCacheFileKey;
          _tmpCacheFileKey = _cursor.getString(_cursorIndexOfCacheFileKey);
          _item.setCacheFileKey(_tmpCacheFileKey);
          final int _tmpTaskType;
          _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
          _item.setTaskType(_tmpTaskType);
          final long _tmpCreateTime;
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
          _item.setCreateTime(_tmpCreateTime);
          final String _tmpExtraData;
          _tmpExtraData = _cursor.getString(_cursorIndexOfExtraData);
          _item.setExtraData(_tmpExtraData);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<SyncUpTaskCacheEntity> findByTaskType(int type) {
    final String _sql = "select * from sync_up_task_cache where task_type=? order by create_time asc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder is bound before the transaction starts, and the statement is released
    // in the inner finally after the cursor closes.
    _statement.bindLong(_argIndex, type);
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfCacheFileKey = _cursor.getColumnIndexOrThrow("cache_file_key");
        final int _cursorIndexOfTaskType = _cursor.getColumnIndexOrThrow("task_type");
        final int _cursorIndexOfCreateTime = _cursor.getColumnIndexOrThrow("create_time");
        final int _cursorIndexOfExtraData = _cursor.getColumnIndexOrThrow("extra_data");
        final List<SyncUpTaskCacheEntity> _result = new ArrayList<SyncUpTaskCacheEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final SyncUpTaskCacheEntity _item;
          _item = new SyncUpTaskCacheEntity();
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpCacheFileKey;
          _tmpCacheFileKey = _cursor.getString(_cursorIndexOfCacheFileKey);
          _item.setCacheFileKey(_tmpCacheFileKey);
          final int _tmpTaskType;
          _tmpTaskType = _cursor.getInt(_cursorIndexOfTaskType);
          _item.setTaskType(_tmpTaskType);
          final long _tmpCreateTime;
          _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
          _item.setCreateTime(_tmpCreateTime);
          final String _tmpExtraData;
          _tmpExtraData = _cursor.getString(_cursorIndexOfExtraData);
          _item.setExtraData(_tmpExtraData);
          _result.add(_item);
        }
        // This is reached only after the loop. A cursor failure skips it, and endTransaction then
        // rolls back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }
}
