/*
 * Robolectric test that runs AbTestHelper.init against a local StubServer and waits for both
 * callbacks. It then checks that the group the helper reports is the group id cached by
 * AbTestManager with "stub_" in front.
 */
package com.minovex.abtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.minovex.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The A/B config as SplashActivity asks for it: bundled config first, then ConfigFetchTask's answer. */
@RunWith(RobolectricTestRunner.class)
public class AbTestHelperTest {

    @BeforeClass
    public static void startServer() {
        // Started once for the whole class, before any test runs, so the fetch that init triggers
        // has a server to answer it.
        StubServer.start();
    }

    @Test
    public void fetchedConfigNamesTheUsersGroup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // One-element arrays let the anonymous callback store its results, since the locals it
        // captures must be effectively final.
        String[] ready = new String[1];
        String[] fetched = new String[1];
        AbTestHelper.getInstance().init(app, false, true, new AbTestHelper.ConfigCallback() {
            public void onConfigReady(String listJson) {
                ready[0] = listJson;
            }

            public void onSuccess(String result) {
                fetched[0] = result;
            }

            public void onEvent(String key, Bundle args) {
            }
        });
        // Polls up to 200 times, 50 ms apart, which is about 10 s. Each round idles the main
        // looper so that callbacks posted to it run, and the loop stops as soon as onSuccess has
        // stored a result.
        for (int i = 0; i < 200 && fetched[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(ready[0]);
        assertNotNull(fetched[0]);
        String groupId = AbTestManager.getInstance().loadCachedConfig(app);
        assertEquals("stub_" + groupId, AbTestHelper.getInstance().getGroup());
    }
}
