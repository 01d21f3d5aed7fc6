/*
 * Implements the ColorDatabase Room database: it defines, creates, drops, checks and empties 22
 * app tables and hands out one DAO object per DAO type. createOpenHelper wraps an anonymous
 * RoomOpenHelper delegate that holds the schema as SQL and as expected TableInfo descriptions; on
 * each open it stores the connection and prepares the invalidation tracker before registered
 * callbacks run. createInvalidationTracker names the same tables, so observers can be registered
 * for changes to any of them. Each DAO getter builds its implementation at most once per database
 * object, passing this database, and caches it in a volatile field using double-checked locking on
 * this. clearAllTables deletes all rows in one transaction, then checkpoints and vacuums the file.
 */
package com.minovex.data.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.minovex.business.home.dao.HomeDao;
import com.minovex.business.home.dao.HomeDaoImpl;
import com.minovex.data.db.dao.BlackImgDao;
import com.minovex.data.db.dao.BlackImgDaoImpl;
import com.minovex.data.db.dao.BonusDao;
import com.minovex.data.db.dao.BonusDaoImpl;
import com.minovex.data.db.dao.CateImgRelationDao;
import com.minovex.data.db.dao.CateImgRelationDao_Impl;
import com.minovex.data.db.dao.CategoryDao;
import com.minovex.data.db.dao.CategoryDaoImpl;
import com.minovex.data.db.dao.ColorImgDaoImpl;
import com.minovex.data.db.dao.DeepLinkDao;
import com.minovex.data.db.dao.DeepLinkDaoImpl;
import com.minovex.data.db.dao.HistoryOrderDao;
import com.minovex.data.db.dao.HistoryOrderDaoImpl;
import com.minovex.data.db.dao.ImgAnlCacheDao;
import com.minovex.data.db.dao.ImgAnlCacheDaoImpl;
import com.minovex.data.db.dao.ImgClassifyDao;
import com.minovex.data.db.dao.ImgClassifyDaoImpl;
import com.minovex.data.db.dao.ImgDao;
import com.minovex.data.db.dao.MyWorkDao;
import com.minovex.data.db.dao.MyWorkDaoImpl;
import com.minovex.data.db.dao.MyWorkImgDao;
import com.minovex.data.db.dao.MyWorkImgDaoImpl;
import com.minovex.data.db.dao.PlCacheDao;
import com.minovex.data.db.dao.PlCacheDaoImpl;
import com.minovex.data.db.dao.SharedAchieveAnalyzeDao;
import com.minovex.data.db.dao.SharedAchieveAnalyzeDaoImpl;
import com.minovex.data.db.dao.SyncUpTaskCacheDao;
import com.minovex.data.db.dao.SyncUpTaskCacheDaoImpl;
import com.minovex.data.db.dao.ThemeDao;
import com.minovex.data.db.dao.ThemeDaoImpl;
import com.minovex.data.db.dao.ThemeDiscountDao;
import com.minovex.data.db.dao.ThemeDiscountDaoImpl;
import com.minovex.data.db.dao.UnlockRecordDao;
import com.minovex.data.db.dao.UnlockRecordDaoImpl;
import com.minovex.data.db.dao.UpdateImgDao;
import com.minovex.data.db.dao.UpdateImgDaoImpl;
import com.minovex.data.db.dao.UserProgressCacheDao;
import com.minovex.data.db.dao.UserProgressCacheDaoImpl;
import com.minovex.data.db.dao.WatermarkDao;
import com.minovex.data.db.dao.WatermarkDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * Final subclass of ColorDatabase that supplies the open helper, the invalidation tracker, the
 * table clearing and every abstract DAO getter the parent declares.
 */
@SuppressWarnings("unchecked")
public final class ColorDatabase_Impl extends ColorDatabase {
  /**
   * Read and written only by categoryDao(), which stores a CategoryDaoImpl here; null until that
   * first call, and volatile so a thread that sees it non-null without the lock also sees a fully
   * built object.
   */
  private volatile CategoryDao imgDao;

  /**
   * Read and written only by imgDao(), which stores a ColorImgDaoImpl here; null until the first
   * call.
   */
  private volatile ImgDao categoryDao;

  /**
   * Read and written only by cateImgRelationDao(), which stores a CateImgRelationDao_Impl here.
   */
  private volatile CateImgRelationDao cateImgRelationDao;

  /**
   * Read and written only by unlockRecordDao(), which stores an UnlockRecordDaoImpl here.
   */
  private volatile UnlockRecordDao myWorkDao;

  /**
   * Read and written only by imgClassifyDao(), which stores an ImgClassifyDaoImpl here.
   */
  private volatile ImgClassifyDao unlockRecordDao;

  /**
   * Read and written only by bonusDao(), which stores a BonusDaoImpl here.
   */
  private volatile BonusDao themeDao;

  /**
   * Read and written only by syncUpTaskCacheDao(), which stores a SyncUpTaskCacheDaoImpl here.
   */
  private volatile SyncUpTaskCacheDao historyOrderDao;

  /**
   * Read and written only by myWorkDao(), which stores a MyWorkDaoImpl here.
   */
  private volatile MyWorkDao pLCacheDao;

  /**
   * Read and written only by myWorkImgDao(), which stores a MyWorkImgDaoImpl here.
   */
  private volatile MyWorkImgDao blackImgDao;

  /**
   * Read and written only by userProgressCacheDao(), which stores a UserProgressCacheDaoImpl here.
   */
  private volatile UserProgressCacheDao sharedAchieveDao;

  /**
   * Read and written only by imgAnlCacheDao(), which stores an ImgAnlCacheDaoImpl here.
   */
  private volatile ImgAnlCacheDao imgCacheDao;

  /**
   * Read and written only by plCacheDao(), which stores a PlCacheDaoImpl here.
   */
  private volatile PlCacheDao updateImgDao;

  /**
   * Read and written only by historyOrderDao(), which stores a HistoryOrderDaoImpl here.
   */
  private volatile HistoryOrderDao themeDiscountDao;

  /**
   * Read and written only by sharedAchieveDao(), which stores a SharedAchieveAnalyzeDaoImpl here.
   */
  private volatile SharedAchieveAnalyzeDao homeDao;

  /**
   * Read and written only by deepLinkDao(), which stores a DeepLinkDaoImpl here.
   */
  private volatile DeepLinkDao collectionDao;

  /**
   * Read and written only by imgWatermarkDao(), which stores a WatermarkDaoImpl here.
   */
  private volatile WatermarkDao pbnDao;

  /**
   * Read and written only by blackImgDao(), which stores a BlackImgDaoImpl here.
   */
  private volatile BlackImgDao blackImgCacheDao;

  /**
   * Read and written only by homeDao(), which stores a HomeDaoImpl here.
   */
  private volatile HomeDao homeCollectionDao;

  /**
   * Read and written only by updateImgDao(), which stores an UpdateImgDaoImpl here.
   */
  private volatile UpdateImgDao themeDiscountCacheDao;

  /**
   * Read and written only by themeDiscountDao(), which stores a ThemeDiscountDaoImpl here.
   */
  private volatile ThemeDiscountDao historyDao;

  /**
   * Read and written only by themeDao(), which stores a ThemeDaoImpl here.
   */
  private volatile ThemeDao unlockDao;

