/*
 * Drives the Rate us row of Settings under Robolectric, with the stub server started once for the
 * class. The test opens Settings from the main screen and then rates twice through a helper. The
 * helper taps the row, checks that a RateUsDialog is showing, sets the stars, taps its button and
 * returns the activity that the click started.
 */
package com.minovex.business.rateus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.minovex.R;
import com.minovex.business.setting.SettingActivity;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** Rate us, from the Settings row: a low rating writes feedback by email, a high one opens the store page. */
@RunWith(RobolectricTestRunner.class)
public class RateUsManagerTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void lowRatingSendsFeedbackMailAndHighRatingOpensTheStorePage() throws Exception {
        Activity main = new ProgramStart(new File("target/screens/rateus")).run().current;
        SettingActivity.start(main, false);
        // The settings screen is built from the intent that SettingActivity.start recorded on the
        // application.
        Activity settings = Robolectric.buildActivity(SettingActivity.class, next()).setup().get();

        // Two stars yield a SENDTO intent, the mail path.
        assertEquals(Intent.ACTION_SENDTO, rate(settings, 2).getAction());
        // The row ignores taps within 2 s (wall clock) of the last one.
        Thread.sleep(2100);
        // Five stars yield a VIEW intent whose data names this package's store details page.
        Intent store = rate(settings, 5);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString(), store.getDataString().contains("details?id=" + settings.getPackageName()));
    }

    private static Intent rate(Activity settings, int stars) {
        settings.findViewById(R.id.itemRateUs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RateUsDialog && dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.pbn_score)).setStar(stars);
        dialog.findViewById(R.id.cv_rateus).performClick();
        // Read from the application's record; it is null if the click started nothing, and the
        // caller's getAction then throws.
        return next();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
