/*
 * Implements ThemeSelectDao directly on a RoomDatabase. The constructor builds one
 * prepared-statement adapter each for insert, delete and update, and each write runs its adapter
 * inside its own transaction. The read methods run raw queries and map each cursor row back into a
 * ThemeSelectModel, decoding the images JSON through ThemeSelectConverters, the same converter the
 * writes use to encode it. Bind positions in each adapter must match the placeholders in the SQL
 * that adapter returns.
 */
package com.minovex.business.library.theme.themeaction.sql.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.business.library.theme.themeaction.sql.conversion.ThemeSelectConverters;
import com.minovex.business.library.theme.themeaction.sql.model.ThemeSelectModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ThemeSelectDaoImpl implements ThemeSelectDao {
	/**
	 * The shared database passed in by ThemeSelectDatabase_Impl; it provides transactions and
	 * queries, and each adapter is handed it too.
	 */
	private final RoomDatabase __db;

	private final EntityInsertionAdapter __insertionAdapterOfThemeSelectModel;

	private final EntityDeletionOrUpdateAdapter __deletionAdapterOfThemeSelectModel;

	private final EntityDeletionOrUpdateAdapter __updateAdapterOfThemeSelectModel;

	public ThemeSelectDaoImpl(RoomDatabase __db) {
		this.__db = __db;
		this.__insertionAdapterOfThemeSelectModel = new EntityInsertionAdapter<ThemeSelectModel>(__db) {
			@Override
			public String createQuery() {
				// nullif turns an id of 0 into NULL, so a new model with id 0 gets the next
				// AUTOINCREMENT key, while a model with id 5 replaces row 5 whole; themeid has no
				// unique constraint, so two new models with the same themeid make two rows.
				return "INSERT OR REPLACE INTO `THEMESELECTMODEL`(`id`,`themeid`,`size`,`images`) VALUES (nullif(?, 0),?,?,?)";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, ThemeSelectModel value) {
				stmt.bindLong(1, value.getId());
				if (value.getThemeId() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.getThemeId());
				}
				stmt.bindLong(3, value.getSize());
				final String _tmp;
				// The images list is encoded the same way the read path decodes it; a null string
				// result is bound as SQL NULL.
				_tmp = ThemeSelectConverters.toJsonImages(value.getImages());
				if (_tmp == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, _tmp);
				}
			}
		};
		this.__deletionAdapterOfThemeSelectModel = new EntityDeletionOrUpdateAdapter<ThemeSelectModel>(__db) {
			@Override
			public String createQuery() {
				return "DELETE FROM `THEMESELECTMODEL` WHERE `id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, ThemeSelectModel value) {
				stmt.bindLong(1, value.getId());
			}
		};
		this.__updateAdapterOfThemeSelectModel = new EntityDeletionOrUpdateAdapter<ThemeSelectModel>(__db) {
			@Override
			public String createQuery() {
				// The id is bound twice, once as the new value and once in the WHERE clause, so
				// the row keeps its key; a model whose id matches no row changes nothing.
				return "UPDATE OR ABORT `THEMESELECTMODEL` SET `id` = ?,`themeid` = ?,`size` = ?,`images` = ? WHERE `id` = ?";
			}

			@Override
			public void bind(SupportSQLiteStatement stmt, ThemeSelectModel value) {
				stmt.bindLong(1, value.getId());
				if (value.getThemeId() == null) {
					stmt.bindNull(2);
				} else {
					stmt.bindString(2, value.getThemeId());
				}
				stmt.bindLong(3, value.getSize());
				final String _tmp;
				_tmp = ThemeSelectConverters.toJsonImages(value.getImages());
				if (_tmp == null) {
					stmt.bindNull(4);
				} else {
					stmt.bindString(4, _tmp);
				}
				stmt.bindLong(5, value.getId());
			}
		};
	}

	@Override
	public void insert(final ThemeSelectModel model) {
		// If the insert throws, setTransactionSuccessful is never reached, so endTransaction rolls
		// the write back.
		__db.beginTransaction();
		try {
			__insertionAdapterOfThemeSelectModel.insert(model);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void delete(final ThemeSelectModel model) {
		__db.beginTransaction();
		try {
			__deletionAdapterOfThemeSelectModel.handle(model);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public void update(final ThemeSelectModel model) {
		__db.beginTransaction();
		try {
			__updateAdapterOfThemeSelectModel.handle(model);
			__db.setTransactionSuccessful();
		} finally {
			__db.endTransaction();
		}
	}

	@Override
	public List<ThemeSelectModel> getAll() {
		final String _sql = "SELECT * FROM THEMESELECTMODEL";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
		final Cursor _cursor = __db.query(_statement);
		try {
			final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
			final int _cursorIndexOfThemeId = _cursor.getColumnIndexOrThrow("themeid");
			final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
			final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
			// The cursor count only sizes the list up front; rows are still added one by one as
			// the cursor advances.
			final List<ThemeSelectModel> _result = new ArrayList<ThemeSelectModel>(_cursor.getCount());
			while (_cursor.moveToNext()) {
				final ThemeSelectModel _item;
				final String _tmpThemeId;
				_tmpThemeId = _cursor.getString(_cursorIndexOfThemeId);
				final int _tmpSize;
				_tmpSize = _cursor.getInt(_cursorIndexOfSize);
				// Each row is rebuilt through the two-argument constructor and then given its id
				// and images, because ThemeSelectModel has no constructor that takes them.
				_item = new ThemeSelectModel(_tmpThemeId,_tmpSize);
				final int _tmpId;
				_tmpId = _cursor.getInt(_cursorIndexOfId);
				_item.setId(_tmpId);
				final List<ThemeSelectModel.ImageItem> _tmpImages;
				final String _tmp;
				_tmp = _cursor.getString(_cursorIndexOfImages);
				_tmpImages = ThemeSelectConverters.fromJsonImages(_tmp);
				_item.setImages(_tmpImages);
				_result.add(_item);
			}
			return _result;
		} finally {
			// The cursor is closed and the pooled statement released even when mapping throws, so
			// neither is left open.
			_cursor.close();
			_statement.release();
		}
	}

	@Override
	public ThemeSelectModel findByThemeId(final String id) {
		final String _sql = "SELECT * FROM THEMESELECTMODEL WHERE themeid=?";
		final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
		int _argIndex = 1;
		// A null id binds SQL NULL, and themeid=NULL is never true in SQL, so findByThemeId(null)
		// returns null even when rows have a null themeid.
		if (id == null) {
			_statement.bindNull(_argIndex);
		} else {
			_statement.bindString(_argIndex, id);
		}
		final Cursor _cursor = __db.query(_statement);
		try {
			final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
			final int _cursorIndexOfThemeId = _cursor.getColumnIndexOrThrow("themeid");
			final int _cursorIndexOfSize = _cursor.getColumnIndexOrThrow("size");
			final int _cursorIndexOfImages = _cursor.getColumnIndexOrThrow("images");
			final ThemeSelectModel _result;
			// Only the first row is mapped; when several rows share the themeid, the others are
			// ignored.
			if(_cursor.moveToFirst()) {
				final String _tmpThemeId;
				_tmpThemeId = _cursor.getString(_cursorIndexOfThemeId);
				final int _tmpSize;
				_tmpSize = _cursor.getInt(_cursorIndexOfSize);
				_result = new ThemeSelectModel(_tmpThemeId,_tmpSize);
				final int _tmpId;
				_tmpId = _cursor.getInt(_cursorIndexOfId);
				_result.setId(_tmpId);
				final List<ThemeSelectModel.ImageItem> _tmpImages;
				final String _tmp;
				_tmp = _cursor.getString(_cursorIndexOfImages);
				_tmpImages = ThemeSelectConverters.fromJsonImages(_tmp);
				_result.setImages(_tmpImages);
			} else {
				_result = null;
			}
			return _result;
		} finally {
			_cursor.close();
			_statement.release();
		}
	}
}
