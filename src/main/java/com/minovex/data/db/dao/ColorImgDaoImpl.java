/*
 * Stores ImgEntity rows in the color_imgs table of a Room database and reads them back through
 * explicitly bound SQLite statements. The constructor builds an insertion adapter, an update
 * adapter and two shared delete statements, each pairing its SQL with how an entity's fields fill
 * the numbered parameters. Every public method runs one of these, or a one-off RoomSQLiteQuery for
 * reads, inside a database transaction. That transaction is marked successful only after the work
 * finishes and is ended in a finally block, so an exception rolls it back. The two string-array
 * fields pass through Converters on the way in and on the way out.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.Converters;
import com.minovex.data.db.entities.ImgEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The unchecked warning comes from the raw EntityInsertionAdapter and
 * EntityDeletionOrUpdateAdapter field types, which are called with ImgEntity values.
 */
@SuppressWarnings("unchecked")
public final class ColorImgDaoImpl implements ImgDao {
  /**
   * Shared by every adapter, statement and query below; it opens and ends the transactions that
   * wrap each public method.
   */
  private final RoomDatabase database;

  /**
   * Used only by insertAll; its bind fills 19 parameters in the same order as the column list in
   * its SQL.
   */
  private final EntityInsertionAdapter insertAdapter;

  /**
   * Used only by update; it binds the same 19 columns plus the id again as the 20th parameter for
   * the WHERE clause.
   */
  private final EntityDeletionOrUpdateAdapter updateAdapter;

