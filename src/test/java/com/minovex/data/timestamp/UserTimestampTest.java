/*
 * Checks the usage clock that SplashActivity starts. The test backdates the stored last launch by
 * one day and records a launch, which must add one continuous day and one use. It then waits for
 * the server's time offset, which arrives asynchronously from the stub server. A second launch on
 * the same day must add a use but no day.
 */
package com.minovex.data.timestamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.minovex.library.base.Prefs;
import com.minovex.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The usage clock as SplashActivity starts it: day counters and the server's time. */
@RunWith(RobolectricTestRunner.class)
public class UserTimestampTest {

    /**
     * Runs once before the test so that the stub server can answer the time request that follows
     * the launch.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void launchOnTheNextDayCountsADayAndTakesTheServerClock() throws Exception {
        // The last launch was yesterday, on the same day counter.
        Prefs.putLong("app_cur_launchtime", System.currentTimeMillis() - 86_400_000L);
        // The day count is taken as a baseline before the launch, so the check below is relative
        // to whatever count earlier stored state left.
        int continuous = UserTimestamp.getContinuousDays(false);
        // Clearing the offset makes the poll below wait for a fresh sync and not pass on an offset
        // left from before.
        UserTimestamp.clearServerOffset();

        UserTimestamp.recordAppLaunch();
        // Exactly one more day is expected because the stored last launch lies 86,400,000 ms (24
        // hours) back.
        assertEquals(continuous + 1, UserTimestamp.getContinuousDays(false));
        assertEquals(1, UserTimestamp.getUserTimes());

        boolean[] synced = new boolean[1];
        UserTimestamp.addUpdateListener((success, timestamp) -> synced[0] = success);
        // The poll runs at most 200 rounds of 50 ms, about 10 seconds, and idles the main looper
        // in each round so that posted callbacks run.
        for (int i = 0; i < 200 && UserTimestamp.getServerTimeOffset() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(UserTimestamp.getServerTimeOffset());
        assertTrue(synced[0]);
        // A server time within 60 seconds of the local clock shows that the stored offset is small
        // and was applied.
        assertTrue(Math.abs(UserTimestamp.getServerTimeMillis() - System.currentTimeMillis()) < 60_000);

        // A second launch on the same day only adds a use.
        UserTimestamp.recordAppLaunch();
        // The day count is unchanged because this launch falls on the same day as the one just
        // recorded.
        assertEquals(continuous + 1, UserTimestamp.getContinuousDays(false));
        assertEquals(2, UserTimestamp.getUserTimes());
    }
}