  /**
   * Builds the SupportSQLiteOpenHelper behind every connection: the anonymous delegate holds the
   * schema logic, RoomOpenHelper adapts it to the open-helper callback, and the factory from the
   * configuration turns name and callback into the helper. Nothing is opened here; the file is
   * opened when a readable or writable database is first requested from the returned helper.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 28 is the schema version the delegate reports; RoomOpenHelper compares it with the version
    // stored in the file to choose between creating, upgrading through the configured migrations,
    // or recreating destructively. The two strings after the delegate are the identity hash and
    // legacy hash checked against room_master_table on open, so changing a table below without
    // updating them makes existing files fail that check.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(28) {
      // Runs on a fresh file and again after dropAllTables during destructive recreation. Every
      // statement uses IF NOT EXISTS, so a table that already exists is left untouched even if its
      // columns differ; validateMigration is what catches such a mismatch after an upgrade.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // TEXT id is the sole primary key; pos, isDaily and split_flag are NOT NULL, so an insert
        // that leaves any of them null fails with a constraint error, while name, alias and
        // origin_id may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `color_category` (`id` TEXT NOT NULL, `name` TEXT, `pos` INTEGER NOT NULL, `isDaily` INTEGER NOT NULL, `alias` TEXT, `split_flag` INTEGER NOT NULL, `origin_id` TEXT, PRIMARY KEY(`id`))");
        // Nineteen columns, of which only id, publish, day and access are NOT NULL; this list must
        // stay column for column identical to the nineteen entries validateMigration expects for
        // color_imgs.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `color_imgs` (`id` TEXT NOT NULL, `png` TEXT, `zip_file` TEXT, `gif` TEXT, `pdf` TEXT, `region` TEXT, `publish` INTEGER NOT NULL, `colorPlan` TEXT, `center` TEXT, `day` INTEGER NOT NULL, `coloredUrls` TEXT, `type` TEXT, `access` INTEGER NOT NULL, `sizeType` TEXT, `thumbnail` TEXT, `quotes` TEXT, `line` TEXT, `bg_title` TEXT, `bg_description` TEXT, PRIMARY KEY(`id`))");
        // AUTOINCREMENT on the INTEGER id makes SQLite choose ids above any ever used, so ids of
        // deleted rows are not reused; cateId and imgId are nullable and carry no unique
        // constraint, so the same pair can be stored more than once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `cate_img_relation` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cateId` TEXT, `imgId` TEXT)");
        // One row per image id because img_id is the primary key; a second row with the same
        // img_id conflicts with the key.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `unlock_record` (`img_id` TEXT NOT NULL, `update_time` INTEGER NOT NULL, PRIMARY KEY(`img_id`))");
        // Also keyed by img_id alone, so each image has at most one classify value; source_id is
        // the only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `img_classify` (`img_id` TEXT NOT NULL, `classify` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `source_id` TEXT, PRIMARY KEY(`img_id`))");
        // bonus_imgs and bonus_linkid are separate tables with no link between them in the schema;
        // bonus_linkid holds nothing but its key, so a row only records that a link_id is present.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bonus_imgs` (`img_id` TEXT NOT NULL, `sort` INTEGER NOT NULL, PRIMARY KEY(`img_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `bonus_linkid` (`link_id` TEXT NOT NULL, PRIMARY KEY(`link_id`))");
        // Keyed by a TEXT id; cache_file_key and extra_data may be null, while task_type and
        // create_time must always be supplied.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sync_up_task_cache` (`id` TEXT NOT NULL, `cache_file_key` TEXT, `task_type` INTEGER NOT NULL, `create_time` INTEGER NOT NULL, `extra_data` TEXT, PRIMARY KEY(`id`))");
        // Here sizeType is INTEGER, while color_imgs declares a column of the same name as TEXT;
        // the two tables are defined independently and validateMigration checks each type
        // separately.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `mywork_imgs` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `state` INTEGER NOT NULL, `artifact` TEXT, `lastModified` INTEGER NOT NULL, `firstModified` INTEGER NOT NULL, `sizeType` INTEGER NOT NULL, `lotLv` TEXT, `progress` INTEGER NOT NULL, `quotes` TEXT, `line` TEXT, `bgm` TEXT, `packId` TEXT, `albumId` TEXT, PRIMARY KEY(`id`))");
        // Both columns are NOT NULL, so every stored row has a progress string, possibly empty but
        // never null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `user_progress_cache` (`id` TEXT NOT NULL, `progress` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // Both state columns are NOT NULL integers keyed by a TEXT id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `img_anl_cache` (`id` TEXT NOT NULL, `show_state` INTEGER NOT NULL, `finish_state` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Keyed by url, so each url has at most one cache entry; cache_file_name and
        // cache_file_md5 are NOT NULL, and relate_business_id is the only nullable column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pl_cache` (`url` TEXT NOT NULL, `relate_business_type` INTEGER NOT NULL, `relate_business_id` TEXT, `cache_file_name` TEXT NOT NULL, `cache_file_md5` TEXT NOT NULL, `cache_file_length` INTEGER NOT NULL, `update_time` INTEGER NOT NULL, `expire_time` INTEGER NOT NULL, PRIMARY KEY(`url`))");
        // Keyed by orderId; time and retryCount are NOT NULL integers, goodsId and status are
        // nullable TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `pay_orders` (`orderId` TEXT NOT NULL, `goodsId` TEXT, `status` TEXT, `time` INTEGER NOT NULL, `retryCount` INTEGER NOT NULL, PRIMARY KEY(`orderId`))");
        // The three tables created from here through img_watermark use an AUTOINCREMENT INTEGER
        // id, so they keep one row per insert rather than one per business key; ach_id may be
        // null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `shared_achieve_analyze` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `ach_id` TEXT)");
        // linkId is NOT NULL here, unlike imgId, so every row needs a link id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `deeplink_analyze` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` INTEGER NOT NULL, `linkId` TEXT NOT NULL, `imgId` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `img_watermark` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `imgId` TEXT)");
        // The primary key column img_id is declared after show and uTime; key position comes from
        // the PRIMARY KEY clause, not from column order, which is why validateMigration still
        // gives it position 1.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `black_imgs` (`show` INTEGER NOT NULL, `uTime` INTEGER NOT NULL, `img_id` TEXT NOT NULL, PRIMARY KEY(`img_id`))");
        // Same key as black_imgs, img_id, with a single NOT NULL uTime column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `update_imgs` (`img_id` TEXT NOT NULL, `uTime` INTEGER NOT NULL, PRIMARY KEY(`img_id`))");
        // The three time and discount columns are NOT NULL integers keyed by a TEXT id.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `theme_discount` (`id` TEXT NOT NULL, `totalTime` INTEGER NOT NULL, `startTime` INTEGER NOT NULL, `discount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // One row per TEXT id with a nullable firstImgId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `theme_entity` (`id` TEXT NOT NULL, `firstImgId` TEXT, PRIMARY KEY(`id`))");
        // Every column except the key is a NOT NULL integer, so all five counters and times must
        // be given on insert.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `home_collect` (`id` TEXT NOT NULL, `followTime` INTEGER NOT NULL, `lastFullShowTime` INTEGER NOT NULL, `lastGiveChickenLegTime` INTEGER NOT NULL, `lastUpdateImgCount` INTEGER NOT NULL, `fillFinishImgCount` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Shares lastFullShowTime with home_collect by name only; the two tables are independent.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `home_entity` (`id` TEXT NOT NULL, `lastFullShowTime` INTEGER NOT NULL, `lastStartShowIndex` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room's own bookkeeping table, not one of the app tables: it holds a single row whose
        // identity_hash is compared on every open with the hash passed to RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 is the fixed key Room uses for that single row, and INSERT OR REPLACE
        // overwrites a previous hash instead of failing on the duplicate key; the value written is
        // the same literal as the first hash passed to RoomOpenHelper, which is what lets the
        // identity check pass.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"250bebfd956cb898dcc16ed10466bb07\")");
      }

      // Used when the schema is rebuilt destructively instead of migrated; all rows are lost. It
      // drops exactly the tables createAllTables makes except room_master_table, whose row is
      // overwritten on the next create, and IF EXISTS keeps a file missing some tables from
      // failing here.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `color_category`");
        _db.execSQL("DROP TABLE IF EXISTS `color_imgs`");
        _db.execSQL("DROP TABLE IF EXISTS `cate_img_relation`");
        _db.execSQL("DROP TABLE IF EXISTS `unlock_record`");
        _db.execSQL("DROP TABLE IF EXISTS `img_classify`");
        _db.execSQL("DROP TABLE IF EXISTS `bonus_imgs`");
        _db.execSQL("DROP TABLE IF EXISTS `bonus_linkid`");
        _db.execSQL("DROP TABLE IF EXISTS `sync_up_task_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `mywork_imgs`");
        _db.execSQL("DROP TABLE IF EXISTS `user_progress_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `img_anl_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `pl_cache`");
        _db.execSQL("DROP TABLE IF EXISTS `pay_orders`");
        _db.execSQL("DROP TABLE IF EXISTS `shared_achieve_analyze`");
        _db.execSQL("DROP TABLE IF EXISTS `deeplink_analyze`");
        _db.execSQL("DROP TABLE IF EXISTS `img_watermark`");
        _db.execSQL("DROP TABLE IF EXISTS `black_imgs`");
        _db.execSQL("DROP TABLE IF EXISTS `update_imgs`");
        _db.execSQL("DROP TABLE IF EXISTS `theme_discount`");
        _db.execSQL("DROP TABLE IF EXISTS `theme_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `home_collect`");
        _db.execSQL("DROP TABLE IF EXISTS `home_entity`");
      }

      // Runs only when the file is created fresh, after the tables exist, and forwards the event
      // to each RoomDatabase.Callback registered on the builder in list order; mCallbacks is null
      // when none were registered, hence the guard.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, fresh or existing. The connection is stored and the invalidation
      // tracker prepared on it before user callbacks run, so a callback that queries or writes
      // through this database already finds it wired up.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Called after migrations on an upgrade. For each app table, in the order createAllTables
      // uses, it builds the expected TableInfo and compares it with TableInfo.read from the live
      // file; the first mismatch throws IllegalStateException with both descriptions, which aborts
      // the open so DAOs never see a wrongly shaped table. A table the migration never created
      // reads back with no columns and fails too; room_master_table is not checked.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Capacity 7 matches the seven color_category columns and is only a sizing hint. Column
        // arguments are name, declared type, not-null flag and primary-key position, where 1 marks
        // the first (here the only) key column and 0 a non-key column; Room compares types by
        // SQLite affinity rather than exact spelling.
        final HashMap<String, TableInfo.Column> _columnsColorCategory = new HashMap<String, TableInfo.Column>(7);
        _columnsColorCategory.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsColorCategory.put("name", new TableInfo.Column("name", "TEXT", false, 0));
        _columnsColorCategory.put("pos", new TableInfo.Column("pos", "INTEGER", true, 0));
        _columnsColorCategory.put("isDaily", new TableInfo.Column("isDaily", "INTEGER", true, 0));
        _columnsColorCategory.put("alias", new TableInfo.Column("alias", "TEXT", false, 0));
        _columnsColorCategory.put("split_flag", new TableInfo.Column("split_flag", "INTEGER", true, 0));
        _columnsColorCategory.put("origin_id", new TableInfo.Column("origin_id", "TEXT", false, 0));
        // The empty foreign-key set means a live color_category table with any foreign key fails
        // the comparison.
        final HashSet<TableInfo.ForeignKey> _foreignKeysColorCategory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesColorCategory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoColorCategory = new TableInfo("color_category", _columnsColorCategory, _foreignKeysColorCategory, _indicesColorCategory);
        final TableInfo _existingColorCategory = TableInfo.read(_db, "color_category");
        if (!_infoColorCategory.equals(_existingColorCategory)) {
          // The exception escapes the open, so it reaches whichever caller first asked for a
          // readable or writable database; the message names the entity class the table belongs
          // to.
          throw new IllegalStateException("Migration didn't properly handle color_category(com.minovex.data.db.entities.CategoryEntity).\n"
                  + " Expected:\n" + _infoColorCategory + "\n"
                  + " Found:\n" + _existingColorCategory);
        }
        // Nineteen expected columns; a migrated color_imgs where, say, png became NOT NULL or
        // bg_description is missing fails here even though the other eighteen match.
        final HashMap<String, TableInfo.Column> _columnsColorImgs = new HashMap<String, TableInfo.Column>(19);
        _columnsColorImgs.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsColorImgs.put("png", new TableInfo.Column("png", "TEXT", false, 0));
        _columnsColorImgs.put("zip_file", new TableInfo.Column("zip_file", "TEXT", false, 0));
        _columnsColorImgs.put("gif", new TableInfo.Column("gif", "TEXT", false, 0));
        _columnsColorImgs.put("pdf", new TableInfo.Column("pdf", "TEXT", false, 0));
        _columnsColorImgs.put("region", new TableInfo.Column("region", "TEXT", false, 0));
        _columnsColorImgs.put("publish", new TableInfo.Column("publish", "INTEGER", true, 0));
        _columnsColorImgs.put("colorPlan", new TableInfo.Column("colorPlan", "TEXT", false, 0));
        _columnsColorImgs.put("center", new TableInfo.Column("center", "TEXT", false, 0));
        _columnsColorImgs.put("day", new TableInfo.Column("day", "INTEGER", true, 0));
        _columnsColorImgs.put("coloredUrls", new TableInfo.Column("coloredUrls", "TEXT", false, 0));
        _columnsColorImgs.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsColorImgs.put("access", new TableInfo.Column("access", "INTEGER", true, 0));
        _columnsColorImgs.put("sizeType", new TableInfo.Column("sizeType", "TEXT", false, 0));
        _columnsColorImgs.put("thumbnail", new TableInfo.Column("thumbnail", "TEXT", false, 0));
        _columnsColorImgs.put("quotes", new TableInfo.Column("quotes", "TEXT", false, 0));
        _columnsColorImgs.put("line", new TableInfo.Column("line", "TEXT", false, 0));
        _columnsColorImgs.put("bg_title", new TableInfo.Column("bg_title", "TEXT", false, 0));
        _columnsColorImgs.put("bg_description", new TableInfo.Column("bg_description", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysColorImgs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesColorImgs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoColorImgs = new TableInfo("color_imgs", _columnsColorImgs, _foreignKeysColorImgs, _indicesColorImgs);
        final TableInfo _existingColorImgs = TableInfo.read(_db, "color_imgs");
        if (!_infoColorImgs.equals(_existingColorImgs)) {
          throw new IllegalStateException("Migration didn't properly handle color_imgs(com.minovex.data.db.entities.ImgEntity).\n"
                  + " Expected:\n" + _infoColorImgs + "\n"
                  + " Found:\n" + _existingColorImgs);
        }
        // The AUTOINCREMENT keyword is not part of the comparison; only the INTEGER id as not-null
        // key column 1 and the two nullable TEXT columns are.
        final HashMap<String, TableInfo.Column> _columnsCateImgRelation = new HashMap<String, TableInfo.Column>(3);
        _columnsCateImgRelation.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsCateImgRelation.put("cateId", new TableInfo.Column("cateId", "TEXT", false, 0));
        _columnsCateImgRelation.put("imgId", new TableInfo.Column("imgId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCateImgRelation = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCateImgRelation = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCateImgRelation = new TableInfo("cate_img_relation", _columnsCateImgRelation, _foreignKeysCateImgRelation, _indicesCateImgRelation);
        final TableInfo _existingCateImgRelation = TableInfo.read(_db, "cate_img_relation");
        if (!_infoCateImgRelation.equals(_existingCateImgRelation)) {
          throw new IllegalStateException("Migration didn't properly handle cate_img_relation(com.minovex.data.db.entities.RelationEntity).\n"
                  + " Expected:\n" + _infoCateImgRelation + "\n"
                  + " Found:\n" + _existingCateImgRelation);
        }
        // Both columns not-null, with img_id as key column 1.
        final HashMap<String, TableInfo.Column> _columnsUnlockRecord = new HashMap<String, TableInfo.Column>(2);
        _columnsUnlockRecord.put("img_id", new TableInfo.Column("img_id", "TEXT", true, 1));
        _columnsUnlockRecord.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUnlockRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUnlockRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUnlockRecord = new TableInfo("unlock_record", _columnsUnlockRecord, _foreignKeysUnlockRecord, _indicesUnlockRecord);
        final TableInfo _existingUnlockRecord = TableInfo.read(_db, "unlock_record");
        if (!_infoUnlockRecord.equals(_existingUnlockRecord)) {
          throw new IllegalStateException("Migration didn't properly handle unlock_record(com.minovex.data.db.entities.UnlockRecordEntity).\n"
                  + " Expected:\n" + _infoUnlockRecord + "\n"
                  + " Found:\n" + _existingUnlockRecord);
        }
        // Four columns; source_id is the only one expected to allow null.
        final HashMap<String, TableInfo.Column> _columnsImgClassify = new HashMap<String, TableInfo.Column>(4);
        _columnsImgClassify.put("img_id", new TableInfo.Column("img_id", "TEXT", true, 1));
        _columnsImgClassify.put("classify", new TableInfo.Column("classify", "INTEGER", true, 0));
        _columnsImgClassify.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0));
        _columnsImgClassify.put("source_id", new TableInfo.Column("source_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImgClassify = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImgClassify = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImgClassify = new TableInfo("img_classify", _columnsImgClassify, _foreignKeysImgClassify, _indicesImgClassify);
        final TableInfo _existingImgClassify = TableInfo.read(_db, "img_classify");
        if (!_infoImgClassify.equals(_existingImgClassify)) {
          throw new IllegalStateException("Migration didn't properly handle img_classify(com.minovex.data.db.entities.ImgClassifyEntity).\n"
                  + " Expected:\n" + _infoImgClassify + "\n"
                  + " Found:\n" + _existingImgClassify);
        }
        // bonus_imgs expects a not-null INTEGER sort beside its key.
        final HashMap<String, TableInfo.Column> _columnsBonusImgs = new HashMap<String, TableInfo.Column>(2);
        _columnsBonusImgs.put("img_id", new TableInfo.Column("img_id", "TEXT", true, 1));
        _columnsBonusImgs.put("sort", new TableInfo.Column("sort", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBonusImgs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBonusImgs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBonusImgs = new TableInfo("bonus_imgs", _columnsBonusImgs, _foreignKeysBonusImgs, _indicesBonusImgs);
        final TableInfo _existingBonusImgs = TableInfo.read(_db, "bonus_imgs");
        if (!_infoBonusImgs.equals(_existingBonusImgs)) {
          throw new IllegalStateException("Migration didn't properly handle bonus_imgs(com.minovex.data.db.entities.BonusImgEntity).\n"
                  + " Expected:\n" + _infoBonusImgs + "\n"
                  + " Found:\n" + _existingBonusImgs);
        }
        // bonus_linkid expects nothing but its single key column.
        final HashMap<String, TableInfo.Column> _columnsBonusLinkid = new HashMap<String, TableInfo.Column>(1);
        _columnsBonusLinkid.put("link_id", new TableInfo.Column("link_id", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBonusLinkid = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBonusLinkid = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBonusLinkid = new TableInfo("bonus_linkid", _columnsBonusLinkid, _foreignKeysBonusLinkid, _indicesBonusLinkid);
        final TableInfo _existingBonusLinkid = TableInfo.read(_db, "bonus_linkid");
        if (!_infoBonusLinkid.equals(_existingBonusLinkid)) {
          throw new IllegalStateException("Migration didn't properly handle bonus_linkid(com.minovex.data.db.entities.BonusLinkIdEntity).\n"
                  + " Expected:\n" + _infoBonusLinkid + "\n"
                  + " Found:\n" + _existingBonusLinkid);
        }
        // Five columns; cache_file_key and extra_data are the nullable ones.
        final HashMap<String, TableInfo.Column> _columnsSyncUpTaskCache = new HashMap<String, TableInfo.Column>(5);
        _columnsSyncUpTaskCache.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsSyncUpTaskCache.put("cache_file_key", new TableInfo.Column("cache_file_key", "TEXT", false, 0));
        _columnsSyncUpTaskCache.put("task_type", new TableInfo.Column("task_type", "INTEGER", true, 0));
        _columnsSyncUpTaskCache.put("create_time", new TableInfo.Column("create_time", "INTEGER", true, 0));
        _columnsSyncUpTaskCache.put("extra_data", new TableInfo.Column("extra_data", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSyncUpTaskCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSyncUpTaskCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSyncUpTaskCache = new TableInfo("sync_up_task_cache", _columnsSyncUpTaskCache, _foreignKeysSyncUpTaskCache, _indicesSyncUpTaskCache);
        final TableInfo _existingSyncUpTaskCache = TableInfo.read(_db, "sync_up_task_cache");
        if (!_infoSyncUpTaskCache.equals(_existingSyncUpTaskCache)) {
          throw new IllegalStateException("Migration didn't properly handle sync_up_task_cache(com.minovex.data.db.entities.UpCloudTaskEntity).\n"
                  + " Expected:\n" + _infoSyncUpTaskCache + "\n"
                  + " Found:\n" + _existingSyncUpTaskCache);
        }
        // Fourteen columns; sizeType is expected as INTEGER, so a migration that copied the TEXT
        // definition from color_imgs would fail on affinity.
        final HashMap<String, TableInfo.Column> _columnsMyWorkImgs = new HashMap<String, TableInfo.Column>(14);
        _columnsMyWorkImgs.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsMyWorkImgs.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsMyWorkImgs.put("state", new TableInfo.Column("state", "INTEGER", true, 0));
        _columnsMyWorkImgs.put("artifact", new TableInfo.Column("artifact", "TEXT", false, 0));
        _columnsMyWorkImgs.put("lastModified", new TableInfo.Column("lastModified", "INTEGER", true, 0));
        _columnsMyWorkImgs.put("firstModified", new TableInfo.Column("firstModified", "INTEGER", true, 0));
        _columnsMyWorkImgs.put("sizeType", new TableInfo.Column("sizeType", "INTEGER", true, 0));
        _columnsMyWorkImgs.put("lotLv", new TableInfo.Column("lotLv", "TEXT", false, 0));
        _columnsMyWorkImgs.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0));
        _columnsMyWorkImgs.put("quotes", new TableInfo.Column("quotes", "TEXT", false, 0));
        _columnsMyWorkImgs.put("line", new TableInfo.Column("line", "TEXT", false, 0));
        _columnsMyWorkImgs.put("bgm", new TableInfo.Column("bgm", "TEXT", false, 0));
        _columnsMyWorkImgs.put("packId", new TableInfo.Column("packId", "TEXT", false, 0));
        _columnsMyWorkImgs.put("albumId", new TableInfo.Column("albumId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyWorkImgs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyWorkImgs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyWorkImgs = new TableInfo("mywork_imgs", _columnsMyWorkImgs, _foreignKeysMyWorkImgs, _indicesMyWorkImgs);
        final TableInfo _existingMyWorkImgs = TableInfo.read(_db, "mywork_imgs");
        if (!_infoMyWorkImgs.equals(_existingMyWorkImgs)) {
          throw new IllegalStateException("Migration didn't properly handle mywork_imgs(com.minovex.data.db.entities.MyWorkEntity).\n"
                  + " Expected:\n" + _infoMyWorkImgs + "\n"
                  + " Found:\n" + _existingMyWorkImgs);
        }
        // progress is expected NOT NULL, so a migration that created it nullable fails here.
        final HashMap<String, TableInfo.Column> _columnsUserProgressCache = new HashMap<String, TableInfo.Column>(2);
        _columnsUserProgressCache.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsUserProgressCache.put("progress", new TableInfo.Column("progress", "TEXT", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserProgressCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserProgressCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserProgressCache = new TableInfo("user_progress_cache", _columnsUserProgressCache, _foreignKeysUserProgressCache, _indicesUserProgressCache);
        final TableInfo _existingUserProgressCache = TableInfo.read(_db, "user_progress_cache");
        if (!_infoUserProgressCache.equals(_existingUserProgressCache)) {
          throw new IllegalStateException("Migration didn't properly handle user_progress_cache(com.minovex.data.db.entities.ProgressCacheEntity).\n"
                  + " Expected:\n" + _infoUserProgressCache + "\n"
                  + " Found:\n" + _existingUserProgressCache);
        }
        // Both state columns are expected as not-null integers.
        final HashMap<String, TableInfo.Column> _columnsImgAnlCache = new HashMap<String, TableInfo.Column>(3);
        _columnsImgAnlCache.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsImgAnlCache.put("show_state", new TableInfo.Column("show_state", "INTEGER", true, 0));
        _columnsImgAnlCache.put("finish_state", new TableInfo.Column("finish_state", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImgAnlCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImgAnlCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImgAnlCache = new TableInfo("img_anl_cache", _columnsImgAnlCache, _foreignKeysImgAnlCache, _indicesImgAnlCache);
        final TableInfo _existingImgAnlCache = TableInfo.read(_db, "img_anl_cache");
        if (!_infoImgAnlCache.equals(_existingImgAnlCache)) {
          throw new IllegalStateException("Migration didn't properly handle img_anl_cache(com.minovex.data.db.entities.ImageAnalyzeEntity).\n"
                  + " Expected:\n" + _infoImgAnlCache + "\n"
                  + " Found:\n" + _existingImgAnlCache);
        }
        // Eight columns keyed by url; relate_business_id is the only nullable one.
        final HashMap<String, TableInfo.Column> _columnsPlCache = new HashMap<String, TableInfo.Column>(8);
        _columnsPlCache.put("url", new TableInfo.Column("url", "TEXT", true, 1));
        _columnsPlCache.put("relate_business_type", new TableInfo.Column("relate_business_type", "INTEGER", true, 0));
        _columnsPlCache.put("relate_business_id", new TableInfo.Column("relate_business_id", "TEXT", false, 0));
        _columnsPlCache.put("cache_file_name", new TableInfo.Column("cache_file_name", "TEXT", true, 0));
        _columnsPlCache.put("cache_file_md5", new TableInfo.Column("cache_file_md5", "TEXT", true, 0));
        _columnsPlCache.put("cache_file_length", new TableInfo.Column("cache_file_length", "INTEGER", true, 0));
        _columnsPlCache.put("update_time", new TableInfo.Column("update_time", "INTEGER", true, 0));
        _columnsPlCache.put("expire_time", new TableInfo.Column("expire_time", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlCache = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlCache = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPlCache = new TableInfo("pl_cache", _columnsPlCache, _foreignKeysPlCache, _indicesPlCache);
        final TableInfo _existingPlCache = TableInfo.read(_db, "pl_cache");
        if (!_infoPlCache.equals(_existingPlCache)) {
          throw new IllegalStateException("Migration didn't properly handle pl_cache(com.minovex.data.db.entities.PLCacheEntity).\n"
                  + " Expected:\n" + _infoPlCache + "\n"
                  + " Found:\n" + _existingPlCache);
        }
        // orderId is key column 1; goodsId and status are the nullable columns.
        final HashMap<String, TableInfo.Column> _columnsPayOrders = new HashMap<String, TableInfo.Column>(5);
        _columnsPayOrders.put("orderId", new TableInfo.Column("orderId", "TEXT", true, 1));
        _columnsPayOrders.put("goodsId", new TableInfo.Column("goodsId", "TEXT", false, 0));
        _columnsPayOrders.put("status", new TableInfo.Column("status", "TEXT", false, 0));
        _columnsPayOrders.put("time", new TableInfo.Column("time", "INTEGER", true, 0));
        _columnsPayOrders.put("retryCount", new TableInfo.Column("retryCount", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPayOrders = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPayOrders = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPayOrders = new TableInfo("pay_orders", _columnsPayOrders, _foreignKeysPayOrders, _indicesPayOrders);
        final TableInfo _existingPayOrders = TableInfo.read(_db, "pay_orders");
        if (!_infoPayOrders.equals(_existingPayOrders)) {
          throw new IllegalStateException("Migration didn't properly handle pay_orders(com.minovex.data.db.entities.HistoryOrderEntity).\n"
                  + " Expected:\n" + _infoPayOrders + "\n"
                  + " Found:\n" + _existingPayOrders);
        }
        // Same shape as the other AUTOINCREMENT tables: INTEGER key plus one nullable TEXT column.
        final HashMap<String, TableInfo.Column> _columnsSharedAchieveAnalyze = new HashMap<String, TableInfo.Column>(2);
        _columnsSharedAchieveAnalyze.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsSharedAchieveAnalyze.put("ach_id", new TableInfo.Column("ach_id", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSharedAchieveAnalyze = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSharedAchieveAnalyze = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSharedAchieveAnalyze = new TableInfo("shared_achieve_analyze", _columnsSharedAchieveAnalyze, _foreignKeysSharedAchieveAnalyze, _indicesSharedAchieveAnalyze);
        final TableInfo _existingSharedAchieveAnalyze = TableInfo.read(_db, "shared_achieve_analyze");
        if (!_infoSharedAchieveAnalyze.equals(_existingSharedAchieveAnalyze)) {
          throw new IllegalStateException("Migration didn't properly handle shared_achieve_analyze(com.minovex.data.db.entities.SharedAchieveEntity).\n"
                  + " Expected:\n" + _infoSharedAchieveAnalyze + "\n"
                  + " Found:\n" + _existingSharedAchieveAnalyze);
        }
        // linkId is expected not-null while imgId is nullable, mirroring the CREATE statement.
        final HashMap<String, TableInfo.Column> _columnsDeeplinkAnalyze = new HashMap<String, TableInfo.Column>(4);
        _columnsDeeplinkAnalyze.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsDeeplinkAnalyze.put("type", new TableInfo.Column("type", "INTEGER", true, 0));
        _columnsDeeplinkAnalyze.put("linkId", new TableInfo.Column("linkId", "TEXT", true, 0));
        _columnsDeeplinkAnalyze.put("imgId", new TableInfo.Column("imgId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysDeeplinkAnalyze = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDeeplinkAnalyze = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDeeplinkAnalyze = new TableInfo("deeplink_analyze", _columnsDeeplinkAnalyze, _foreignKeysDeeplinkAnalyze, _indicesDeeplinkAnalyze);
        final TableInfo _existingDeeplinkAnalyze = TableInfo.read(_db, "deeplink_analyze");
        if (!_infoDeeplinkAnalyze.equals(_existingDeeplinkAnalyze)) {
          throw new IllegalStateException("Migration didn't properly handle deeplink_analyze(com.minovex.data.db.entities.DeeplinkAnalyzeEntity).\n"
                  + " Expected:\n" + _infoDeeplinkAnalyze + "\n"
                  + " Found:\n" + _existingDeeplinkAnalyze);
        }
        // Expects only the INTEGER key and a nullable imgId.
        final HashMap<String, TableInfo.Column> _columnsImgWatermark = new HashMap<String, TableInfo.Column>(2);
        _columnsImgWatermark.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsImgWatermark.put("imgId", new TableInfo.Column("imgId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysImgWatermark = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesImgWatermark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoImgWatermark = new TableInfo("img_watermark", _columnsImgWatermark, _foreignKeysImgWatermark, _indicesImgWatermark);
        final TableInfo _existingImgWatermark = TableInfo.read(_db, "img_watermark");
        if (!_infoImgWatermark.equals(_existingImgWatermark)) {
          throw new IllegalStateException("Migration didn't properly handle img_watermark(com.minovex.data.db.entities.ImgWatermarkEntity).\n"
                  + " Expected:\n" + _infoImgWatermark + "\n"
                  + " Found:\n" + _existingImgWatermark);
        }
        // Entries are put in a different order than the CREATE statement declares them, which does
        // not matter because the map is compared by key and the key column is marked by position
        // 1, not by order.
        final HashMap<String, TableInfo.Column> _columnsBlackImgs = new HashMap<String, TableInfo.Column>(3);
        _columnsBlackImgs.put("show", new TableInfo.Column("show", "INTEGER", true, 0));
        _columnsBlackImgs.put("uTime", new TableInfo.Column("uTime", "INTEGER", true, 0));
        _columnsBlackImgs.put("img_id", new TableInfo.Column("img_id", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBlackImgs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBlackImgs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBlackImgs = new TableInfo("black_imgs", _columnsBlackImgs, _foreignKeysBlackImgs, _indicesBlackImgs);
        final TableInfo _existingBlackImgs = TableInfo.read(_db, "black_imgs");
        if (!_infoBlackImgs.equals(_existingBlackImgs)) {
          throw new IllegalStateException("Migration didn't properly handle black_imgs(com.minovex.data.db.entities.BlackImgEntity).\n"
                  + " Expected:\n" + _infoBlackImgs + "\n"
                  + " Found:\n" + _existingBlackImgs);
        }
        // Key img_id plus a not-null uTime.
        final HashMap<String, TableInfo.Column> _columnsUpdateImgs = new HashMap<String, TableInfo.Column>(2);
        _columnsUpdateImgs.put("img_id", new TableInfo.Column("img_id", "TEXT", true, 1));
        _columnsUpdateImgs.put("uTime", new TableInfo.Column("uTime", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUpdateImgs = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUpdateImgs = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUpdateImgs = new TableInfo("update_imgs", _columnsUpdateImgs, _foreignKeysUpdateImgs, _indicesUpdateImgs);
        final TableInfo _existingUpdateImgs = TableInfo.read(_db, "update_imgs");
        if (!_infoUpdateImgs.equals(_existingUpdateImgs)) {
          throw new IllegalStateException("Migration didn't properly handle update_imgs(com.minovex.data.db.entities.UpdateImgEntity).\n"
                  + " Expected:\n" + _infoUpdateImgs + "\n"
                  + " Found:\n" + _existingUpdateImgs);
        }
        // Four columns, all not-null, keyed by id.
        final HashMap<String, TableInfo.Column> _columnsThemeDiscount = new HashMap<String, TableInfo.Column>(4);
        _columnsThemeDiscount.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsThemeDiscount.put("totalTime", new TableInfo.Column("totalTime", "INTEGER", true, 0));
        _columnsThemeDiscount.put("startTime", new TableInfo.Column("startTime", "INTEGER", true, 0));
        _columnsThemeDiscount.put("discount", new TableInfo.Column("discount", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysThemeDiscount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesThemeDiscount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoThemeDiscount = new TableInfo("theme_discount", _columnsThemeDiscount, _foreignKeysThemeDiscount, _indicesThemeDiscount);
        final TableInfo _existingThemeDiscount = TableInfo.read(_db, "theme_discount");
        if (!_infoThemeDiscount.equals(_existingThemeDiscount)) {
          throw new IllegalStateException("Migration didn't properly handle theme_discount(com.minovex.business.library.theme.entity.ThemeDiscountEntity).\n"
                  + " Expected:\n" + _infoThemeDiscount + "\n"
                  + " Found:\n" + _existingThemeDiscount);
        }
        // firstImgId is the only nullable column.
        final HashMap<String, TableInfo.Column> _columnsThemeEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsThemeEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsThemeEntity.put("firstImgId", new TableInfo.Column("firstImgId", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysThemeEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesThemeEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoThemeEntity = new TableInfo("theme_entity", _columnsThemeEntity, _foreignKeysThemeEntity, _indicesThemeEntity);
        final TableInfo _existingThemeEntity = TableInfo.read(_db, "theme_entity");
        if (!_infoThemeEntity.equals(_existingThemeEntity)) {
          throw new IllegalStateException("Migration didn't properly handle theme_entity(com.minovex.data.db.entities.ThemeEntity).\n"
                  + " Expected:\n" + _infoThemeEntity + "\n"
                  + " Found:\n" + _existingThemeEntity);
        }
        // Six columns; every one besides the key is a not-null integer.
        final HashMap<String, TableInfo.Column> _columnsHomeCollect = new HashMap<String, TableInfo.Column>(6);
        _columnsHomeCollect.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsHomeCollect.put("followTime", new TableInfo.Column("followTime", "INTEGER", true, 0));
        _columnsHomeCollect.put("lastFullShowTime", new TableInfo.Column("lastFullShowTime", "INTEGER", true, 0));
        _columnsHomeCollect.put("lastGiveChickenLegTime", new TableInfo.Column("lastGiveChickenLegTime", "INTEGER", true, 0));
        _columnsHomeCollect.put("lastUpdateImgCount", new TableInfo.Column("lastUpdateImgCount", "INTEGER", true, 0));
        _columnsHomeCollect.put("fillFinishImgCount", new TableInfo.Column("fillFinishImgCount", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeCollect = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeCollect = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeCollect = new TableInfo("home_collect", _columnsHomeCollect, _foreignKeysHomeCollect, _indicesHomeCollect);
        final TableInfo _existingHomeCollect = TableInfo.read(_db, "home_collect");
        if (!_infoHomeCollect.equals(_existingHomeCollect)) {
          throw new IllegalStateException("Migration didn't properly handle home_collect(com.minovex.business.home.bean.HomeCollectionEntity).\n"
                  + " Expected:\n" + _infoHomeCollect + "\n"
                  + " Found:\n" + _existingHomeCollect);
        }
        // Last table checked; if every comparison up to here matched, the method returns normally
        // and the open continues.
        final HashMap<String, TableInfo.Column> _columnsHomeEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsHomeEntity.put("id", new TableInfo.Column("id", "TEXT", true, 1));
        _columnsHomeEntity.put("lastFullShowTime", new TableInfo.Column("lastFullShowTime", "INTEGER", true, 0));
        _columnsHomeEntity.put("lastStartShowIndex", new TableInfo.Column("lastStartShowIndex", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHomeEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHomeEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHomeEntity = new TableInfo("home_entity", _columnsHomeEntity, _foreignKeysHomeEntity, _indicesHomeEntity);
        final TableInfo _existingHomeEntity = TableInfo.read(_db, "home_entity");
        if (!_infoHomeEntity.equals(_existingHomeEntity)) {
          throw new IllegalStateException("Migration didn't properly handle home_entity(com.minovex.business.home.bean.HomeEntity).\n"
                  + " Expected:\n" + _infoHomeEntity + "\n"
                  + " Found:\n" + _existingHomeEntity);
        }
      }
    }, "250bebfd956cb898dcc16ed10466bb07", "90322ad0ae9a7b52059882a98d52f506");
    // Takes the database name from the configuration; for SQLite open helpers a null name gives an
    // in-memory database rather than a file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the builder configuration, so which SQLite implementation backs the
    // helper is decided outside this class; the helper returned here is the one clearAllTables
    // later reaches through getOpenHelper.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  /**
   * Lists the same 22 tables as createAllTables in the same order; observers can only be
   * registered for table names given here, so a new table must be added both here and in the
   * schema methods.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    return new InvalidationTracker(this, "color_category","color_imgs","cate_img_relation","unlock_record","img_classify","bonus_imgs","bonus_linkid","sync_up_task_cache","mywork_imgs","user_progress_cache","img_anl_cache","pl_cache","pay_orders","shared_achieve_analyze","deeplink_analyze","img_watermark","black_imgs","update_imgs","theme_discount","theme_entity","home_collect","home_entity");
  }

  /**
   * Deletes every row from the 22 app tables but keeps the tables themselves and
   * room_master_table, so the next open needs neither recreation nor migration.
   */
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread unless the builder allowed main-thread queries, since
    // the deletes and VACUUM can take a long time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All deletes share one transaction: if any statement throws, setTransactionSuccessful is
      // skipped and endTransaction rolls back, leaving every table as it was before the exception
      // propagates.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `color_category`");
      _db.execSQL("DELETE FROM `color_imgs`");
      _db.execSQL("DELETE FROM `cate_img_relation`");
      _db.execSQL("DELETE FROM `unlock_record`");
      _db.execSQL("DELETE FROM `img_classify`");
      _db.execSQL("DELETE FROM `bonus_imgs`");
      _db.execSQL("DELETE FROM `bonus_linkid`");
      _db.execSQL("DELETE FROM `sync_up_task_cache`");
      _db.execSQL("DELETE FROM `mywork_imgs`");
      _db.execSQL("DELETE FROM `user_progress_cache`");
      _db.execSQL("DELETE FROM `img_anl_cache`");
      _db.execSQL("DELETE FROM `pl_cache`");
      _db.execSQL("DELETE FROM `pay_orders`");
      _db.execSQL("DELETE FROM `shared_achieve_analyze`");
      _db.execSQL("DELETE FROM `deeplink_analyze`");
      _db.execSQL("DELETE FROM `img_watermark`");
      _db.execSQL("DELETE FROM `black_imgs`");
      _db.execSQL("DELETE FROM `update_imgs`");
      _db.execSQL("DELETE FROM `theme_discount`");
      _db.execSQL("DELETE FROM `theme_entity`");
      _db.execSQL("DELETE FROM `home_collect`");
      _db.execSQL("DELETE FROM `home_entity`");
      super.setTransactionSuccessful();
    } finally {
      // In finally so a failed delete still ends the transaction; the checkpoint and VACUUM below
      // run in both the success and the failure case.
      super.endTransaction();
      // A full write-ahead-log checkpoint copies logged pages into the main file before the
      // VACUUM; the cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction; if the caller had an outer transaction open,
      // inTransaction is still true after endTransaction and the space reclaim is skipped instead
      // of throwing.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Double-checked lazy creation: the unlocked read of the volatile field serves every call after
   * the first, and the second check inside synchronized(this) stops two threads that both saw null
   * from each building a CategoryDaoImpl. The lock is the database object, shared by all DAO
   * getters here, so first calls to different getters briefly wait on each other.
   */
  @Override
  public CategoryDao categoryDao() {
    if (imgDao != null) {
      return imgDao;
    } else {
      synchronized(this) {
        if(imgDao == null) {
          imgDao = new CategoryDaoImpl(this);
        }
        // Returned inside the lock so a thread that lost the race gets the instance the winning
        // thread stored.
        return imgDao;
      }
    }
  }

  /**
   * Same pattern as categoryDao, storing a ColorImgDaoImpl in the categoryDao field; every later
   * call returns that same object.
   */
  @Override
  public ImgDao imgDao() {
    if (categoryDao != null) {
      return categoryDao;
    } else {
      synchronized(this) {
        if(categoryDao == null) {
          categoryDao = new ColorImgDaoImpl(this);
        }
        return categoryDao;
      }
    }
  }

  /**
   * Same pattern, storing a CateImgRelationDao_Impl in the field of the same name.
   */
  @Override
  public CateImgRelationDao cateImgRelationDao() {
    if (cateImgRelationDao != null) {
      return cateImgRelationDao;
    } else {
      synchronized(this) {
        if(cateImgRelationDao == null) {
          cateImgRelationDao = new CateImgRelationDao_Impl(this);
        }
        return cateImgRelationDao;
      }
    }
  }

  /**
   * Same pattern, storing an UnlockRecordDaoImpl in the myWorkDao field.
   */
  @Override
  public UnlockRecordDao unlockRecordDao() {
    if (myWorkDao != null) {
      return myWorkDao;
    } else {
      synchronized(this) {
        if(myWorkDao == null) {
          myWorkDao = new UnlockRecordDaoImpl(this);
        }
        return myWorkDao;
      }
    }
  }

  /**
   * Same pattern, storing an ImgClassifyDaoImpl in the unlockRecordDao field.
   */
  @Override
  public ImgClassifyDao imgClassifyDao() {
    if (unlockRecordDao != null) {
      return unlockRecordDao;
    } else {
      synchronized(this) {
        if(unlockRecordDao == null) {
          unlockRecordDao = new ImgClassifyDaoImpl(this);
        }
        return unlockRecordDao;
      }
    }
  }

  /**
   * Same pattern, storing a BonusDaoImpl in the themeDao field.
   */
  @Override
  public BonusDao bonusDao() {
    if (themeDao != null) {
      return themeDao;
    } else {
      synchronized(this) {
        if(themeDao == null) {
          themeDao = new BonusDaoImpl(this);
        }
        return themeDao;
      }
    }
  }

  /**
   * Same pattern, storing a SyncUpTaskCacheDaoImpl in the historyOrderDao field.
   */
  @Override
  public SyncUpTaskCacheDao syncUpTaskCacheDao() {
    if (historyOrderDao != null) {
      return historyOrderDao;
    } else {
      synchronized(this) {
        if(historyOrderDao == null) {
          historyOrderDao = new SyncUpTaskCacheDaoImpl(this);
        }
        return historyOrderDao;
      }
    }
  }

  /**
   * Same pattern, storing a MyWorkDaoImpl in the pLCacheDao field.
   */
  @Override
  public MyWorkDao myWorkDao() {
    if (pLCacheDao != null) {
      return pLCacheDao;
    } else {
      synchronized(this) {
        if(pLCacheDao == null) {
          pLCacheDao = new MyWorkDaoImpl(this);
        }
        return pLCacheDao;
      }
    }
  }

  /**
   * Same pattern, storing a MyWorkImgDaoImpl in the blackImgDao field.
   */
  @Override
  public MyWorkImgDao myWorkImgDao() {
    if (blackImgDao != null) {
      return blackImgDao;
    } else {
      synchronized(this) {
        if(blackImgDao == null) {
          blackImgDao = new MyWorkImgDaoImpl(this);
        }
        return blackImgDao;
      }
    }
  }

  /**
   * Same pattern, storing a UserProgressCacheDaoImpl in the sharedAchieveDao field.
   */
  @Override
  public UserProgressCacheDao userProgressCacheDao() {
    if (sharedAchieveDao != null) {
      return sharedAchieveDao;
    } else {
      synchronized(this) {
        if(sharedAchieveDao == null) {
          sharedAchieveDao = new UserProgressCacheDaoImpl(this);
        }
        return sharedAchieveDao;
      }
    }
  }

  /**
   * Same pattern, storing an ImgAnlCacheDaoImpl in the imgCacheDao field.
   */
  @Override
  public ImgAnlCacheDao imgAnlCacheDao() {
    if (imgCacheDao != null) {
      return imgCacheDao;
    } else {
      synchronized(this) {
        if(imgCacheDao == null) {
          imgCacheDao = new ImgAnlCacheDaoImpl(this);
        }
        return imgCacheDao;
      }
    }
  }

  /**
   * Same pattern, storing a PlCacheDaoImpl in the updateImgDao field.
   */
  @Override
  public PlCacheDao plCacheDao() {
    if (updateImgDao != null) {
      return updateImgDao;
    } else {
      synchronized(this) {
        if(updateImgDao == null) {
          updateImgDao = new PlCacheDaoImpl(this);
        }
        return updateImgDao;
      }
    }
  }

  /**
   * Same pattern, storing a HistoryOrderDaoImpl in the themeDiscountDao field.
   */
  @Override
  public HistoryOrderDao historyOrderDao() {
    if (themeDiscountDao != null) {
      return themeDiscountDao;
    } else {
      synchronized(this) {
        if(themeDiscountDao == null) {
          themeDiscountDao = new HistoryOrderDaoImpl(this);
        }
        return themeDiscountDao;
      }
    }
  }

  /**
   * Same pattern, storing a SharedAchieveAnalyzeDaoImpl in the homeDao field.
   */
  @Override
  public SharedAchieveAnalyzeDao sharedAchieveDao() {
    if (homeDao != null) {
      return homeDao;
    } else {
      synchronized(this) {
        if(homeDao == null) {
          homeDao = new SharedAchieveAnalyzeDaoImpl(this);
        }
        return homeDao;
      }
    }
  }

  /**
   * Same pattern, storing a DeepLinkDaoImpl in the collectionDao field.
   */
  @Override
  public DeepLinkDao deepLinkDao() {
    if (collectionDao != null) {
      return collectionDao;
    } else {
      synchronized(this) {
        if(collectionDao == null) {
          collectionDao = new DeepLinkDaoImpl(this);
        }
        return collectionDao;
      }
    }
  }

  /**
   * Same pattern, storing a WatermarkDaoImpl in the pbnDao field.
   */
  @Override
  public WatermarkDao imgWatermarkDao() {
    if (pbnDao != null) {
      return pbnDao;
    } else {
      synchronized(this) {
        if(pbnDao == null) {
          pbnDao = new WatermarkDaoImpl(this);
        }
        return pbnDao;
      }
    }
  }

  /**
   * Same pattern, storing a BlackImgDaoImpl in the blackImgCacheDao field.
   */
  @Override
  public BlackImgDao blackImgDao() {
    if (blackImgCacheDao != null) {
      return blackImgCacheDao;
    } else {
      synchronized(this) {
        if(blackImgCacheDao == null) {
          blackImgCacheDao = new BlackImgDaoImpl(this);
        }
        return blackImgCacheDao;
      }
    }
  }

  /**
   * Same pattern, storing a HomeDaoImpl in the homeCollectionDao field.
   */
  @Override
  public HomeDao homeDao() {
    if (homeCollectionDao != null) {
      return homeCollectionDao;
    } else {
      synchronized(this) {
        if(homeCollectionDao == null) {
          homeCollectionDao = new HomeDaoImpl(this);
        }
        return homeCollectionDao;
      }
    }
  }

  /**
   * Same pattern, storing an UpdateImgDaoImpl in the themeDiscountCacheDao field.
   */
  @Override
  public UpdateImgDao updateImgDao() {
    if (themeDiscountCacheDao != null) {
      return themeDiscountCacheDao;
    } else {
      synchronized(this) {
        if(themeDiscountCacheDao == null) {
          themeDiscountCacheDao = new UpdateImgDaoImpl(this);
        }
        return themeDiscountCacheDao;
      }
    }
  }

  /**
   * Same pattern, storing a ThemeDiscountDaoImpl in the historyDao field.
   */
  @Override
  public ThemeDiscountDao themeDiscountDao() {
    if (historyDao != null) {
      return historyDao;
    } else {
      synchronized(this) {
        if(historyDao == null) {
          historyDao = new ThemeDiscountDaoImpl(this);
        }
        return historyDao;
      }
    }
  }

  /**
   * Same pattern, storing a ThemeDaoImpl in the unlockDao field; like every getter here, it hands
   * the implementation this database and never replaces the instance once set.
   */
  @Override
  public ThemeDao themeDao() {
    if (unlockDao != null) {
      return unlockDao;
    } else {
      synchronized(this) {
        if(unlockDao == null) {
          unlockDao = new ThemeDaoImpl(this);
        }
        return unlockDao;
      }
    }
  }
}
