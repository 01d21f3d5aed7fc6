/*
 * Implements CateImgRelationDao on a RoomDatabase using positionally bound SQLite statements. The
 * constructor prepares one insertion adapter and two reusable delete statements. Each method binds
 * its arguments, runs inside a transaction that it marks successful only after the work finishes,
 * and ends that transaction in finally, so an exception rolls it back. Reads use a pooled
 * RoomSQLiteQuery and map each cursor row onto a new entity by column name. deleteByImgAndCateIds
 * builds its SQL on each call because its placeholder count depends on the array lengths.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.entities.CateImgRelationEntity;
import com.minovex.data.db.entities.ImgEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CateImgRelationDao_Impl implements CateImgRelationDao {
  // The database that every statement is compiled against; its transactions wrap each method.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfCateImgRelationEntity;

  // Each shared statement is compiled once and reused. acquire() and release() around each use
  // hand it out and take it back.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByCateId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public CateImgRelationDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds entity fields to the three placeholders in the order id, cateId, imgId; a null cateId
    // or imgId binds SQL NULL.
    this.__insertionAdapterOfCateImgRelationEntity = new EntityInsertionAdapter<CateImgRelationEntity>(__db) {
        @Override
        public String createQuery() {
            // nullif turns an id of 0 into NULL, so an entity whose id is 0 lets SQLite pick the
            // key. A row that clashes with an existing one replaces it.
            return "INSERT OR REPLACE INTO `cate_img_relation`(`id`,`cateId`,`imgId`) VALUES (nullif(?, 0),?,?)";
        }

        @Override
        public void bind(SupportSQLiteStatement stmt, CateImgRelationEntity value) {
            stmt.bindLong(1, value.getId());
            if (value.getCateId() == null) {
                stmt.bindNull(2);
            } else {
                stmt.bindString(2, value.getCateId());
            }
            if (value.getImgId() == null) {
                stmt.bindNull(3);
            } else {
                stmt.bindString(3, value.getImgId());
            }
        }
    };
    this.__preparedStmtOfDeleteByCateId = new SharedSQLiteStatement(__db) {
        @Override
        public String createQuery() {
            final String _query = "delete from CATE_IMG_RELATION where cateId=?";
            return _query;
        }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
        @Override
        public String createQuery() {
            final String _query = "DELETE FROM CATE_IMG_RELATION WHERE 1=1";
            return _query;
        }
    };
  }

  @Override
  public long insert(CateImgRelationEntity entity) {
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted entity; insertAll returns one id per entity, in list
      // order.
      long _result = __insertionAdapterOfCateImgRelationEntity.insertAndReturnId(entity);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long[] insertAll(List<CateImgRelationEntity> entities) {
    __db.beginTransaction();
    try {
      long[] _result = __insertionAdapterOfCateImgRelationEntity.insertAndReturnIdsArray(entities);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByCateId(String cateId) {
    // The shared statement is released in finally after the transaction ends, so it goes back even
    // when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByCateId.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // A null cateId binds NULL, and "cateId=NULL" matches no row, so nothing is deleted and 0 is
      // returned.
      if (cateId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, cateId);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByCateId.release(_stmt);
    }
  }

  @Override
  public int deleteAll() {
    // Returns the number of rows removed; WHERE 1=1 matches every row.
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
  public List<ImgEntity> getImgsByCate(String cateId, int limit, int offset) {
    // Placeholder 2 is the offset and placeholder 3 the limit, because SQLite reads "limit a,b" as
    // offset then count. For example, limit 20 and offset 40 bind 40 and then 20.
    final String _sql = "select COLOR_IMGS.id, png, pdf, region, publish, day, type, access, thumbnail, sizeType, quotes from COLOR_IMGS inner join CATE_IMG_RELATION on COLOR_IMGS.id=CATE_IMG_RELATION.imgId and CATE_IMG_RELATION.cateId=? order by day desc, publish desc limit ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (cateId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, cateId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    _argIndex = 3;
    _statement.bindLong(_argIndex, limit);
    // The read is wrapped in a transaction, as @Transaction on the interface method asks, and it
    // is marked successful only after every row is mapped.
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        // Column indexes are looked up once, by name; a missing column throws
        // IllegalArgumentException before any row is read.
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfPng = _cursor.getColumnIndexOrThrow("png");
        final int _cursorIndexOfPdf = _cursor.getColumnIndexOrThrow("pdf");
        final int _cursorIndexOfRegion = _cursor.getColumnIndexOrThrow("region");
        final int _cursorIndexOfPublish = _cursor.getColumnIndexOrThrow("publish");
        final int _cursorIndexOfDay = _cursor.getColumnIndexOrThrow("day");
        final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
        final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
        final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
        final int _cursorIndexOfSizeType = _cursor.getColumnIndexOrThrow("sizeType");
        final int _cursorIndexOfQuotes = _cursor.getColumnIndexOrThrow("quotes");
        // The list is sized from the row count; no matching rows gives an empty list, never null.
        final List<ImgEntity> _result = new ArrayList<ImgEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ImgEntity _item;
          _item = new ImgEntity();
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpPng;
          _tmpPng = _cursor.getString(_cursorIndexOfPng);
          _item.setPng(_tmpPng);
          final String _tmpPdf;
          _tmpPdf = _cursor.getString(_cursorIndexOfPdf);
          _item.setPdf(_tmpPdf);
          final String _tmpRegion;
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
          _item.setRegion(_tmpRegion);
          final long _tmpPublish;
          _tmpPublish = _cursor.getLong(_cursorIndexOfPublish);
          _item.setPublish(_tmpPublish);
          final int _tmpDay;
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
          _item.setDay(_tmpDay);
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfType);
          _item.setType(_tmpType);
          final int _tmpAccess;
          _tmpAccess = _cursor.getInt(_cursorIndexOfAccess);
          _item.setAccess(_tmpAccess);
          final String _tmpThumbnail;
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
          _item.setThumbnail(_tmpThumbnail);
          final String _tmpSizeType;
          _tmpSizeType = _cursor.getString(_cursorIndexOfSizeType);
          _item.setSizeType(_tmpSizeType);
          final String _tmpQuotes;
          _tmpQuotes = _cursor.getString(_cursorIndexOfQuotes);
          _item.setQuotes(_tmpQuotes);
          _result.add(_item);
        }
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the pooled query released even if mapping throws, and both
        // happen before the transaction ends.
        _cursor.close();
        _statement.release();
      }
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<CateImgRelationEntity> getAll() {
    final String _sql = "select * from CATE_IMG_RELATION";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfCateId = _cursor.getColumnIndexOrThrow("cateId");
        final int _cursorIndexOfImgId = _cursor.getColumnIndexOrThrow("imgId");
        final List<CateImgRelationEntity> _result = new ArrayList<CateImgRelationEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final CateImgRelationEntity _item;
          _item = new CateImgRelationEntity();
          final int _tmpId;
          _tmpId = _cursor.getInt(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpCateId;
          _tmpCateId = _cursor.getString(_cursorIndexOfCateId);
          _item.setCateId(_tmpCateId);
          final String _tmpImgId;
          _tmpImgId = _cursor.getString(_cursorIndexOfImgId);
          _item.setImgId(_tmpImgId);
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
  public int deleteByImgAndCateIds(String[] imgId, String[] cateId) {
    // Placeholders are built per call. For example, two image ids and three category ids give
    // "imgId in (?,?) and cateId in (?,?,?)".
    StringBuilder _sb = StringUtil.newStringBuilder();
    _sb.append("delete from cate_img_relation where imgId in (");
    // A null array throws NullPointerException here, before anything is compiled.
    final int _inputSize = imgId.length;
    StringUtil.appendPlaceholders(_sb, _inputSize);
    _sb.append(") and cateId in (");
    final int _inputSize_1 = cateId.length;
    StringUtil.appendPlaceholders(_sb, _inputSize_1);
    _sb.append(")");
    final String _sql = _sb.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (String _item : imgId) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Category ids bind right after the image ids; in the example above they fill positions 3 to
    // 5.
    _argIndex = 1 + _inputSize;
    for (String _item_1 : cateId) {
      if (_item_1 == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item_1);
      }
      _argIndex ++;
    }
    // Only the execution runs inside the transaction; all binding happens before it starts.
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }
}
