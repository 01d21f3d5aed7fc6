/*
 * Stores rows in the shared_achieve_analyze table and answers whether any row carries a given
 * ach_id. Writes go through one insert-or-replace adapter inside a transaction. The lookup runs a
 * count query on a pooled statement, then closes the cursor and returns the statement to the pool
 * in a finally block.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.Converters;
import com.minovex.data.db.entities.SharedAchieveAnalyzeEntity;

@SuppressWarnings("unchecked")
public final class SharedAchieveAnalyzeDaoImpl implements SharedAchieveAnalyzeDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfSharedAchieveAnalyzeEntity;

  public SharedAchieveAnalyzeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter is built once per DAO and reused for each insert; bind fills the two
    // placeholders in column order, id first and then ach_id.
    this.__insertionAdapterOfSharedAchieveAnalyzeEntity = new EntityInsertionAdapter<SharedAchieveAnalyzeEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) writes NULL in place of an id of 0, so id 0 inserts a NULL id while id 7
        // inserts 7; a row with a conflicting key is replaced.
        return "INSERT OR REPLACE INTO `shared_achieve_analyze`(`id`,`ach_id`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SharedAchieveAnalyzeEntity value) {
        stmt.bindLong(1, value.id);
        if (value.achId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.achId);
        }
      }
    };
  }

  @Override
  public void insert(SharedAchieveAnalyzeEntity analyzeEntity) {
    // setTransactionSuccessful must run before endTransaction or the insert is rolled back; an
    // exception skips it and so undoes the write.
    __db.beginTransaction();
    try {
      __insertionAdapterOfSharedAchieveAnalyzeEntity.insert(analyzeEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean hasAchievement(String achId) {
    // count(*) with no grouping returns exactly one row holding 0 or 1. A null achId binds NULL,
    // and ach_id=NULL matches no row in SQL, so the count is 0.
    final String _sql = "select count(*) != 0 from shared_achieve_analyze where ach_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (achId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, achId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final boolean _result;
      if(_cursor.moveToFirst()) {
        _result = Converters.toBoolean(_cursor.getInt(0));
      } else {
        _result = false;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are both freed in finally, so the statement goes back to
      // the pool even when reading throws.
      _cursor.close();
      _statement.release();
    }
  }
}
