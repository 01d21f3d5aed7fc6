package com.minovex.business.library.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Rewarded-ad unlock of a locked picture: no ad to show, busy while a request runs, unlocked once rewarded. */
@RunWith(RobolectricTestRunner.class)
public class ImageAccessManagerTest {

    private final List<Integer> results = new ArrayList<>();

    private void awaitResults(int count) throws InterruptedException {
        for (int i = 0; i < 100 && results.size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("results: " + results, results.size() >= count);
    }

    @Test
    public void unlockNeedsAnAdUntilRewarded() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageAccessManager manager = (ImageAccessManager) ImageAccessManager.create();
        manager.setHost(host);
        manager.setCallback(results::add);

        // No unlock record and no ad to show; a second request while the first runs is refused.
        manager.requestUnlock("5e00000000000000000000a1");
        manager.requestUnlock("5e00000000000000000000a2");
        awaitResults(2);
        assertEquals(Integer.valueOf(ImageAccessManager.RESULT_BUSY), results.get(0));
        assertEquals(Integer.valueOf(ImageAccessManager.RESULT_NOT_READY), results.get(1));

        // The ad's reward stores the unlock; the picture then opens without an ad.
        results.clear();
        manager.recordUnlock("5e00000000000000000000a1");
        awaitResults(1);
        assertEquals(Integer.valueOf(ImageAccessController.RESULT_AD_REWARDED), results.get(0));
        manager.requestUnlock("5e00000000000000000000a1");
        awaitResults(2);
        assertEquals(Integer.valueOf(ImageAccessController.RESULT_UNLOCKED), results.get(1));
    }
}
