/*
 * Checks that LotteryImgActivity.launch starts the screen only when both parts of the PairHolder
 * are filled. With an empty second part nothing is started, and with both parts an Intent for
 * LotteryImgActivity is started.
 */
package com.minovex.business.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.minovex.common.model.PairHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs under Robolectric, so launch works with a real Activity host.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryImgActivityTest {

    /** A "lotteryImg" link (MainActivity hands its pair on) opens the screen only with both parts. */
    @Test
    public void linkWithBothPartsOpensTheLotteryPictureScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // The second part is empty, so no activity must be started.
        LotteryImgActivity.launch(host, new PairHolder("lucky-1", ""));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        LotteryImgActivity.launch(host, new PairHolder("lucky-1", "img"));
        // The Intent is read from the application's shadow, where it is recorded even though it
        // was started from the host activity.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LotteryImgActivity.class.getName(), next.getComponent().getClassName());
    }
}
