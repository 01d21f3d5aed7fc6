package com.minovex.business.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.minovex.business.color.draw.replay.LoadAdDialog;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Removing the watermark by a rewarded ad when no ad fills: the loading dialog waits, and no reward is given. */
@RunWith(RobolectricTestRunner.class)
public class WatermarkRemovalHelperTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void withoutFillTheLoadingDialogWaitsAndTheWatermarkStays() throws Exception {
        // Consent given and the ad layer started, as on the program's start.
        Activity main = new ProgramStart(new File("target/screens/ads")).run().current;
        List<String> events = new ArrayList<>();
        WatermarkRemovalHelper helper = new WatermarkRemovalHelper(new WatermarkRemovalHelper.WatermarkHost() {
            public void onRewardDenied() {
                events.add("denied");
            }

            public void setWatermarkRemoved(Boolean removed) {
                events.add("removed " + removed);
            }

            public void onRewardedAdShown() {
                events.add("shown");
            }

            public void onAdCompleted() {
                events.add("completed");
            }

            public String getPlacement() {
                return "remove_watermark";
            }
        });

        helper.requestWatermarkRemoval(main);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadAdDialog);
        // The 10 s countdown runs out without an ad; the dialog stays for a retry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));

        assertTrue(loading.isShowing());
        assertEquals(new ArrayList<String>(), events);
        assertTrue(!AdFacade.canShow("reward01", true, "remove_watermark"));
    }
}
