/*
 * A new tracker counts zero days since first open. A second tracker reads the same first-open
 * time, so the time is written once and then kept.
 */
package com.minovex.daily;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The first-open day count of the daily pictures. */
@RunWith(RobolectricTestRunner.class)
public class DailyFirstOpenTrackerTest {

    @Test
    public void firstOpenIsRecordedAndKept() {
        DailyFirstOpenTracker tracker = new DailyFirstOpenTracker();
        assertEquals(0, tracker.getDaysSinceFirstOpen());
        long firstOpen = tracker.getFirstOpenTime();
        assertEquals(firstOpen, new DailyFirstOpenTracker().getFirstOpenTime());
    }
}
