/*
 * Maps HistoryOrderEntity objects to and from the pay_orders table through Room's runtime classes.
 * Writes go through an insertion adapter, an update adapter and a shared delete statement, all
 * built once in the constructor. Each write runs in its own transaction, which is rolled back if
 * the statement throws. Reads build parameterised SQL and bind arguments by position, and the list
 * queries size their placeholder list from the varargs length at call time. Each read walks its
 * cursor, copies all five columns of every row into a new entity, and releases the cursor and
 * pooled query in a finally block.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.entities.HistoryOrderEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class HistoryOrderDaoImpl implements HistoryOrderDao {

    /**
     * Database that every adapter, shared statement and query in this class runs on; each write
     * method begins and ends its own transaction on it.
     */
    private final RoomDatabase database;

    /**
     * Holds the INSERT OR REPLACE statement and binds one entity per execution; both insert and
     * insertAll use it.
     */
    private final EntityInsertionAdapter insertionAdapter;

    /**
     * Only performs the UPDATE keyed on orderId; it defines no delete query.
     */
    private final EntityDeletionOrUpdateAdapter deleteOrUpdateAdapter;

    /**
     * Shared compiled statement for the table wipe, acquired and released around each deleteAll
     * call.
     */
    private final SharedSQLiteStatement deleteAllStatement;

    public HistoryOrderDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<HistoryOrderEntity>(database) {
            @Override
            public String createQuery() {
                // The column order here fixes bind positions 1 to 5 in bind below, so changing one
                // without the other puts values into the wrong columns.
                return "INSERT OR REPLACE INTO `pay_orders`(`orderId`,`goodsId`,`status`,`time`,`retryCount`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryOrderEntity value) {
                // A missing string is bound explicitly as SQL NULL instead of going to bindString;
                // goodsId and status follow the same pattern.
                if (value.getOrderId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getOrderId());
                }
                if (value.getGoodsId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getGoodsId());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getStatus());
                }
                // time and retryCount are bound with bindLong and have no null branch, unlike the
                // string columns.
                stmt.bindLong(4, value.getTime());
                stmt.bindLong(5, value.getRetryCount());
            }
        };
        // The update adapter's handle call runs the statement below once for the given entity and
        // reports how many rows changed.
        this.deleteOrUpdateAdapter = new EntityDeletionOrUpdateAdapter<HistoryOrderEntity>(database) {
            @Override
            public String createQuery() {
                // orderId appears twice: positions 1 to 5 set every column, including orderId
                // itself, and position 6 picks the row, so only a row whose orderId already
                // matches can change.
                return "UPDATE OR REPLACE `pay_orders` SET `orderId` = ?,`goodsId` = ?,`status` = ?,`time` = ?,`retryCount` = ? WHERE `orderId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HistoryOrderEntity value) {
                if (value.getOrderId() == null) {
                stmt.bindNull(1);
                } else {
                stmt.bindString(1, value.getOrderId());
                }
                if(value.getGoodsId() == null) {
                stmt.bindNull(2);
                } else {
                stmt.bindString(2, value.getGoodsId());
                            }
                if (value.getStatus() == null) {
                stmt.bindNull(3);
                } else {
                stmt.bindString(3, value.getStatus());
                            }
                stmt.bindLong(4, value.getTime());
                stmt.bindLong(5, value.getRetryCount());
                // Position 6 repeats orderId for the WHERE clause; when it is null, orderId = NULL
                // matches no row and update returns 0.
                if (value.getOrderId() == null) {
                stmt.bindNull(6);
                } else {
                stmt.bindString(6, value.getOrderId());
                }
            }
        };
        // Compiled once and reused: acquire hands out the statement and release gives it back for
        // the next caller.
        this.deleteAllStatement = new SharedSQLiteStatement(database) {

            @Override
            public String createQuery() {
                final String _query = "delete from pay_orders where 1=1";
                return _query;
            }
        };
    }

    @Override
    public long insert(HistoryOrderEntity historyOrderEntity) {
        // The insert and its success mark share one transaction; if insertAndReturnId throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
        database.beginTransaction();
        try {
            // Returns the row id of the new row; under OR REPLACE a conflicting existing row is
            // removed first and the new row takes its place.
            final long _result = insertionAdapter.insertAndReturnId(historyOrderEntity);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public long[] insertAll(List<HistoryOrderEntity> historyOrderEntities) {
        database.beginTransaction();
        try {
            // All rows go in one transaction, so a failure on any element rolls back the whole
            // list; the returned array holds one row id per list element, in list order.
            final long[] _result = insertionAdapter.insertAndReturnIdsArray(historyOrderEntities);
            database.setTransactionSuccessful();
            return _result;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public int update(HistoryOrderEntity historyOrderEntity) {
        // Starts at 0, so a call that matches no row returns 0.
        int _total = 0;
        database.beginTransaction();
        try {
            // handle binds the entity and returns the number of rows the UPDATE changed.
            _total += deleteOrUpdateAdapter.handle(historyOrderEntity);
            database.setTransactionSuccessful();
            return _total;
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is taken before the transaction begins and given back only after it ends,
        // so it stays with this call for the whole delete.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        database.beginTransaction();
        try {
            // The condition 1=1 is always true, so every row of pay_orders is deleted.
            _stmt.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // Released in the same finally block as endTransaction, so the shared statement goes
            // back even when the delete throws.
            deleteAllStatement.release(_stmt);
        }
    }

    @Override
    public List<HistoryOrderEntity> findByStatus(String status) {
        final String _sql = "select * from pay_orders where status=?";
        // Acquires a pooled query object with one argument slot; the finally block below releases
        // it after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null status is bound as NULL, and status=NULL is never true in SQL, so a null argument
        // yields an empty list.
        if (status == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, status);
        }
        // The query runs without a transaction, unlike the write methods.
        final Cursor _cursor = database.query(_statement);
        try {
            // Column positions are looked up once before the loop; getColumnIndexOrThrow throws if
            // a column is missing, which stops the read before any entity is built.
            final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
            final int _cursorIndexOfGoodsId = _cursor.getColumnIndexOrThrow("goodsId");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfRetryCount = _cursor.getColumnIndexOrThrow("retryCount");
            // Capacity equals the row count, so the list never grows while rows are appended in
            // cursor order; no matching rows gives an empty list.
            final List<HistoryOrderEntity> _result = new ArrayList<HistoryOrderEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final HistoryOrderEntity _item;
                _item = new HistoryOrderEntity();
                final String _tmpOrderId;
                _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                _item.setOrderId(_tmpOrderId);
                final String _tmpGoodsId;
                _tmpGoodsId = _cursor.getString(_cursorIndexOfGoodsId);
                _item.setGoodsId(_tmpGoodsId);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _item.setTime(_tmpTime);
                final int _tmpRetryCount;
                _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                _item.setRetryCount(_tmpRetryCount);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            // The cursor is closed before the query object is released, and both happen even if
            // mapping a row throws.
            _statement.release();
        }
    }

    @Override
    public List<HistoryOrderEntity> findByGoodsIdNotInAndStatus(String status, String... goodsId) {
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        // The SQL is assembled at call time because the number of placeholders depends on how many
        // goodsId values are passed.
        stringBuilder.append("select * from pay_orders where goodsId not in (");
        final int _inputSize = goodsId.length;
        // appendPlaceholders writes one ? per value, separated by commas; for goodsId {g1, g2} the
        // text becomes select * from pay_orders where goodsId not in (?,?) and status=?.
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(")");
        stringBuilder.append(" and status=");
        stringBuilder.append("?");
        final String _sql = stringBuilder.toString();
        // There is one slot per goodsId plus one for status. For two goodsId values the query has
        // 3 slots, with goodsId at 1 and 2 and status at 3. With no goodsId values it has 1 slot
        // and the list reads not in ().
        final int _argCount = 1 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Binds goodsId values in varargs order. A null element is bound as NULL, and a NULL
        // inside a NOT IN list makes the test unknown for every row, so no rows come back.
        for (String _item : goodsId) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // the status placeholder comes after all goodsId placeholders
        _argIndex = 1 + _inputSize;
        if (status == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, status);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
            final int _cursorIndexOfGoodsId = _cursor.getColumnIndexOrThrow("goodsId");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfRetryCount = _cursor.getColumnIndexOrThrow("retryCount");
            final List<HistoryOrderEntity> _result = new ArrayList<HistoryOrderEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final HistoryOrderEntity _entity;
                _entity = new HistoryOrderEntity();
                final String _tmpOrderId;
                _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                _entity.setOrderId(_tmpOrderId);
                final String _tmpGoodsId;
                _tmpGoodsId = _cursor.getString(_cursorIndexOfGoodsId);
                _entity.setGoodsId(_tmpGoodsId);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _entity.setStatus(_tmpStatus);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _entity.setTime(_tmpTime);
                final int _tmpRetryCount;
                _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                _entity.setRetryCount(_tmpRetryCount);
                _result.add(_entity);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<HistoryOrderEntity> findByGoodsIdInAndStatus(String status, String... goodsId) {
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        // Built the same way as the NOT IN query, but IN keeps only rows whose goodsId is one of
        // the passed values.
        stringBuilder.append("select * from pay_orders where goodsId in (");
        final int _inputSize = goodsId.length;
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(") and status=?");
        // The slot count is computed inline as 1 plus the number of goodsId values.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(stringBuilder.toString(), 1 + _inputSize);
        int _argIndex = 1;
        for (String _item : goodsId) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // No reset is needed because after the loop _argIndex equals 1 + goodsId.length, which is
        // exactly the status slot; for two goodsId values it is 3.
        if (status == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, status);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final List<HistoryOrderEntity> _result = new ArrayList<HistoryOrderEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final HistoryOrderEntity _entity = new HistoryOrderEntity();
                // Column indexes are looked up for each row here instead of once before the loop;
                // the values read are the same.
                _entity.setOrderId(_cursor.getString(_cursor.getColumnIndexOrThrow("orderId")));
                _entity.setGoodsId(_cursor.getString(_cursor.getColumnIndexOrThrow("goodsId")));
                _entity.setStatus(_cursor.getString(_cursor.getColumnIndexOrThrow("status")));
                _entity.setTime(_cursor.getLong(_cursor.getColumnIndexOrThrow("time")));
                _entity.setRetryCount(_cursor.getInt(_cursor.getColumnIndexOrThrow("retryCount")));
                _result.add(_entity);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<HistoryOrderEntity> findByStatusNotIn(String... status) {
        StringBuilder stringBuilder = StringUtil.newStringBuilder();
        // Only status values are bound, so the slot count equals the number of values; for {s1,
        // s2} the SQL is select * from pay_orders where status not in(?,?).
        stringBuilder.append("select * from pay_orders where status not in(");
        final int _inputSize = status.length;
        StringUtil.appendPlaceholders(stringBuilder, _inputSize);
        stringBuilder.append(")");
        final String _sql = stringBuilder.toString();
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // A null element makes the NOT IN test unknown for every row, so the result is empty. Rows
        // whose own status is NULL are also left out whenever the list is non-empty.
        for (String _item : status) {
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Like the other reads in this class, the query runs outside a transaction.
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfOrderId = _cursor.getColumnIndexOrThrow("orderId");
            final int _cursorIndexOfGoodsId = _cursor.getColumnIndexOrThrow("goodsId");
            final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            final int _cursorIndexOfTime = _cursor.getColumnIndexOrThrow("time");
            final int _cursorIndexOfRetryCount = _cursor.getColumnIndexOrThrow("retryCount");
            final List<HistoryOrderEntity> _result = new ArrayList<HistoryOrderEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final HistoryOrderEntity _entity;
                _entity = new HistoryOrderEntity();
                final String _tmpOrderId;
                _tmpOrderId = _cursor.getString(_cursorIndexOfOrderId);
                _entity.setOrderId(_tmpOrderId);
                final String _tmpGoodsId;
                _tmpGoodsId = _cursor.getString(_cursorIndexOfGoodsId);
                _entity.setGoodsId(_tmpGoodsId);
                final String _tmpStatus;
                _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                _entity.setStatus(_tmpStatus);
                final long _tmpTime;
                _tmpTime = _cursor.getLong(_cursorIndexOfTime);
                _entity.setTime(_tmpTime);
                final int _tmpRetryCount;
                _tmpRetryCount = _cursor.getInt(_cursorIndexOfRetryCount);
                _entity.setRetryCount(_tmpRetryCount);
                _result.add(_entity);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
