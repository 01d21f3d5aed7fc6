/*
 * Carries out UnlockRecordDao over the unlock_record table. Two insertion adapters bind the same
 * two columns, img_id and update_time, but differ on conflict: insert replaces the stored row,
 * while insertOrIgnoreAll keeps it. The delete reuses one shared statement. Both reads run inside
 * transactions: findByImgId returns the first match or null, and findByImgIds builds an IN list
 * sized to its array.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.entities.UnlockRecordEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class UnlockRecordDaoImpl implements UnlockRecordDao {
  private final RoomDatabase __db;

  /**
   * Used by insert. OR REPLACE overwrites a conflicting row, so the new update_time takes the
   * place of the old one.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUnlockRecordEntity;

  /**
   * Used by insertOrIgnoreAll. OR IGNORE leaves a conflicting row untouched and moves on without
   * an error.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUnlockRecordEntity_1;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByImgId;

  public UnlockRecordDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUnlockRecordEntity = new EntityInsertionAdapter<UnlockRecordEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `unlock_record`(`img_id`,`update_time`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnlockRecordEntity value) {
        if (value.getImgId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImgId());
        }
        stmt.bindLong(2, value.getUpdateTime());
      }
    };
    this.__insertionAdapterOfUnlockRecordEntity_1 = new EntityInsertionAdapter<UnlockRecordEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `unlock_record`(`img_id`,`update_time`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UnlockRecordEntity value) {
        if (value.getImgId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImgId());
        }
        stmt.bindLong(2, value.getUpdateTime());
      }
    };
    this.__preparedStmtOfDeleteByImgId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from unlock_record where img_id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(UnlockRecordEntity unlockRecord) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfUnlockRecordEntity.insertAndReturnId(unlockRecord);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertOrIgnoreAll(List<UnlockRecordEntity> unlockRecordList) {
    __db.beginTransaction();
    try {
      // Each list element is inserted in turn inside this one transaction, so a failure partway
      // rolls back the earlier rows; an empty list writes nothing.
      __insertionAdapterOfUnlockRecordEntity_1.insert(unlockRecordList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByImgId(String imgId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByImgId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (imgId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, imgId);
      }
      // The deleted-row count is discarded because the method returns void; a null imgId binds
      // NULL and removes nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByImgId.release(_stmt);
    }
  }

  @Override
  public UnlockRecordEntity findByImgId(String imgId) {
    final String _sql = "select * from unlock_record where img_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (imgId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, imgId);
    }
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _cursorIndexOfImgId = _cursor.getColumnIndexOrThrow("img_id");
        final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
        final UnlockRecordEntity _result;
        // Only the first row is copied and the rest are ignored; no match gives null.
        if(_cursor.moveToFirst()) {
          _result = new UnlockRecordEntity();
          final String _tmpImgId;
          _tmpImgId = _cursor.getString(_cursorIndexOfImgId);
          _result.setImgId(_tmpImgId);
          final long _tmpUpdateTime;
          _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
          _result.setUpdateTime(_tmpUpdateTime);
        } else {
          _result = null;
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
  public List<UnlockRecordEntity> findByImgIds(String[] imgIds) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // For imgIds {"a","b"}, this builds "select * from unlock_record where img_id in (?,?)" and
    // binds "a" to 1 and "b" to 2; the placeholder count equals the array length.
    _stringBuilder.append("select * from unlock_record where img_id in (");
    // A null array throws NullPointerException here, before any statement is acquired.
    final int _inputSize = imgIds.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null element binds NULL, which IN never matches. Duplicate ids still return each row once,
    // because IN only tests membership.
    for (String _item : imgIds) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _cursorIndexOfImgId = _cursor.getColumnIndexOrThrow("img_id");
        final int _cursorIndexOfUpdateTime = _cursor.getColumnIndexOrThrow("update_time");
        // Rows come back in no set order, not in the order of imgIds, and ids with no stored row
        // are simply absent.
        final List<UnlockRecordEntity> _result = new ArrayList<UnlockRecordEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final UnlockRecordEntity _item_1;
          _item_1 = new UnlockRecordEntity();
          final String _tmpImgId;
          _tmpImgId = _cursor.getString(_cursorIndexOfImgId);
          _item_1.setImgId(_tmpImgId);
          final long _tmpUpdateTime;
          _tmpUpdateTime = _cursor.getLong(_cursorIndexOfUpdateTime);
          _item_1.setUpdateTime(_tmpUpdateTime);
          _result.add(_item_1);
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
}
