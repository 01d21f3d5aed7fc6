/*
 * Implements the mywork_imgs lookup by building an IN query with one placeholder per requested id
 * and binding the ids. It then reads the six selected columns of every matching row into new
 * MyWorkImgEntity objects. The read runs inside a transaction that is marked successful only after
 * all rows are copied.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.StringUtil;

import com.minovex.data.db.entities.MyWorkImgEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MyWorkImgDaoImpl implements MyWorkImgDao {

    /**
     * Database used both for the query and for the transaction that wraps it.
     */
    private final RoomDatabase database;

    public MyWorkImgDaoImpl(RoomDatabase database) {
        this.database = database;
    }

    @Override
    public List<MyWorkImgEntity> findByIds(String[] ids) {
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        // Only six named columns are selected, so the cursor holds just these six and each entity
        // is filled from them alone.
        stringBuilder.append("select id, artifact, quotes, state ,progress,firstModified from mywork_imgs where id in (");
        final int _inputSize = ids.length;
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(")");
        final String _sql = stringBuilder.toString();
        // There is one slot per id: for ids {a, b, c} the SQL ends in id in (?,?,?) and the query
        // has 3 slots. An empty array gives id in () with no slots.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        for (String _item : ids) {
            // Null ids are bound as NULL, which equals no row, so they add nothing to the result.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Arguments are bound before the transaction starts, so the transaction covers only
        // running the query and copying rows.
        database.beginTransaction();
        try {
            final Cursor _cursor = database.query(_statement);
            try {
                final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                final int _cursorIndexOfArtifact = _cursor.getColumnIndexOrThrow("artifact");
                final int _cursorIndexOfQuotes = _cursor.getColumnIndexOrThrow("quotes");
                final int _cursorIndexOfState = _cursor.getColumnIndexOrThrow("state");
                final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("progress");
                final int _cursorIndexOfFirstModified = _cursor.getColumnIndexOrThrow("firstModified");
                final List<MyWorkImgEntity> _result = new ArrayList<MyWorkImgEntity>(_cursor.getCount());
                while(_cursor.moveToNext()) {
                    final MyWorkImgEntity _entity;
                    _entity = new MyWorkImgEntity();
                    final String _tmpId;
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                    _entity.setId(_tmpId);
                    final String _tmpArtifact;
                    _tmpArtifact = _cursor.getString(_cursorIndexOfArtifact);
                    _entity.setArtifact(_tmpArtifact);
                    final String _tmpQuotes;
                    _tmpQuotes = _cursor.getString(_cursorIndexOfQuotes);
                    _entity.setQuotes(_tmpQuotes);
                    final int _tmpState;
                    _tmpState = _cursor.getInt(_cursorIndexOfState);
                    _entity.setState(_tmpState);
                    final int _tmpProgress;
                    _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
                    _entity.setProgress(_tmpProgress);
                    final long _tmpFirstModified;
                    _tmpFirstModified = _cursor.getLong(_cursorIndexOfFirstModified);
                    _entity.setFirstModified(_tmpFirstModified);
                    _result.add(_entity);
                }
                // Marked successful only after every row is copied; if reading throws,
                // endTransaction in the outer finally closes the transaction without this mark.
                database.setTransactionSuccessful();
                return _result;
            } finally {
                // The inner finally closes the cursor and releases the query before the outer
                // finally ends the transaction.
                _cursor.close();
                _statement.release();
            }
        } finally {
            database.endTransaction();
        }
    }
}
