/*
 * Test of PicStatusDbWriter against the app database. The writes land off the test thread, so each
 * check polls imgAnlCacheDao until the expected row appears or about five seconds (100 × 50 ms)
 * pass.
 */
package com.minovex.analyze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.minovex.data.db.entities.ImgAnlCacheEntity;
import com.minovex.data.repository.ColorImageRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The picture funnel as PreviewActivity feeds it: each step is stored once, in order. */
@RunWith(RobolectricTestRunner.class)
public class PicStatusDbWriterTest {

    @Test
    public void stepsAreKeptOncePerPictureInOrder() throws Exception {
        PicStatusDbWriter.markLoaded("pic-9", null);
        PicStatusDbWriter.markStarted("pic-9", "animal");
        // A repeated identical start; the assertion below still expects finish state 3, so the
        // duplicate must not change the end result.
        PicStatusDbWriter.markStarted("pic-9", "animal");
        PicStatusDbWriter.markLoaded("pic-9", "animal");
        List<ImgAnlCacheEntity> rows = ColorImageRepository.getInstance().getDatabase().imgAnlCacheDao().getById("pic-9");
        // Keeps re-reading until the row exists and its finish state has reached 3, the value
        // expected after start followed by load.
        for (int i = 0; i < 100 && (rows.isEmpty() || rows.get(0).getFinishState() != 3); i++) {
            Thread.sleep(50);
            rows = ColorImageRepository.getInstance().getDatabase().imgAnlCacheDao().getById("pic-9");
        }
        assertEquals(3, rows.get(0).getFinishState());
        // A load without a start leaves no row (the executor runs the steps in order).
        PicStatusDbWriter.markLoaded("pic-10", null);
        // pic-11 serves as a marker. Once its row appears, the earlier pic-10 step has already
        // run, so the empty check on pic-10 below does not race the executor.
        PicStatusDbWriter.markStarted("pic-11", null);
        for (int i = 0; i < 100 && ColorImageRepository.getInstance().getDatabase().imgAnlCacheDao().getById("pic-11").isEmpty(); i++) Thread.sleep(50);
        assertFalse("pic-11 never stored", ColorImageRepository.getInstance().getDatabase().imgAnlCacheDao().getById("pic-11").isEmpty());
        assertTrue(ColorImageRepository.getInstance().getDatabase().imgAnlCacheDao().getById("pic-10").isEmpty());
    }
}
