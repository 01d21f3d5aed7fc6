/*
 * Data access for the mywork_imgs table on a single RoomDatabase. Each read builds a pooled
 * RoomSQLiteQuery, directly or through argQuery and inQuery, and hands it to queryList, which maps
 * every row to a MyWorkEntity, or to queryInt, which reads the first column of the first row;
 * those helpers close the cursor and release the query, so a query must not be used after it is
 * passed in. Writes go through the insertion adapter or one of the two shared delete statements,
 * each inside its own transaction.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.Converters;
import com.minovex.data.db.entities.MyWorkEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MyWorkDao on one RoomDatabase, with the SQL of the interface. Reads marked
 * @Transaction in the interface run inside a transaction; pooled queries are released on every path.
 */
@SuppressWarnings("unchecked")
public final class MyWorkDaoImpl implements MyWorkDao {
  private final RoomDatabase __db;

  /**
   * Generates INSERT OR REPLACE, so an insert that hits a uniqueness conflict replaces the
   * existing row rather than throwing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfMyWorkEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MyWorkDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyWorkEntity = new EntityInsertionAdapter<MyWorkEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `mywork_imgs`(`id`,`type`,`state`,`artifact`,`lastModified`,`firstModified`,`sizeType`,`lotLv`,`progress`,`quotes`,`line`,`bgm`,`packId`,`albumId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyWorkEntity value) {
        // Bind positions 1 to 14 follow the column order in createQuery; a new column needs both
        // the SQL and these indices updated.
        bindString(stmt, 1, value.getId());
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getState());
        bindString(stmt, 4, value.getArtifact());
        stmt.bindLong(5, value.getLastModified());
        stmt.bindLong(6, value.getFirstModified());
        stmt.bindLong(7, value.getSizeType());
        // lotLv is stored as text through Converters.fromIntArray and read back with
        // Converters.toIntArray in queryList, so the two conversions must stay inverse.
        bindString(stmt, 8, Converters.fromIntArray(value.getLotLv()));
        stmt.bindLong(9, value.getProgress());
        bindString(stmt, 10, value.getQuotes());
        bindString(stmt, 11, value.getLine());
        bindString(stmt, 12, value.getBgm());
        bindString(stmt, 13, value.getPackId());
        bindString(stmt, 14, value.getAlbumId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "delete from mywork_imgs where id=?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The always-true condition makes this remove every row; executeUpdateDelete then returns
        // how many were removed.
        return "delete from mywork_imgs where 1=1";
      }
    };
  }

  /**
   * Nullable fields are bound as SQL NULL explicitly instead of being passed to bindString.
   */
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public List<MyWorkEntity> getAll() {
    return queryList(RoomSQLiteQuery.acquire("select * from mywork_imgs", 0));
  }

  @Override
  public List<MyWorkEntity> getAllNewestFirst() {
    return queryList(RoomSQLiteQuery.acquire("select * from mywork_imgs order by lastModified desc", 0));
  }

  @Override
  public List<MyWorkEntity> getAllExcludingIds(String[] ids) {
    // A null among ids makes NOT IN evaluate to NULL for every unlisted row, so the result is
    // empty; an empty array leaves an empty list, which SQLite accepts and which matches nothing,
    // so every row is returned.
    return queryList(inQuery("select * from mywork_imgs  where id not in (", ids, ") order by lastModified desc"));
  }

  @Override
  public List<MyWorkEntity> getByIds(String[] ids) {
    // With an empty array the IN list is empty and no rows come back.
    return queryList(inQuery("select * from mywork_imgs where id in (", ids, ")"));
  }

  @Override
  public List<MyWorkEntity> getById(String id) {
    return queryList(argQuery("select * from mywork_imgs where id=?", id));
  }

  @Override
  public int countFinished() {
    // Rows with state 2 are the ones these finished counts include.
    return queryInt(RoomSQLiteQuery.acquire("select count(0) from mywork_imgs where state = 2", 0), true);
  }

  @Override
  public int countFinishedByPack(String packId) {
    return queryInt(argQuery("select count(0) from mywork_imgs where state = 2 and packId=?", packId), true);
  }

  @Override
  public int countFinishedByAlbum(String albumId) {
    return queryInt(argQuery("select count(0) from mywork_imgs where state = 2 and albumId=?", albumId), true);
  }

  @Override
  public int countAll() {
    return queryInt(RoomSQLiteQuery.acquire("select count(0) from mywork_imgs", 0), true);
  }

  @Override
  public int countFinishedBetween(long todayTimeMillis, long tomorrowTimeMillis) {
    // The range is half-open: with today 1000 and tomorrow 2000, lastModified 1000 is counted and
    // 2000 is not, so a row at midnight belongs to the next day. This count runs without a
    // transaction.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(0) from mywork_imgs where state = 2 and lastModified >= ? and lastModified < ?", 2);
    _statement.bindLong(1, todayTimeMillis);
    _statement.bindLong(2, tomorrowTimeMillis);
    return queryInt(_statement, false);
  }

