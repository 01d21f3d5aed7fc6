/*
 * Runs ResourceUpdater.checkUpdate against the stub server, which is started once for the class.
 * It waits for Prefs to hold the update version, then checks that exactly one updated-image row
 * exists for ID. The row must be absent beforehand, so the final count shows that the check added
 * it.
 */
package com.minovex.business.color.draw.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.Prefs;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The resource hot-update check MainActivity runs: pictures the server lists as updated since the
 * stored version are recorded (so ResourceLoader fetches them again), and the version moves on.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceUpdaterTest {
    private static final String ID = "5e0000000000000000000001";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void updatedPicturesAreRecordedAndTheVersionStored() throws Exception {
        assertTrue(ColorImageRepository.getInstance().getDatabase().updateImgDao().findByImgId(ID).isEmpty());

        // checkUpdate returns before its work is done. The loop polls the version key and idles
        // the main looper so posted callbacks run. It gives up after 10 seconds, and the
        // assertNotNull below then reports the timeout.
        new ResourceUpdater().checkUpdate();
        long end = System.currentTimeMillis() + 10000;
        while (Prefs.getString("update_resource_version") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The version key can appear while other work is still pending. A short extra pause and
        // one more idle let that work finish before the rows are counted.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(Prefs.getString("update_resource_version"));
        assertEquals(1, ColorImageRepository.getInstance().getDatabase().updateImgDao().findByImgId(ID).size());
    }
}
