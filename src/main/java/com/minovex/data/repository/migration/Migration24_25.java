/*
 * Moves the schema from version 24 to 25 by adding a nullable packId text column to mywork_imgs;
 * existing rows read NULL, and a failure is printed then rethrown.
 */
package com.minovex.data.repository.migration;

import androidx.annotation.NonNull;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class Migration24_25 extends Migration {


    public Migration24_25() {
        super(24, 25);
    }

    @Override
    public void migrate(@NonNull SupportSQLiteDatabase database) {
        try {
            database.execSQL("ALTER TABLE `mywork_imgs` ADD `packId` TEXT");
        }catch (Exception e){
            e.printStackTrace();
            throw e;
        }
    }
}