  /**
   * A SharedSQLiteStatement keeps one compiled statement for reuse, so each acquire must be
   * matched by a release, as deleteAll does in its finally block.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement deleteByIdStatement;

  /**
   * All four statement holders are created here, but none runs SQL until a public method acquires
   * or calls it.
   */
  public ColorImgDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertAdapter = new EntityInsertionAdapter<ImgEntity>(database) {
      @Override
      public String createQuery() {
        // With OR REPLACE, a row that breaks a uniqueness constraint is deleted and the new row is
        // written in its place, so saving an entity a second time overwrites it rather than
        // failing.
        return "INSERT OR REPLACE INTO `color_imgs`(`id`,`png`,`zip_file`,`gif`,`pdf`,`region`,`publish`,`colorPlan`,`center`,`day`,`coloredUrls`,`type`,`access`,`sizeType`,`thumbnail`,`quotes`,`line`,`bg_title`,`bg_description`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImgEntity value) {
        // Each nullable string field is stored as SQL NULL when absent, because binding a null
        // Java string directly is not accepted by bindString.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getPng() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPng());
        }
        if (value.getZip_file() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getZip_file());
        }
        if (value.getGif() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGif());
        }
        if (value.getPdf() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPdf());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRegion());
        }
        // publish, day and access are bound as integers with no null check, so they always hold a
        // number, never NULL.
        stmt.bindLong(7, value.getPublish());
        final String _tmp;
        // Plans go into the colorPlan column as a single string produced by Converters; getAll
        // reverses this with toStringArray. A null result is stored as NULL.
        _tmp = Converters.fromStringArray(value.getPlans());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        if (value.getCenter() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCenter());
        }
        // day is widened to a long here but is read back with getInt in all three read methods.
        stmt.bindLong(10, value.getDay());
        final String _tmp_1;
        // coloredUrls is flattened the same way as the plans and is restored the same way in
        // getAll.
        _tmp_1 = Converters.fromStringArray(value.getColoredUrls());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        if (value.getType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getType());
        }
        stmt.bindLong(13, value.getAccess());
        if (value.getSizeType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSizeType());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getThumbnail());
        }
        if (value.getQuotes() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getQuotes());
        }
        if (value.getLine() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLine());
        }
        if (value.getBg_title() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getBg_title());
        }
        if (value.getBg_description() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getBg_description());
        }
      }
    };
    this.updateAdapter = new EntityDeletionOrUpdateAdapter<ImgEntity>(database) {
      @Override
      public String createQuery() {
        // Every column, including id, is rewritten for the row found by the WHERE clause. With
        // UPDATE OR REPLACE, a uniqueness clash removes the other row instead of failing.
        return "UPDATE OR REPLACE `color_imgs` SET `id` = ?,`png` = ?,`zip_file` = ?,`gif` = ?,`pdf` = ?,`region` = ?,`publish` = ?,`colorPlan` = ?,`center` = ?,`day` = ?,`coloredUrls` = ?,`type` = ?,`access` = ?,`sizeType` = ?,`thumbnail` = ?,`quotes` = ?,`line` = ?,`bg_title` = ?,`bg_description` = ? WHERE `id` = ?";
      }

      // Positions 1 to 19 mirror the insertion adapter's bind. Position 20 is the WHERE key, so an
      // update that keeps the id always targets the row it rewrites.
      @Override
      public void bind(SupportSQLiteStatement stmt, ImgEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getPng() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPng());
        }
        if (value.getZip_file() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getZip_file());
        }
        if (value.getGif() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getGif());
        }
        if (value.getPdf() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPdf());
        }
        if (value.getRegion() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRegion());
        }
        stmt.bindLong(7, value.getPublish());
        final String _tmp;
        _tmp = Converters.fromStringArray(value.getPlans());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        if (value.getCenter() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getCenter());
        }
        stmt.bindLong(10, value.getDay());
        final String _tmp_1;
        _tmp_1 = Converters.fromStringArray(value.getColoredUrls());
        if (_tmp_1 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, _tmp_1);
        }
        if (value.getType() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getType());
        }
        stmt.bindLong(13, value.getAccess());
        if (value.getSizeType() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSizeType());
        }
        if (value.getThumbnail() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getThumbnail());
        }
        if (value.getQuotes() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getQuotes());
        }
        if (value.getLine() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLine());
        }
        if (value.getBg_title() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getBg_title());
        }
        if (value.getBg_description() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getBg_description());
        }
        // Binding the id twice means the row keeps its key. If no row has this id, nothing is
        // updated and handle returns 0, because an UPDATE never inserts.
        if (value.getId() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getId());
        }
      }
    };
    // Empties the table in one statement. SQLite table names are case-insensitive, so COLOR_IMGS
    // names the same table as color_imgs.
    this.deleteAllStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM COLOR_IMGS WHERE 1=1";
        return _query;
      }
    };
    // A single parameter holds the id; deleteById binds it each time the statement is acquired.
    this.deleteByIdStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        final String _query = "delete from COLOR_IMGS where id=?";
        return _query;
      }
    };
  }

  /**
   * Inserts the whole list in one transaction: if any row fails, the exception skips
   * setTransactionSuccessful and endTransaction rolls back every row in the list. The returned
   * array holds one row id per entity, in list order.
   */
  @Override
  public long[] insertAll(List<ImgEntity> insertDatas) {
    this.database.beginTransaction();
    try {
      long[] _result = this.insertAdapter.insertAndReturnIdsArray(insertDatas);
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Returns the number of rows changed, 0 or 1 when id is unique. The running total is kept so
   * more handle calls could be added to the same sum.
   */
  @Override
  public int update(ImgEntity item) {
    this.database.beginTransaction();
    try {
      int total = 0;
      total += this.updateAdapter.handle(item);
      this.database.setTransactionSuccessful();
      return total;
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Returns how many rows were removed; on an empty table this is 0.
   */
  @Override
  public int deleteAll() {
    // The statement is acquired before the transaction begins. It is released after
    // endTransaction, in the finally block, so it is handed back even when the delete throws.
    final SupportSQLiteStatement _stmt = this.deleteAllStatement.acquire();
    this.database.beginTransaction();
    try {
      int _result = _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
      this.deleteAllStatement.release(_stmt);
    }
  }

  /**
   * Returns the number of rows deleted. A null id binds SQL NULL, and id=NULL is never true, so
   * nothing is deleted and 0 is returned.
   */
  @Override
  public int deleteById(String id) {
    final SupportSQLiteStatement _stmt = this.deleteByIdStatement.acquire();
    this.database.beginTransaction();
    try {
      int _argIndex = 1;
      if (id == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, id);
      }
      int _result = _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
      return _result;
    } finally {
      this.database.endTransaction();
      this.deleteByIdStatement.release(_stmt);
    }
  }

  /**
   * Reads one row by id, but only id, png, pdf, region, publish, day, type, access, thumbnail,
   * sizeType and quotes. The other ImgEntity fields, such as zip_file, gif, plans, center,
   * coloredUrls, line and the bg fields, are not set by this method. It returns null when no row
   * matches, including when id is null.
   */
  @Override
  public ImgEntity getById(String id) {
    final String _sql = "select id, png, pdf, region, publish, day, type, access, thumbnail, sizeType, quotes from COLOR_IMGS where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    this.database.beginTransaction();
    try {
      // The cursor is closed and the query released in the inner finally, before the outer finally
      // ends the transaction; the release hands the RoomSQLiteQuery back for reuse.
      Cursor _cursor = this.database.query(_statement);
      try {
        // getColumnIndexOrThrow throws IllegalArgumentException if a selected column is missing,
        // so each name here must match the SELECT list above.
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
        final ImgEntity _result;
        // Only the first matching row is read; any further rows with the same id are ignored.
        if(_cursor.moveToFirst()) {
          _result = new ImgEntity();
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _result.setId(_tmpId);
          final String _tmpPng;
          _tmpPng = _cursor.getString(_cursorIndexOfPng);
          _result.setPng(_tmpPng);
          final String _tmpPdf;
          _tmpPdf = _cursor.getString(_cursorIndexOfPdf);
          _result.setPdf(_tmpPdf);
          final String _tmpRegion;
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
          _result.setRegion(_tmpRegion);
          final long _tmpPublish;
          _tmpPublish = _cursor.getLong(_cursorIndexOfPublish);
          _result.setPublish(_tmpPublish);
          final int _tmpDay;
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
          _result.setDay(_tmpDay);
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfType);
          _result.setType(_tmpType);
          final int _tmpAccess;
          _tmpAccess = _cursor.getInt(_cursorIndexOfAccess);
          _result.setAccess(_tmpAccess);
          final String _tmpThumbnail;
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
          _result.setThumbnail(_tmpThumbnail);
          final String _tmpSizeType;
          _tmpSizeType = _cursor.getString(_cursorIndexOfSizeType);
          _result.setSizeType(_tmpSizeType);
          final String _tmpQuotes;
          _tmpQuotes = _cursor.getString(_cursorIndexOfQuotes);
          _result.setQuotes(_tmpQuotes);
        } else {
          _result = null;
        }
        // The transaction is marked successful even when no row was found, since a read that
        // returns null is not a failure.
        this.database.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Reads a lighter view of one row: id, publish, day, access, sizeType and the two bg text
   * fields. The rest of the entity is left unset, and the method returns null when nothing
   * matches.
   */
  @Override
  public ImgEntity getBasicInfoById(String id) {
    final String _sql = "select id,publish, day,access,sizeType,bg_description,bg_title from COLOR_IMGS where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, id);
    }
    this.database.beginTransaction();
    try {
      Cursor _cursor = this.database.query(_statement);
      try {
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfPublish = _cursor.getColumnIndexOrThrow("publish");
        final int _cursorIndexOfDay = _cursor.getColumnIndexOrThrow("day");
        final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
        final int _cursorIndexOfSizeType = _cursor.getColumnIndexOrThrow("sizeType");
        final int _cursorIndexOfBgDescription = _cursor.getColumnIndexOrThrow("bg_description");
        final int _cursorIndexOfBgTitle = _cursor.getColumnIndexOrThrow("bg_title");
        final ImgEntity _result;
        // As in getById, only the first row is mapped; for example, an unknown id makes
        // moveToFirst false and the method returns null.
        if(_cursor.moveToFirst()) {
          _result = new ImgEntity();
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _result.setId(_tmpId);
          final long _tmpPublish;
          _tmpPublish = _cursor.getLong(_cursorIndexOfPublish);
          _result.setPublish(_tmpPublish);
          final int _tmpDay;
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
          _result.setDay(_tmpDay);
          final int _tmpAccess;
          _tmpAccess = _cursor.getInt(_cursorIndexOfAccess);
          _result.setAccess(_tmpAccess);
          final String _tmpSizeType;
          _tmpSizeType = _cursor.getString(_cursorIndexOfSizeType);
          _result.setSizeType(_tmpSizeType);
          final String _tmpBg_description;
          _tmpBg_description = _cursor.getString(_cursorIndexOfBgDescription);
          _result.setBg_description(_tmpBg_description);
          final String _tmpBg_title;
          _tmpBg_title = _cursor.getString(_cursorIndexOfBgTitle);
          _result.setBg_title(_tmpBg_title);
        } else {
          _result = null;
        }
        this.database.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Loads every row with every column into fully populated entities. An empty table gives an empty
   * list, never null.
   */
  @Override
  public List<ImgEntity> getAll() {
    final String _sql = "select * from COLOR_IMGS";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    this.database.beginTransaction();
    try {
      Cursor _cursor = this.database.query(_statement);
      try {
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfPng = _cursor.getColumnIndexOrThrow("png");
        final int _cursorIndexOfZipFile = _cursor.getColumnIndexOrThrow("zip_file");
        final int _cursorIndexOfGif = _cursor.getColumnIndexOrThrow("gif");
        final int _cursorIndexOfPdf = _cursor.getColumnIndexOrThrow("pdf");
        final int _cursorIndexOfRegion = _cursor.getColumnIndexOrThrow("region");
        final int _cursorIndexOfPublish = _cursor.getColumnIndexOrThrow("publish");
        final int _cursorIndexOfColorPlan = _cursor.getColumnIndexOrThrow("colorPlan");
        final int _cursorIndexOfCenter = _cursor.getColumnIndexOrThrow("center");
        final int _cursorIndexOfDay = _cursor.getColumnIndexOrThrow("day");
        final int _cursorIndexOfColoredUrls = _cursor.getColumnIndexOrThrow("coloredUrls");
        final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
        final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
        final int _cursorIndexOfSizeType = _cursor.getColumnIndexOrThrow("sizeType");
        final int _cursorIndexOfThumbnail = _cursor.getColumnIndexOrThrow("thumbnail");
        final int _cursorIndexOfQuotes = _cursor.getColumnIndexOrThrow("quotes");
        final int _cursorIndexOfLine = _cursor.getColumnIndexOrThrow("line");
        final int _cursorIndexOfBgTitle = _cursor.getColumnIndexOrThrow("bg_title");
        final int _cursorIndexOfBgDescription = _cursor.getColumnIndexOrThrow("bg_description");
        // The list is sized from the row count up front, so adding the rows does not have to grow
        // it.
        final List<ImgEntity> _result = new ArrayList<ImgEntity>(_cursor.getCount());
        // A fresh cursor starts before the first row, so moveToNext visits each row once, from the
        // first to the last.
        while(_cursor.moveToNext()) {
          final ImgEntity _item;
          _item = new ImgEntity();
          final String _tmpId;
          _tmpId = _cursor.getString(_cursorIndexOfId);
          _item.setId(_tmpId);
          final String _tmpPng;
          _tmpPng = _cursor.getString(_cursorIndexOfPng);
          _item.setPng(_tmpPng);
          final String _tmpZip_file;
          _tmpZip_file = _cursor.getString(_cursorIndexOfZipFile);
          _item.setZip_file(_tmpZip_file);
          final String _tmpGif;
          _tmpGif = _cursor.getString(_cursorIndexOfGif);
          _item.setGif(_tmpGif);
          final String _tmpPdf;
          _tmpPdf = _cursor.getString(_cursorIndexOfPdf);
          _item.setPdf(_tmpPdf);
          final String _tmpRegion;
          _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
          _item.setRegion(_tmpRegion);
          final long _tmpPublish;
          _tmpPublish = _cursor.getLong(_cursorIndexOfPublish);
          _item.setPublish(_tmpPublish);
          // The colorPlan column feeds setPlans. Its stored string is turned back into an array by
          // Converters, the reverse of what both bind methods do.
          final String[] _tmpPlans;
          final String _result_1;
          _result_1 = _cursor.getString(_cursorIndexOfColorPlan);
          _tmpPlans = Converters.toStringArray(_result_1);
          _item.setPlans(_tmpPlans);
          final String _tmpCenter;
          _tmpCenter = _cursor.getString(_cursorIndexOfCenter);
          _item.setCenter(_tmpCenter);
          final int _tmpDay;
          _tmpDay = _cursor.getInt(_cursorIndexOfDay);
          _item.setDay(_tmpDay);
          final String[] _tmpColoredUrls;
          final String _result_2;
          _result_2 = _cursor.getString(_cursorIndexOfColoredUrls);
          _tmpColoredUrls = Converters.toStringArray(_result_2);
          _item.setColoredUrls(_tmpColoredUrls);
          final String _tmpType;
          _tmpType = _cursor.getString(_cursorIndexOfType);
          _item.setType(_tmpType);
          final int _tmpAccess;
          _tmpAccess = _cursor.getInt(_cursorIndexOfAccess);
          _item.setAccess(_tmpAccess);
          final String _tmpSizeType;
          _tmpSizeType = _cursor.getString(_cursorIndexOfSizeType);
          _item.setSizeType(_tmpSizeType);
          final String _tmpThumbnail;
          _tmpThumbnail = _cursor.getString(_cursorIndexOfThumbnail);
          _item.setThumbnail(_tmpThumbnail);
          final String _tmpQuotes;
          _tmpQuotes = _cursor.getString(_cursorIndexOfQuotes);
          _item.setQuotes(_tmpQuotes);
          final String _tmpLine;
          _tmpLine = _cursor.getString(_cursorIndexOfLine);
          _item.setLine(_tmpLine);
          final String _tmpBg_title;
          _tmpBg_title = _cursor.getString(_cursorIndexOfBgTitle);
          _item.setBg_title(_tmpBg_title);
          final String _tmpBg_description;
          _tmpBg_description = _cursor.getString(_cursorIndexOfBgDescription);
          _item.setBg_description(_tmpBg_description);
          _result.add(_item);
        }
        this.database.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      this.database.endTransaction();
    }
  }
}
