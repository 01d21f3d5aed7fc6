/*
 * Carries out ThemeDiscountDao for the theme_discount table. The constructor builds one
 * insert-or-replace adapter and one reusable delete statement, which all calls share. insert and
 * deleteById run inside transactions, while findById reads outside one and copies each matching
 * row into a new ThemeDiscountEntity.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.business.library.theme.entity.ThemeDiscountEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ThemeDiscountDaoImpl implements ThemeDiscountDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfThemeDiscountEntity;

  /**
   * Compiled once and lent out by acquire; each call must hand it back with release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public ThemeDiscountDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfThemeDiscountEntity = new EntityInsertionAdapter<ThemeDiscountEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `theme_discount`(`id`,`totalTime`,`startTime`,`discount`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ThemeDiscountEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // All three numbers are bound with bindLong; findById reads totalTime and discount back
        // with getInt and startTime with getLong.
        stmt.bindLong(2, value.getTotalTime());
        stmt.bindLong(3, value.getStartTime());
        stmt.bindLong(4, value.getDiscount());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from theme_discount where id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(ThemeDiscountEntity themeDiscountEntity) {
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the row id of the written row, and a conflicting key replaces the
      // old row rather than adding a second.
      long _result = __insertionAdapterOfThemeDiscountEntity.insertAndReturnId(themeDiscountEntity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(String id) {
    // Acquired before the transaction and released after it ends in finally, so the shared
    // statement comes back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null id binds NULL, which matches no row under id=?, so 0 is returned.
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
  public List<ThemeDiscountEntity> findById(String id) {
    // Unlike the writes, this query runs without a transaction.
    final String _sql = "select * from theme_discount where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (id == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfTotalTime = _cursor.getColumnIndexOrThrow("totalTime");
      final int _cursorIndexOfStartTime = _cursor.getColumnIndexOrThrow("startTime");
      final int _cursorIndexOfDiscount = _cursor.getColumnIndexOrThrow("discount");
      // The list is presized from getCount and always returned; it is empty when nothing matches.
      final List<ThemeDiscountEntity> _result = new ArrayList<ThemeDiscountEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ThemeDiscountEntity _item;
        _item = new ThemeDiscountEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpTotalTime;
        _tmpTotalTime = _cursor.getInt(_cursorIndexOfTotalTime);
        _item.setTotalTime(_tmpTotalTime);
        final long _tmpStartTime;
        _tmpStartTime = _cursor.getLong(_cursorIndexOfStartTime);
        _item.setStartTime(_tmpStartTime);
        final int _tmpDiscount;
        _tmpDiscount = _cursor.getInt(_cursorIndexOfDiscount);
        _item.setDiscount(_tmpDiscount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed first and the pooled query released second, both in finally, so
      // neither leaks when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
