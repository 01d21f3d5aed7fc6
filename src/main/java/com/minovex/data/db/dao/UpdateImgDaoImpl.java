/*
 * Implements UpdateImgDao over a RoomDatabase. The constructor builds one insertion adapter that
 * writes img_id and uTime. insertAll runs that adapter over the whole list in a transaction and
 * returns the new row ids. findByImgId binds one id and maps each matching row into an
 * UpdateImgEntity.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.entities.UpdateImgEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class UpdateImgDaoImpl implements UpdateImgDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfUpdateImgEntity;

  public UpdateImgDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUpdateImgEntity = new EntityInsertionAdapter<UpdateImgEntity>(__db) {
      @Override
      public String createQuery() {
        // A row that clashes on a unique or primary key is replaced by the new one.
        return "INSERT OR REPLACE INTO `update_imgs`(`img_id`,`uTime`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UpdateImgEntity value) {
        // A null id binds SQL NULL; uTime is read from the public field directly rather than
        // through a getter.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.uTime);
      }
    };
  }

  @Override
  public long[] insertAll(List<UpdateImgEntity> list) {
    __db.beginTransaction();
    try {
      // The array holds one SQLite row id per list element, in list order; if any insert throws,
      // the transaction is rolled back and nothing is returned.
      long[] _result = __insertionAdapterOfUpdateImgEntity.insertAndReturnIdsArray(list);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UpdateImgEntity> findByImgId(String id) {
    final String _sql = "select * from update_imgs where img_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and "img_id=NULL" matches no row, so the result is then an empty list.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("img_id");
      final int _cursorIndexOfUTime = _cursor.getColumnIndexOrThrow("uTime");
      final List<UpdateImgEntity> _result = new ArrayList<UpdateImgEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UpdateImgEntity _item;
        _item = new UpdateImgEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpUTime;
        // uTime is read as an int and assigned straight to the entity's public field.
        _tmpUTime = _cursor.getInt(_cursorIndexOfUTime);
        _item.uTime = _tmpUTime;
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
