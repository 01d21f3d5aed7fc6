/*
 * Stores and removes rows of the black_imgs table, each holding an image id, a show flag and a
 * uTime value. The constructor builds one insertion adapter, which insertAll runs over a whole
 * list inside a transaction. getAll maps every row back into a new BlackImgEntity using column
 * indexes found by name. deleteByImgIds builds an IN list sized to its array and binds each id in
 * turn. All three methods work through the single RoomDatabase passed to the constructor.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.Converters;
import com.minovex.data.db.entities.BlackImgEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BlackImgDaoImpl implements BlackImgDao {
  // Database shared by every method here; every query, statement and transaction starts from it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfBlackImgEntity;

  public BlackImgDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Prepared once per DAO and reused for every insertAll call; INSERT OR REPLACE means a row
    // that clashes on a unique or primary key is deleted and the new row is written in its place.
    this.__insertionAdapterOfBlackImgEntity = new EntityInsertionAdapter<BlackImgEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `black_imgs`(`show`,`uTime`,`img_id`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BlackImgEntity value) {
        // The boolean goes through Converters so that getAll can turn the stored number back with
        // the matching Converters.toBoolean.
        stmt.bindLong(1, Converters.fromBoolean(value.isShow()));
        stmt.bindLong(2, value.getUTime());
        // A null id is bound as SQL NULL rather than passed to bindString.
        if (value.getId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getId());
        }
      }
    };
  }

  @Override
  public void insertAll(List<BlackImgEntity> list) {
    // The whole list is inserted in one transaction: if any row throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back the rows already written.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBlackImgEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<BlackImgEntity> getAll() {
    final String _sql = "select * from black_imgs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are looked up once before the loop; an unknown column name throws instead
      // of returning -1.
      final int _cursorIndexOfShow = _cursor.getColumnIndexOrThrow("show");
      final int _cursorIndexOfUTime = _cursor.getColumnIndexOrThrow("uTime");
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("img_id");
      final List<BlackImgEntity> _result = new ArrayList<BlackImgEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BlackImgEntity _item;
        _item = new BlackImgEntity();
        _item.setShow(Converters.toBoolean(_cursor.getInt(_cursorIndexOfShow)));
        final int _tmpUTime;
        _tmpUTime = _cursor.getInt(_cursorIndexOfUTime);
        _item.setUTime(_tmpUTime);
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int deleteByImgIds(String[] imgIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("delete from black_imgs where img_id in(");
    final int _inputSize = imgIds.length;
    // Writes one placeholder per array element, so three ids give "in(?,?,?)"; the loop below then
    // binds them in array order starting at index 1.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : imgIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.beginTransaction();
    try {
      // Returns the number of rows deleted.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