  @Override
  public int countModifiedBetween(long todayTimeMillis, long tomorrowTimeMillis) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select count(0) from mywork_imgs where lastModified >= ? and lastModified < ?", 2);
    _statement.bindLong(1, todayTimeMillis);
    _statement.bindLong(2, tomorrowTimeMillis);
    return queryInt(_statement, false);
  }

  @Override
  public void insertAll(List<MyWorkEntity> items) {
    // One transaction for the whole list makes it all-or-nothing: if any insert throws,
    // endTransaction runs without setTransactionSuccessful and every row of the call is rolled
    // back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyWorkEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(MyWorkEntity item) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyWorkEntity.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteById(String id) {
    // The shared statement is acquired before the transaction and released in the finally after
    // endTransaction, so it returns to its pool even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    __db.beginTransaction();
    try {
      bindString(_stmt, 1, id);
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
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public int existsById(String id) {
    // Yields 1 when the id exists and 0 otherwise, the 0 coming from queryInt's empty-result
    // default.
    return queryInt(argQuery("select 1 from mywork_imgs where id=? limit 1", id), false);
  }

  private static RoomSQLiteQuery argQuery(String sql, String arg) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    if (arg == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, arg);
    }
    return _statement;
  }

  // One placeholder per id; a null id binds NULL and matches nothing.
  private static RoomSQLiteQuery inQuery(String head, String[] ids, String tail) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append(head);
    // Placeholder count and the acquire argument count both use ids.length; for three ids this
    // appends ?,?,? and reserves three bind slots.
    StringUtil.appendPlaceholders(_stringBuilder, ids.length);
    _stringBuilder.append(tail);
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), ids.length);
    // SQLite bind indices start at 1, matching the placeholders in order.
    int _argIndex = 1;
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    return _statement;
  }

  // Returns 0 when no row comes back, like Room does for an int result.
  private int queryInt(RoomSQLiteQuery _statement, boolean inTransaction) {
    // With inTransaction true the read is committed only after its value is taken; the outer
    // finally always ends a transaction that was begun, even if the query throws.
    if (inTransaction) {
      __db.beginTransaction();
    }
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _result = _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        if (inTransaction) {
          __db.setTransactionSuccessful();
        }
        return _result;
      } finally {
        // This inner finally runs before the outer one, so the cursor is closed and the query
        // released before the transaction ends.
        _cursor.close();
        _statement.release();
      }
    } finally {
      if (inTransaction) {
        __db.endTransaction();
      }
    }
  }

  private List<MyWorkEntity> queryList(RoomSQLiteQuery _statement) {
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        // Columns are looked up by name once, so select * column order does not matter; a missing
        // column throws IllegalArgumentException before any row is read.
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
        final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
        final int _cursorIndexOfArtifact = _cursor.getColumnIndexOrThrow("artifact");
        final int _cursorIndexOfLastModified = _cursor.getColumnIndexOrThrow("lastModified");
        final int _cursorIndexOfFirstModified = _cursor.getColumnIndexOrThrow("firstModified");
        final int _cursorIndexOfSizeType = _cursor.getColumnIndexOrThrow("sizeType");
        final int _cursorIndexOfLotLv = _cursor.getColumnIndexOrThrow("lotLv");
        final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
        final int _cursorIndexOfQuotes = _cursor.getColumnIndexOrThrow("quotes");
        final int _cursorIndexOfLine = _cursor.getColumnIndexOrThrow("line");
        final int _cursorIndexOfBgm = _cursor.getColumnIndexOrThrow("bgm");
        final int _cursorIndexOfPackId = _cursor.getColumnIndexOrThrow("packId");
        final int _cursorIndexOfAlbumId = _cursor.getColumnIndexOrThrow("albumId");
        final List<MyWorkEntity> _result = new ArrayList<MyWorkEntity>(_cursor.getCount());
        // The cursor starts before the first row, so moveToNext visits each row exactly once and
        // an empty result leaves an empty list.
        while(_cursor.moveToNext()) {
          final MyWorkEntity _item = new MyWorkEntity();
          _item.setId(_cursor.getString(_cursorIndexOfId));
          _item.setType(_cursor.getInt(_cursorIndexOfType));
          _item.setState(_cursor.getInt(_cursorIndexOfState));
          _item.setArtifact(_cursor.getString(_cursorIndexOfArtifact));
          _item.setLastModified(_cursor.getLong(_cursorIndexOfLastModified));
          _item.setFirstModified(_cursor.getLong(_cursorIndexOfFirstModified));
          _item.setSizeType(_cursor.getInt(_cursorIndexOfSizeType));
          _item.setLotLv(Converters.toIntArray(_cursor.getString(_cursorIndexOfLotLv)));
          _item.setProgress(_cursor.getInt(_cursorIndexOfProgress));
          _item.setQuotes(_cursor.getString(_cursorIndexOfQuotes));
          _item.setLine(_cursor.getString(_cursorIndexOfLine));
          _item.setBgm(_cursor.getString(_cursorIndexOfBgm));
          _item.setPackId(_cursor.getString(_cursorIndexOfPackId));
          _item.setAlbumId(_cursor.getString(_cursorIndexOfAlbumId));
          _result.add(_item);
        }
        // Marked successful only after every row is mapped; if mapping throws, the transaction
        // ends unsuccessfully.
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
