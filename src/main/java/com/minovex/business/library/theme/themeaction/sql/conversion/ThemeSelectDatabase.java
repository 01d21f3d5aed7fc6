/*
 * Declares the Room database that holds the single ThemeSelectModel table, with
 * ThemeSelectConverters registered for its images column, and hands out one lazily built shared
 * instance through getInstance.
 */
package com.minovex.business.library.theme.themeaction.sql.conversion;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.minovex.PbnApplicationLike;
import com.minovex.business.library.theme.themeaction.sql.dao.ThemeSelectDao;
import com.minovex.business.library.theme.themeaction.sql.model.ThemeSelectModel;

@TypeConverters(value = { ThemeSelectConverters.class })
@Database(entities = {ThemeSelectModel.class}, version = 1, exportSchema = false)
public abstract class ThemeSelectDatabase extends RoomDatabase {
    public abstract ThemeSelectDao getSelectDao();

    private static ThemeSelectDatabase instance;

    public static ThemeSelectDatabase getInstance() {
        if (instance == null) {
            synchronized (ThemeSelectDatabase.class) {
                if (instance == null) {
                    // Built once, under the class lock, on the application context with the file
                    // name "PHONE.db"; allowMainThreadQueries lets the DAO's blocking calls run on
                    // the UI thread without Room throwing.
                    instance = Room.databaseBuilder(PbnApplicationLike.getInstance(), ThemeSelectDatabase.class, "PHONE.db").allowMainThreadQueries().build();
                }
            }
        }
        return instance;
    }
}
