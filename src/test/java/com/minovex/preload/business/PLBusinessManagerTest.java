/*
 * Runs the preload end to end against StubServer and then checks the cache layer alone. The first
 * test fakes the user's start day, a connected Wi-Fi network and free storage, then starts
 * PLBusinessManager and polls until it stops running. It then reads the cached rows from the
 * repository's database and loads one entry through PreloadCacheManager. The second test commits
 * rows straight to the cache to check how failed copies count against the size cap. Both tests
 * share the PreloadCacheManager and PLBusinessManager singletons.
 */
package com.minovex.preload.business;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.minovex.data.db.entities.PLCacheEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.preload.PreloadSettings;
import com.minovex.preload.cache.PreloadCacheEntry;
import com.minovex.preload.cache.PreloadCacheManager;
import com.minovex.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** Preload as MainActivity starts it once switched on: the "new" pictures of today and tomorrow cached on Wi-Fi. */
@RunWith(RobolectricTestRunner.class)
public class PLBusinessManagerTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void newPicturesOfTheUsersDayAreDownloadedIntoTheCache() throws Exception {
        // Set directly rather than through the property, because the repository may already have
        // been loaded by another test class and read its base URL then.
        ColorImageRepository.baseUrl = StubServer.baseUrl();
        // The user is on day 7, so the "new" pictures of days 7 and 8 are due.
        UserTimestamp.setFirstCreateTime(System.currentTimeMillis() - 7 * 86_400_000L);
        // The connectivity shadow is told that a Wi-Fi network is connected, since the preload
        // only caches on Wi-Fi.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // 4 GB free for the cache, and the switch SplashActivity leaves off.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getCacheDir(), 2_000_000, 1_000_000, 1_000_000);
        PreloadSettings.enabled = true;

        PLBusinessManager.getInstance().preload();
        // Still running right after preload returns, so the work runs off the test thread and must
        // be waited for.
        assertTrue(PLBusinessManager.getInstance().isRunning());
        // Waits up to 400 × 50 ms, about 20 s; the assertion that follows fails if the run has not
        // ended by then.
        for (int i = 0; i < 400 && PLBusinessManager.getInstance().isRunning(); i++) Thread.sleep(50);
        assertFalse(PLBusinessManager.getInstance().isRunning());

        List<PLCacheEntity> cached = ColorImageRepository.getInstance().getDatabase().plCacheDao().getAll();
        assertFalse(cached.isEmpty());
        // loadEntry returns a future; get blocks until the entry has been read.
        PreloadCacheEntry entry = PreloadCacheManager.getInstance().loadEntry(cached.get(0).getUrl()).get();
        assertTrue(entry.success);
        assertTrue(entry.file.length() > 0);
    }

    @Test
    public void copiesThatFailLeaveRoomForLaterEntries() throws Exception {
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().getCacheDir(), 2_000_000, 1_000_000, 1_000_000);
        PreloadCacheManager cache = PreloadCacheManager.getInstance();
        // Three 60 MB downloads whose temp files are gone when they are committed: their rows are dropped.
        for (int i = 0; i < 3; i++) {
            // 60L << 20 is 62,914,560 bytes, i.e. 60 MB. If these three rows were kept, 180 MB
            // plus the 30 MB below would make 210 MB, over the 200 MB cap.
            assertFalse(cache.commitEntry(entity("http://cdn/lost" + i, 60L << 20), new File("gone" + i)).get().success);
        }
        // So a 30 MB file still fits under the 200 MB cap.
        File temp = PreloadCacheManager.getTempFile("kept");
        // Three bytes are written so that this temp file, unlike the "gone" ones, exists when it
        // is committed.
        Files.write(temp.toPath(), new byte[]{1, 2, 3});
        assertTrue(cache.commitEntry(entity("http://cdn/kept", 30L << 20), temp).get().success);
    }

    private static PLCacheEntity entity(String url, long length) {
        PLCacheEntity e = new PLCacheEntity();
        e.setUrl(url);
        e.setCacheFileName(url.substring(url.lastIndexOf('/') + 1));
        e.setCacheFileMd5("md5");
        e.setCacheFileLength(length);
        e.setExpireTime(System.currentTimeMillis() + 86_400_000L);
        return e;
    }
}
