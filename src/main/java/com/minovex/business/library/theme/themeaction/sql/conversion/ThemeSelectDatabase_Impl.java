/*
 * Implements ThemeSelectDatabase on Room's runtime. createOpenHelper supplies the callbacks that
 * create, drop, open and check the THEMESELECTMODEL table. createInvalidationTracker watches that
 * table, and getSelectDao shares one ThemeSelectDaoImpl. The schema in validateMigration and
 * createAllTables must stay in step with ThemeSelectModel and with the SQL in ThemeSelectDaoImpl.
 */
package com.minovex.business.library.theme.themeaction.sql.conversion;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.minovex.business.library.theme.themeaction.sql.dao.ThemeSelectDao;
import com.minovex.business.library.theme.themeaction.sql.dao.ThemeSelectDaoImpl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class ThemeSelectDatabase_Impl extends ThemeSelectDatabase {
	
	/**
	 * Volatile, so the unlocked read in getSelectDao sees a fully built DAO once another thread
	 * has set it.
	 */
	private volatile ThemeSelectDao _selectDao;
	
	@Override
	protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
		final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
			@Override
			public void createAllTables(SupportSQLiteDatabase _db) {
				// Column names and types mirror ThemeSelectModel; id is AUTOINCREMENT, so an
				// insert that passes NULL for id gets a fresh key.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `THEMESELECTMODEL` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `themeid` TEXT, `size` INTEGER NOT NULL, `images` TEXT)");
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// Records the schema identity hash, the same value passed to RoomOpenHelper below,
				// so later opens can check that the file matches this schema.
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4dbe98f0a648fc2bf3d9e19cb836750f\")");
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase _db) {
				_db.execSQL("DROP TABLE IF EXISTS `THEMESELECTMODEL`");
			}

			@Override
			protected void onCreate(SupportSQLiteDatabase _db) {
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onCreate(_db);
					}
				}
			}

			@Override
			public void onOpen(SupportSQLiteDatabase _db) {
				// The database reference is stored before the invalidation tracker is set up and
				// before user callbacks run, so both can use it.
				mDatabase = _db;
				internalInitInvalidationTracker(_db);
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onOpen(_db);
					}
				}
			}

			@Override
			protected void validateMigration(SupportSQLiteDatabase _db) {
				// Expected table: id is a non-null INTEGER at primary key position 1, themeid and
				// images are nullable TEXT, size is a non-null INTEGER, and there are no foreign
				// keys or indices.
				final HashMap<String, TableInfo.Column> _columnsTHEMESELECTMODEL = new HashMap<String, TableInfo.Column>(4);
				_columnsTHEMESELECTMODEL.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
				_columnsTHEMESELECTMODEL.put("themeid", new TableInfo.Column("themeid", "TEXT", false, 0));
				_columnsTHEMESELECTMODEL.put("size", new TableInfo.Column("size", "INTEGER", true, 0));
				_columnsTHEMESELECTMODEL.put("images", new TableInfo.Column("images", "TEXT", false, 0));
				final HashSet<TableInfo.ForeignKey> _foreignKeysTHEMESELECTMODEL = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesTHEMESELECTMODEL = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoTHEMESELECTMODEL = new TableInfo("THEMESELECTMODEL", _columnsTHEMESELECTMODEL, _foreignKeysTHEMESELECTMODEL, _indicesTHEMESELECTMODEL);
				final TableInfo _existingTHEMESELECTMODEL = TableInfo.read(_db, "THEMESELECTMODEL");
				// Any difference, for example a missing images column, throws, and the message
				// carries both table descriptions, so a bad migration stops the open.
				if (! _infoTHEMESELECTMODEL.equals(_existingTHEMESELECTMODEL)) {
					throw new IllegalStateException("Migration didn't properly handle THEMESELECTMODEL(com.minovex.business.library.theme.themeaction.sql.model.ThemeSelectModel).\n"
							+ " Expected:\n" + _infoTHEMESELECTMODEL + "\n"
							+ " Found:\n" + _existingTHEMESELECTMODEL);
				}
			}
		}, "4dbe98f0a648fc2bf3d9e19cb836750f", "357f3085bb40b47d4d7ca98c2086628c");
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
				.name(configuration.name)
				.callback(_openCallback)
				.build();
		final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override
	protected InvalidationTracker createInvalidationTracker() {
		return new InvalidationTracker(this, "THEMESELECTMODEL");
	}

	@Override
	public void clearAllTables() {
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			super.beginTransaction();
			_db.execSQL("DELETE FROM `THEMESELECTMODEL`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
			// The checkpoint runs after the transaction ends, and VACUUM is skipped while an outer
			// transaction is still open, because SQLite refuses to vacuum inside one.
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	@Override
	public ThemeSelectDao getSelectDao() {
		// Double-checked creation: once the DAO is set, the fast path skips the lock, and the
		// second null check under the lock keeps two threads from building separate DAOs.
		if (_selectDao != null) {
			return _selectDao;
		} else {
			synchronized(this) {
				if(_selectDao == null) {
					_selectDao = new ThemeSelectDaoImpl(this);
				}
				return _selectDao;
			}
		}
	}
}
