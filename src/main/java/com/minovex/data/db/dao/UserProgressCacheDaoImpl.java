/*
 * Implements the user-progress cache DAO by hand against a RoomDatabase. The constructor builds
 * one insertion adapter and two shared delete statements that later calls reuse. Each public
 * method begins a transaction and marks it successful only after its statement completes. It ends
 * the transaction in a finally block, so a thrown exception rolls the work back. Statements taken
 * from the shared holders or the query pool are handed back after use.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.entities.UserProgressCacheEntity;

import java.util.ArrayList;
import java.util.List;

public final class UserProgressCacheDaoImpl implements UserProgressCacheDao
{
    private final RoomDatabase database;

    private final EntityInsertionAdapter insertionAdapterOfUserProgressCache;

    private final SharedSQLiteStatement deleteByIdStatement;

    private final SharedSQLiteStatement deleteAllStatement;

    public UserProgressCacheDaoImpl(RoomDatabase database)
    {
        this.database = database;
        this.insertionAdapterOfUserProgressCache = new EntityInsertionAdapter<UserProgressCacheEntity>(database)
        {
            @Override
            public String createQuery()
            {
                // INSERT OR ABORT makes a row that breaks a table constraint fail with an
                // exception, and insertAll then rolls back the earlier rows of the same list as
                // well.
                return "INSERT OR ABORT INTO `user_progress_cache`(`id`,`progress`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserProgressCacheEntity value)
            {
                bindValues(stmt, value);
            }

            public void bindValues(SupportSQLiteStatement stmt, UserProgressCacheEntity value)
            {
                // Bind positions 1 and 2 follow the column order in the INSERT text; null fields
                // are bound as SQL NULL rather than passed to bindString.
                if (value.getId() == null)
                {
                    stmt.bindNull(1);
                } else
                {
                    stmt.bindString(1, value.getId());
                }
                if (value.getProgress() == null)
                {
                    stmt.bindNull(2);
                } else
                {
                    stmt.bindString(2, value.getProgress());
                }
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database)
        {
            @Override
            public String createQuery()
            {
                String query = "delete from user_progress_cache where id=?";
                return query;
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database)
        {
            @Override
            public String createQuery()
            {
                String query = "delete from user_progress_cache where 1=1";
                return query;
            }
        };
    }

    @Override
    public void insertAll(List<UserProgressCacheEntity> l)
    {
        // The whole list goes in as one transaction: if any row throws, setTransactionSuccessful
        // is skipped and endTransaction discards every row of the list, while an empty list simply
        // commits nothing.
        this.database.beginTransaction();
        try
        {
            this.insertionAdapterOfUserProgressCache.insert(l);
            this.database.setTransactionSuccessful();
        } finally
        {
            this.database.endTransaction();
        }
    }

    @Override
    public int deleteById(String id)
    {
        int result;
        // The shared statement is acquired before the transaction begins and released in finally
        // after the transaction ends, so it goes back to its holder even when execution throws.
        SupportSQLiteStatement stmt = this.deleteByIdStatement.acquire();
        this.database.beginTransaction();
        try
        {
            // A null id binds NULL, and since id=NULL is never true in SQL, nothing is deleted and
            // the method returns 0.
            if (id == null)
            {
                stmt.bindNull(1);
            } else
            {
                stmt.bindString(1, id);
            }
            // executeUpdateDelete yields the deleted row count, for example 1 when one row had
            // this id and 0 when none did.
            result = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally
        {
            this.database.endTransaction();
            this.deleteByIdStatement.release(stmt);
        }
        return result;
    }

    @Override
    public int deleteAll()
    {
        int result;
        SupportSQLiteStatement stmt = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try
        {
            result = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally
        {
            this.database.endTransaction();
            this.deleteAllStatement.release(stmt);
        }
        return result;
    }

    @Override
    public List<UserProgressCacheEntity> selectById(String id)
    {
        String sql = "select * from user_progress_cache where id=?";
        // A pooled query with one bind slot, released in the inner finally only after the cursor
        // is closed.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
        if (id == null)
        {
            _statement.bindNull(1);
        } else
        {
            _statement.bindString(1, id);
        }
        // The read runs inside a transaction, matching the @Transaction on the interface method;
        // the outer finally ends it even if mapping fails.
        this.database.beginTransaction();
        try
        {
            Cursor cursor = this.database.query(_statement);
            try
            {
                // getColumnIndexOrThrow throws if the result lacks a column, which leaves the
                // transaction unmarked.
                int _cursorIndexOfId = cursor.getColumnIndexOrThrow("id");
                int _cursorIndexOfProgress = cursor.getColumnIndexOrThrow("progress");
                // The list is presized to the row count; an id with no match yields an empty list,
                // not null.
                List<UserProgressCacheEntity> _result = new ArrayList<UserProgressCacheEntity>(cursor.getCount());
                while (cursor.moveToNext())
                {
                    UserProgressCacheEntity _item = new UserProgressCacheEntity();
                    String tmp = cursor.getString(_cursorIndexOfId);
                    _item.setId(tmp);
                    String tmp_1 = cursor.getString(_cursorIndexOfProgress);
                    _item.setProgress(tmp_1);
                    _result.add(_item);
                }
                this.database.setTransactionSuccessful();
                return _result;
            } finally
            {
                cursor.close();
                _statement.release();
            }
        } finally
        {
            this.database.endTransaction();
        }
    }
}
