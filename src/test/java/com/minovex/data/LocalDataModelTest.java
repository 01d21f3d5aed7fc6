/*
 * Inserts a work through LocalDataModel, then empties the myWork table directly through the DAO,
 * bypassing the backup. Reading through LocalDataModel afterwards returns the work again. The
 * table then holds exactly one row with that id, so the restore also wrote the row back.
 */
package com.minovex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.repository.ColorImageRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** My works: kept in pbn.db and in the backup file; a lost database is restored from the backup. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataModelTest {

    @Test
    public void lostDatabaseIsRestoredFromTheBackup() {
        MyWorkEntity work = new MyWorkEntity();
        work.setId("work-backup-1");
        work.setType(1);
        work.setSizeType(1);
        work.setLastModified(42L);
        LocalDataModel.INSTANCE.insert(work);

        ColorImageRepository.getInstance().getDatabase().myWorkDao().deleteAll();
        List<MyWorkEntity> read = LocalDataModel.INSTANCE.getAllByTimeDesc(new String[0]);

        boolean restored = false;
        // The read may contain other works, so the test searches for the id instead of checking
        // the list size.
        for (MyWorkEntity w : read) restored |= "work-backup-1".equals(w.getId());
        assertTrue(restored);
        assertEquals(1, ColorImageRepository.getInstance().getDatabase().myWorkDao().getById("work-backup-1").size());
    }
}
