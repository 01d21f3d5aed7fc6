/*
 * Writes a MyWorkEntity through the myWork DAO of the repository's database and reads it back by
 * id. The artifact string and the int array lotLv both survive the round trip.
 * countFinishedBetween(1000, 2000) counts the row, which has state 2 and a lastModified of 1500,
 * inside that window.
 */
package com.minovex.data.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.repository.ColorImageRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ColorDatabaseTest {

    @Test
    public void aWorkWrittenByTheDaoIsReadBack() {
        // pbn.db is opened by the repository's own builder, with all its migrations.
        ColorDatabase db = ColorImageRepository.getInstance().getDatabase();
        MyWorkEntity work = new MyWorkEntity();
        work.setId("work-1");
        work.setState(2);
        work.setArtifact("http://127.0.0.1/a.png");
        work.setLastModified(1500L);
        // An int array column has to be stored and read back intact, which the assertArrayEquals
        // below checks.
        work.setLotLv(new int[]{3, 4});
        db.myWorkDao().insert(work);

        List<MyWorkEntity> read = db.myWorkDao().getById("work-1");
        assertEquals(1, read.size());
        assertEquals("http://127.0.0.1/a.png", read.get(0).getArtifact());
        assertArrayEquals(new int[]{3, 4}, read.get(0).getLotLv());
        assertEquals(1, db.myWorkDao().countFinishedBetween(1000L, 2000L));
    }
}
