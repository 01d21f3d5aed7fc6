/*
 * Implements HomeDao over a RoomDatabase. Two insertion adapters hold the INSERT OR REPLACE
 * statements and bind entity fields to their placeholders. Each insert runs inside its own
 * transaction. Each query acquires a pooled statement, maps every cursor row onto a new entity
 * through its setters, then closes the cursor and releases the statement in a finally block. The
 * column lists in the SQL, the bind positions and the cursor column names must stay in step with
 * the entity getters and setters.
 */
package com.minovex.business.home.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HomeDaoImpl implements HomeDao {
  /**
   * The one database shared by both insertion adapters and both queries; all transactions and
   * cursors come from it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfHomeCollectionEntity;

  private final EntityInsertionAdapter __insertionAdapterOfHomeEntity;

  public HomeDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Placeholders 1 to 6 follow the column order in the SQL, so bind below must use the same
    // positions; adding a column means changing both.
    this.__insertionAdapterOfHomeCollectionEntity = new EntityInsertionAdapter<HomeCollectionEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `home_collect`(`id`,`followTime`,`lastFullShowTime`,`lastGiveChickenLegTime`,`lastUpdateImgCount`,`fillFinishImgCount`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeCollectionEntity value) {
        // A null id is written as SQL NULL through bindNull instead of being passed to bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        // Times are longs; the two image counts are ints widened to long by bindLong.
        stmt.bindLong(2, value.getFollowTime());
        stmt.bindLong(3, value.getLastFullShowTime());
        stmt.bindLong(4, value.getLastGiveChickenLegTime());
        stmt.bindLong(5, value.getLastUpdateImgCount());
        stmt.bindLong(6, value.getFillFinishImgCount());
      }
    };
    this.__insertionAdapterOfHomeEntity = new EntityInsertionAdapter<HomeEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `home_entity`(`id`,`lastFullShowTime`,`lastStartShowIndex`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        stmt.bindLong(2, value.getLastFullShowTime());
        stmt.bindLong(3, value.getLastStartShowIndex());
      }
    };
  }

  @Override
  public void insertCollection(HomeCollectionEntity entity) {
    // If insert throws, setTransactionSuccessful is skipped, so endTransaction in the finally
    // rolls the write back instead of committing it.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHomeCollectionEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertEntity(HomeEntity entity) {
    // Same transaction pattern as insertCollection: commit only when the insert returns normally.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHomeEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HomeCollectionEntity> getAllCollections() {
    final String _sql = "select * from home_collect";
    // Zero bind arguments because the query has no placeholders; the statement comes from a shared
    // pool and must be released in the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getColumnIndexOrThrow throws IllegalArgumentException when a column is absent, so a schema
      // that no longer matches fails here rather than reading wrong columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfFollowTime = _cursor.getColumnIndexOrThrow("followTime");
      final int _cursorIndexOfLastFullShowTime = _cursor.getColumnIndexOrThrow("lastFullShowTime");
      final int _cursorIndexOfLastGiveChickenLegTime = _cursor.getColumnIndexOrThrow("lastGiveChickenLegTime");
      final int _cursorIndexOfLastUpdateImgCount = _cursor.getColumnIndexOrThrow("lastUpdateImgCount");
      final int _cursorIndexOfFillFinishImgCount = _cursor.getColumnIndexOrThrow("fillFinishImgCount");
      // Pre-sized to the row count; an empty table yields an empty list, never null.
      final List<HomeCollectionEntity> _result = new ArrayList<HomeCollectionEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HomeCollectionEntity _item;
        _item = new HomeCollectionEntity();
        final String _tmpId;
        // getString returns null for a NULL id column, matching what the insert stores for a null
        // id.
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpFollowTime;
        _tmpFollowTime = _cursor.getLong(_cursorIndexOfFollowTime);
        _item.setFollowTime(_tmpFollowTime);
        final long _tmpLastFullShowTime;
        _tmpLastFullShowTime = _cursor.getLong(_cursorIndexOfLastFullShowTime);
        _item.setLastFullShowTime(_tmpLastFullShowTime);
        final long _tmpLastGiveChickenLegTime;
        _tmpLastGiveChickenLegTime = _cursor.getLong(_cursorIndexOfLastGiveChickenLegTime);
        _item.setLastGiveChickenLegTime(_tmpLastGiveChickenLegTime);
        final int _tmpLastUpdateImgCount;
        // The two counts are read with getInt, mirroring the int setters; a stored value outside
        // int range would not survive the round trip.
        _tmpLastUpdateImgCount = _cursor.getInt(_cursorIndexOfLastUpdateImgCount);
        _item.setLastUpdateImgCount(_tmpLastUpdateImgCount);
        final int _tmpFillFinishImgCount;
        _tmpFillFinishImgCount = _cursor.getInt(_cursorIndexOfFillFinishImgCount);
        _item.setFillFinishImgCount(_tmpFillFinishImgCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to the pool, and both run even when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HomeEntity> getAllEntities() {
    final String _sql = "select * from home_entity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Same row-mapping pattern as getAllCollections, for the three home_entity columns.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLastFullShowTime = _cursor.getColumnIndexOrThrow("lastFullShowTime");
      final int _cursorIndexOfLastStartShowIndex = _cursor.getColumnIndexOrThrow("lastStartShowIndex");
      final List<HomeEntity> _result = new ArrayList<HomeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final HomeEntity _item;
        _item = new HomeEntity();
        final String _tmpId;
        _tmpId = _cursor.getString(_cursorIndexOfId);
        _item.setId(_tmpId);
        final long _tmpLastFullShowTime;
        _tmpLastFullShowTime = _cursor.getLong(_cursorIndexOfLastFullShowTime);
        _item.setLastFullShowTime(_tmpLastFullShowTime);
        final int _tmpLastStartShowIndex;
        _tmpLastStartShowIndex = _cursor.getInt(_cursorIndexOfLastStartShowIndex);
        _item.setLastStartShowIndex(_tmpLastStartShowIndex);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
