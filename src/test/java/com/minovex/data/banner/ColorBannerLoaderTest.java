/*
 * Runs ColorBannerLoader twice on an activity and records each run's callbacks in arrays indexed
 * by run. In the first run there is no cache, so onLoaded gives null and the refresh brings three
 * banners, the first with a downloaded, non-empty picture file. In the second run the cached three
 * banners arrive through onLoaded straight away. Callbacks go through a Handler on the main
 * looper, which the helper advances while it waits.
 */
package com.minovex.data.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.minovex.data.repository.ColorImageRepository;
import com.minovex.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/** The library banner as LibraryGalleryFragment loads it: cache first, then the server's banners with their pictures. */
@RunWith(RobolectricTestRunner.class)
public class ColorBannerLoaderTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void bannersAreRefreshedFromServerAndCachedForTheNextStart() throws Exception {
        // baseUrl is static, so it must point at the stub server before the loader makes its
        // request.
        ColorImageRepository.baseUrl = StubServer.baseUrl();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerData[] local = new BannerData[2];
        BannerData[] refreshed = new BannerData[2];
        load(activity, local, refreshed, 0);
        assertNull(local[0]);
        assertEquals(3, refreshed[0].getItems().length);
        assertTrue(new File(refreshed[0].getItems()[0].getPicFile()).length() > 0);

        // The next start shows the cached banners at once.
        load(activity, local, refreshed, 1);
        assertEquals(3, local[1].getItems().length);
    }

    private static void load(Activity activity, BannerData[] local, BannerData[] refreshed, int run) throws Exception {
        boolean[] localDone = new boolean[1];
        // A new loader is created for each run, so the second run only sees what the first one
        // cached.
        new ColorBannerLoader(activity, new Handler(Looper.getMainLooper())).load(new ColorBannerLoader.LoadCallback() {
            public void onLoaded(BannerData data) {
                local[run] = data;
                localDone[0] = true;
            }

            public void onRefreshed(BannerData data) {
                refreshed[run] = data;
            }
        });
        // The helper waits only for the refresh. It runs up to 400 rounds, each advancing the main
        // looper by 100 ms and sleeping 20 ms, about 8 s of real time.
        for (int i = 0; i < 400 && refreshed[run] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }
}
