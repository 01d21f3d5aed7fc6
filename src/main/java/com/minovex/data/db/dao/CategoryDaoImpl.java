/*
 * Implements the CategoryDao operations by hand on a RoomDatabase. It covers a bulk upsert of
 * category rows, emptying the table, and two reads that map cursor rows back into CategoryEntity
 * objects. The constructor prepares one insertion adapter and one reusable delete statement, which
 * the write methods borrow; each read acquires a pooled RoomSQLiteQuery per call. Every method
 * opens its own transaction and ends it in a finally block, so a thrown exception leaves it
 * unmarked and it rolls back.
 */
package com.minovex.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.minovex.data.db.Converters;
import com.minovex.data.db.entities.CategoryEntity;

import java.util.ArrayList;
import java.util.List;

public final class CategoryDaoImpl implements CategoryDao {
    private final RoomDatabase database;
    /**
     * Holds the INSERT OR REPLACE statement, so an entity whose id already exists replaces the
     * stored row.
     */
    private final EntityInsertionAdapter insertionAdapter;
    /**
     * Shared DELETE statement; every use must pair acquire with release so the compiled statement
     * can be reused.
     */
    private final SharedSQLiteStatement deleteStatement;

    public CategoryDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<CategoryEntity>(database) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `color_category`(`id`,`name`,`pos`,`isDaily`,`alias`,`split_flag`,`origin_id`) VALUES (?,?,?,?,?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, CategoryEntity value) {
                // bindString does not take null, so each nullable text field binds NULL through
                // its own branch.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }

                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }

                // pos and split_flag are primitive values bound as longs with no null branch;
                // isDaily is bound as the integer Converters.fromBoolean returns.
                stmt.bindLong(3, value.getPos());
                stmt.bindLong(4, Converters.fromBoolean(value.isDaily()));
                if (value.getAlias() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getAlias());
                }

                stmt.bindLong(6, value.getSplitFlag());
                if (value.getOriginId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getOriginId());
                }

            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            public String createQuery() {
                // WHERE 1=1 matches every row, so this empties the table.
                return "DELETE FROM COLOR_CATEGORY WHERE 1=1";
            }
        };
    }

    @Override
    public long[] insertAll(List<CategoryEntity> categories) {
        // The whole list is written in one transaction: if any row throws, nothing is marked
        // successful and earlier rows of the batch roll back too. The array holds one row id per
        // entity in list order, so three entities give a long[3].
        this.database.beginTransaction();

        long[] ids;
        try {
            ids = this.insertionAdapter.insertAndReturnIdsArray(categories);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return ids;
    }

    @Override
    public int clearCategories() {
        // The statement is acquired before the transaction and released in finally after
        // endTransaction, even if the delete throws; the result is the number of rows removed, 0
        // for an empty table.
        SupportSQLiteStatement stmt = this.deleteStatement.acquire();
        this.database.beginTransaction();

        int deletedCount;
        try {
            deletedCount = stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteStatement.release(stmt);
        }

        return deletedCount;
    }

    @Override
    public List<CategoryEntity> findAllByPosDesc() {
        // Largest pos comes first; rows with equal pos have no fixed order, since nothing else is
        // sorted on.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("select * from COLOR_CATEGORY order by pos desc", 0);
        this.database.beginTransaction();

        try {
            Cursor data = this.database.query(sql);

            try {
                // Column positions are looked up once by name; a missing column throws, and the
                // finally blocks still close the cursor, release the query and end the transaction
                // without committing.
                int idColumnIndex = data.getColumnIndexOrThrow("id");
                int nameColumnIndex = data.getColumnIndexOrThrow("name");
                int posColumnIndex = data.getColumnIndexOrThrow("pos");
                int isDailyColumnIndex = data.getColumnIndexOrThrow("isDaily");
                int aliasColumnIndex = data.getColumnIndexOrThrow("alias");
                int splitFlagColumnIndex = data.getColumnIndexOrThrow("split_flag");
                int originIdColumnIndex = data.getColumnIndexOrThrow("origin_id");
                // Presized from the row count; an empty table gives an empty list, not null.
                List<CategoryEntity> result = new ArrayList(data.getCount());

                while (data.moveToNext()) {
                    CategoryEntity category = new CategoryEntity();
                    category.setId(data.getString(idColumnIndex));
                    category.setName(data.getString(nameColumnIndex));
                    category.setPos(data.getInt(posColumnIndex));
                    category.setDaily(Converters.toBoolean(data.getInt(isDailyColumnIndex)));
                    category.setAlias(data.getString(aliasColumnIndex));
                    category.setSplitFlag(data.getInt(splitFlagColumnIndex));
                    category.setOriginId(data.getString(originIdColumnIndex));
                    result.add(category);
                }

                this.database.setTransactionSuccessful();
                return result;
            } finally {
                data.close();
                sql.release();
            }
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public List<CategoryEntity> findDailyCategories() {
        // Matches only rows whose stored isDaily is exactly 1, with no ORDER BY; the mapping
        // matches findAllByPosDesc.
        RoomSQLiteQuery sql = RoomSQLiteQuery.acquire("select * from COLOR_CATEGORY WHERE isDaily == 1", 0);
        this.database.beginTransaction();

        try {
            Cursor data = this.database.query(sql);

            try {
                int idColumnIndex = data.getColumnIndexOrThrow("id");
                int nameColumnIndex = data.getColumnIndexOrThrow("name");
                int posColumnIndex = data.getColumnIndexOrThrow("pos");
                int isDailyColumnIndex = data.getColumnIndexOrThrow("isDaily");
                int aliasColumnIndex = data.getColumnIndexOrThrow("alias");
                int splitFlagColumnIndex = data.getColumnIndexOrThrow("split_flag");
                int originIdColumnIndex = data.getColumnIndexOrThrow("origin_id");
                List<CategoryEntity> result = new ArrayList(data.getCount());

                while (data.moveToNext()) {
                    CategoryEntity category = new CategoryEntity();
                    category.setId(data.getString(idColumnIndex));
                    category.setName(data.getString(nameColumnIndex));
                    category.setPos(data.getInt(posColumnIndex));
                    category.setDaily(Converters.toBoolean(data.getInt(isDailyColumnIndex)));
                    category.setAlias(data.getString(aliasColumnIndex));
                    category.setSplitFlag(data.getInt(splitFlagColumnIndex));
                    category.setOriginId(data.getString(originIdColumnIndex));
                    result.add(category);
                }

                this.database.setTransactionSuccessful();
                return result;
            } finally {
                data.close();
                sql.release();
            }
        } finally {
            this.database.endTransaction();
        }

    }
}
