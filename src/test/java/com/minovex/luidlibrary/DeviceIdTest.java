package com.minovex.luidlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;

import com.minovex.PbnApplicationLike;
import com.minovex.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The device id that the A/B client asks for (AbTestHelper.init): the first run gets it from the
 * id server through the encrypted request; later runs reuse the kept id.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    private static String generate(Application app) throws InterruptedException {
        String[] luid = new String[1];
        boolean[] done = new boolean[1];
        // Built as AbTestHelper.init builds it.
        new LUIDGenerator.Builder().setContext(app).setDebug(false).setPackageName(app.getPackageName())
                .setVersionCode(10005).setVersionName("3.0.4").build()
                .asynGenerator(id -> {
                    luid[0] = id;
                    done[0] = true;
                });
        for (int i = 0; i < 250 && !done[0]; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return luid[0];
    }

    @Test
    public void theServersIdIsFetchedOnceAndKept() throws Exception {
        Application app = PbnApplicationLike.getInstance();
        String first = generate(app);
        assertFalse("no id from the server", TextUtils.isEmpty(first));
        // Each request is encrypted afresh, so a second request would get another id.
        assertEquals(first, generate(app));
    }
}
