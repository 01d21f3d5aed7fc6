/*
 * Carries out ThemeDao for the theme_entity table. The insert-or-replace adapter binds the
 * entity's id and firstImgId. The lookup copies the first matching row into a new ThemeEntity, or
 * returns null when no row matches.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.entities.ThemeEntity;

@SuppressWarnings("unchecked")
public final class ThemeDaoImpl implements ThemeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfThemeEntity;

  public ThemeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfThemeEntity = new EntityInsertionAdapter<ThemeEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `theme_entity`(`id`,`firstImgId`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ThemeEntity value) {
        // bindString does not take null, so each nullable string binds NULL explicitly.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getFirstImgId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFirstImgId());
        }
      }
    };
  }

  @Override
  public void insert(ThemeEntity themeEntity) {
    // Without setTransactionSuccessful before endTransaction, the insert is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfThemeEntity.insert(themeEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ThemeEntity findByFirstImgId(String firstImgId) {
    final String _sql = "select * from theme_entity where firstImgId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null firstImgId binds NULL; firstImgId=NULL matches no row, so the result is null.
    if (firstImgId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, firstImgId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFirstImgId = _cursor.getColumnIndexOrThrow("firstImgId");
      final ThemeEntity _result;
      // Only the first row is read. If several rows share a firstImgId, the query has no order by,
      // so which one comes first is not fixed.
      if(_cursor.moveToFirst()) {
        _result = new ThemeEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpFirstImgId;
        _tmpFirstImgId = _cursor.getString(_cursorIndexOfFirstImgId);
        _result.setFirstImgId(_tmpFirstImgId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are freed in finally, even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }
}
