/*
 * Takes the schema from version 25 to 26 by adding a nullable albumId text column to mywork_imgs;
 * the statement runs directly and any exception is printed and rethrown.
 */
package com.minovex.data.repository.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration25_26 extends Migration {


    public Migration25_26() {
        super(25, 26);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        try {
            database.execSQL("ALTER TABLE `mywork_imgs` ADD `albumId` TEXT");
        }catch (Exception e){
            e.printStackTrace();
            throw e;
        }
    }
}
