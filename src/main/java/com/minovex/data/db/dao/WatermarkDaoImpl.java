/*
 * Implements WatermarkDao against the img_watermark table. The constructor builds an insertion
 * adapter that insertWatermark runs inside a transaction, while hasWatermark runs a one-off
 * counting query with no transaction.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.Converters;
import com.minovex.data.db.entities.ImgWatermarkEntity;

@SuppressWarnings("unchecked")
public final class WatermarkDaoImpl implements WatermarkDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertAdapter;

  public WatermarkDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<ImgWatermarkEntity>(database) {
      @Override
      public String createQuery() {
        // nullif turns a watermarkId of 0 into NULL, so 0 is never written as the id. With OR
        // IGNORE, a conflicting row is skipped instead of raising an error.
        return "INSERT OR IGNORE INTO `img_watermark`(`id`,`imgId`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImgWatermarkEntity value) {
        stmt.bindLong(1, value.watermarkId);
        if (value.imgId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.imgId);
        }
      }
    };
  }

  /**
   * Returns the new row id, or -1 when OR IGNORE skipped the insert.
   */
  @Override
  public long insertWatermark(ImgWatermarkEntity watermarkEntity) {
    this.database.beginTransaction();
    try {
      long _result = this.insertAdapter.insertAndReturnId(watermarkEntity);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  @Override
  public boolean hasWatermark(String imgId) {
    // An aggregate always yields exactly one row, so the false branch runs only if the cursor is
    // empty. A null imgId binds NULL, which matches no row and gives a count of 0.
    final String _sql = "select count(*) != 0 from img_watermark where imgId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (imgId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imgId);
    }
    final Cursor _cursor = this.database.query(_statement);
    try {
      final boolean _result;
      if (_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = Converters.toBoolean(_tmp);
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, so the statement is not handed back
      // while the cursor still uses it.
      _cursor.close();
      _statement.release();
    }
  }
}
