/*
 * Implements BonusDao over a RoomDatabase. Two insertion adapters and two shared delete statements
 * are built once in the constructor and reused, while each read builds its query on every call.
 * Writes and most reads run inside a begin, setSuccessful, end transaction, so a failure before
 * setTransactionSuccessful rolls back; findByImgId is the one read without it. Reads turn cursor
 * rows into BonusImgEntity objects, plain String lists, or ImgEntity for findBonusImgs, which
 * joins COLOR_IMGS with bonus_imgs. Every cursor is closed and every pooled query released in
 * finally blocks, so a mapping error does not leak them.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.entities.BonusImgEntity;
import com.minovex.data.db.entities.BonusLinkEntity;
import com.minovex.data.db.entities.ImgEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class BonusDaoImpl implements BonusDao {
  private final RoomDatabase __db;

  // Writes img_id and sort, replacing any existing row that clashes on a unique or primary key.
  private final EntityInsertionAdapter __insertionAdapterOfBonusImgEntity;

  private final EntityInsertionAdapter __insertionAdapterOfBonusLinkEntity;

  // Compiled delete statements kept for reuse: acquire hands one out, and release must follow so
  // that the next call can take it again.
  private final SharedSQLiteStatement __preparedStmtOfClearImgs;

  private final SharedSQLiteStatement __preparedStmtOfClearLinks;

  public BonusDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBonusImgEntity = new EntityInsertionAdapter<BonusImgEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `bonus_imgs`(`img_id`,`sort`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BonusImgEntity value) {
        // A null id is bound as SQL NULL; sort is a primitive, so it is bound directly.
        if (value.getImgId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImgId());
        }
        stmt.bindLong(2, value.getSort());
      }
    };
    // Link rows have only link_id, so this adapter binds a single parameter.
    this.__insertionAdapterOfBonusLinkEntity = new EntityInsertionAdapter<BonusLinkEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `bonus_linkid`(`link_id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BonusLinkEntity value) {
        if (value.getLinkId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLinkId());
        }
      }
    };
    this.__preparedStmtOfClearImgs = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from bonus_imgs where 1=1";
        return _query;
      }
    };
    this.__preparedStmtOfClearLinks = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from bonus_linkid where 1=1";
        return _query;
      }
    };
  }

  @Override
  public void insertImgs(List<BonusImgEntity> list) {
    // The entire list is written in one transaction; a throw on any row skips
    // setTransactionSuccessful, and endTransaction rolls the batch back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBonusImgEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertLinks(List<BonusLinkEntity> list) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfBonusLinkEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int clearImgs() {
    // The statement is taken before the transaction and given back in finally after
    // endTransaction, whether the delete succeeded or threw.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearImgs.acquire();
    __db.beginTransaction();
    try {
      // Number of rows removed; zero when the table was already empty.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearImgs.release(_stmt);
    }
  }

  @Override
  public int clearLinks() {
    // Same acquire, execute and release sequence as clearImgs, applied to bonus_linkid.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClearLinks.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfClearLinks.release(_stmt);
    }
  }

  @Override
  public List<BonusImgEntity> findAllBonusImgs() {
    // The list keeps the descending sort order, because rows are appended as the cursor advances.
    final String _sql = "select * from bonus_imgs order by sort desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The read is wrapped in a transaction, and setTransactionSuccessful is reached only after
    // every row has been mapped.
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _cursorIndexOfImgId = _cursor.getColumnIndexOrThrow("img_id");
        final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
        // Sized by the cursor's row count; an empty table yields an empty list, not null.
        final List<BonusImgEntity> _result = new ArrayList<BonusImgEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final BonusImgEntity _item;
          _item = new BonusImgEntity();
          final String _tmpImgId;
          _tmpImgId = _cursor.getString(_cursorIndexOfImgId);
          _item.setImgId(_tmpImgId);
          final long _tmpSort;
          // Sort is read as a long to match the bindLong used when inserting.
          _tmpSort = _cursor.getLong(_cursorIndexOfSort);
          _item.setSort(_tmpSort);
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
  public List<String> findImgIds() {
    final String _sql = "select distinct img_id from bonus_imgs";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final String _item;
          // Only one column is selected, so index 0 is img_id; distinct removes repeats, and a
          // NULL img_id comes back as a null entry.
          _item = _cursor.getString(0);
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
  public List<String> findLinkIds() {
    final String _sql = "select distinct link_id from bonus_linkid";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final List<String> _result = new ArrayList<String>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final String _item;
          // Same single-column read as findImgIds, over link_id values.
          _item = _cursor.getString(0);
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
  public List<BonusImgEntity> findLatestImg() {
    // "limit 0,1" skips no rows and keeps one, so the list holds at most the single row with the
    // largest sort, or is empty when the table is.
    final String _sql = "select * from bonus_imgs order by sort desc limit 0,1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.beginTransaction();
    try {
      final Cursor _cursor = __db.query(_statement);
      try {
        final int _cursorIndexOfImgId = _cursor.getColumnIndexOrThrow("img_id");
        final int _cursorIndexOfSort = _cursor.getColumnIndexOrThrow("sort");
        final List<BonusImgEntity> _result = new ArrayList<BonusImgEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final BonusImgEntity _item;
          _item = new BonusImgEntity();
          final String _tmpImgId;
          _tmpImgId = _cursor.getString(_cursorIndexOfImgId);
          _item.setImgId(_tmpImgId);
          final long _tmpSort;
          _tmpSort = _cursor.getLong(_cursorIndexOfSort);
          _item.setSort(_tmpSort);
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
  public List<BonusImgEntity> findByImgId(String imgId) {
    // One bind slot; a null imgId binds NULL, and because "img_id=NULL" is never true in SQL, that
    // call returns an empty list.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from bonus_imgs where img_id=?", 1);
    if (imgId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, imgId);
    }
    // Unlike the other reads in this class, this one runs without an explicit transaction.
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<BonusImgEntity> _result = new ArrayList<BonusImgEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final BonusImgEntity _item = new BonusImgEntity();
        // Column indexes are looked up on every row here rather than once before the loop; a
        // missing column throws.
        _item.setImgId(_cursor.getString(_cursor.getColumnIndexOrThrow("img_id")));
        _item.setSort(_cursor.getLong(_cursor.getColumnIndexOrThrow("sort")));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ImgEntity> findBonusImgs(int offset, int limit, String[] ids) {
    // The transaction opens before the SQL is built, so the outer finally ends it even if building
    // or binding throws.
    __db.beginTransaction();
    try {
      final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
      _stringBuilder.append("select COLOR_IMGS.id, png, pdf, thumbnail,region, publish, day, access, type, quotes, gif from COLOR_IMGS inner join bonus_imgs on COLOR_IMGS.id=bonus_imgs.img_id where COLOR_IMGS.id not in(");
      final int _inputSize = ids.length;
      // For example, ids of length 2 give "not in(?,?)" followed by "limit ?,?", so _argCount
      // below is 1 + 2 + 1 = 4.
      StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
      _stringBuilder.append(")order by bonus_imgs.sort desc limit ");
      _stringBuilder.append("?");
      _stringBuilder.append(",");
      _stringBuilder.append("?");
      final String _sql = _stringBuilder.toString();
      // The two 1s count the offset and limit slots that follow the id placeholders.
      final int _argCount = 1 + _inputSize + 1;
      final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
      int _argIndex = 1;
      // Ids fill slots 1 to n in array order, and null elements are bound as NULL.
      for (String _item : ids) {
        if (_item == null) {
          _statement.bindNull(_argIndex);
        } else {
          _statement.bindString(_argIndex, _item);
        }
        _argIndex++;
      }
      // With n = 2, offset goes to slot 3 and limit to slot 4, matching the order of the two
      // trailing placeholders.
      _argIndex = 1 + _inputSize;
      _statement.bindLong(_argIndex, offset);
      _argIndex = 1 + _inputSize + 1;
      _statement.bindLong(_argIndex, limit);
      final Cursor _cursor = __db.query(_statement);
      try {
        // Columns are found by name in the result; COLOR_IMGS.id comes back under the plain column
        // name "id".
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfPng = _cursor.getColumnIndexOrThrow("png");
        final int _cursorIndexOfPdf = _cursor.getColumnIndexOrThrow("pdf");
        final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
        final int _cursorIndexOfRegion = _cursor.getColumnIndexOrThrow("region");
        final int _cursorIndexOfPublish = _cursor.getColumnIndexOrThrow("publish");
        final int _cursorIndexOfDay = _cursor.getColumnIndexOrThrow("day");
        final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
        final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
        final int _cursorIndexOfQuotes = _cursor.getColumnIndexOrThrow("quotes");
        final int _cursorIndexOfGif = _cursor.getColumnIndexOrThrow("gif");
        // Each row becomes a new ImgEntity filled field by field: publish is read as a long, day
        // and access as ints, and the rest as strings.
        final List<ImgEntity> _result = new ArrayList<ImgEntity>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ImgEntity _item_1;
          _item_1 = new ImgEntity();
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _item_1.setId(_tmpId);
          final String _tmpPng;
          _tmpPng = _cursor.getString(_cursorIndexOfPng);
          _item_1.setPng(_tmpPng);
          final String _tmpPdf;
          _tmpPdf = _cursor.getString(_cursorIndexOfPdf);
          _item_1.setPdf(_tmpPdf);
          final String _tmpThumbnail;
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
          _item_1.setThumbnail(_tmpThumbnail);
          final String _tmpRegion;
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
          _item_1.setRegion(_tmpRegion);
          final long _tmpPublish;
          _tmpPublish = _cursor.getLong(_cursorIndexOfPublish);
          _item_1.setPublish(_tmpPublish);
          final int _tmpDay;
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
          _item_1.setDay(_tmpDay);
          final int _tmpAccess;
          _tmpAccess = _cursor.getInt(_cursorIndexOfAccess);
          _item_1.setAccess(_tmpAccess);
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfType);
          _item_1.setType(_tmpType);
          final String _tmpQuotes;
          _tmpQuotes = _cursor.getString(_cursorIndexOfQuotes);
          _item_1.setQuotes(_tmpQuotes);
          final String _tmpGif;
          _tmpGif = _cursor.getString(_cursorIndexOfGif);
          _item_1.setGif(_tmpGif);
          _result.add(_item_1);
        }
        // Marked successful only after all rows are mapped, before the cursor is closed and the
        // transaction ended.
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
