/*
 * Tests the hint dialog against a local StubServer started once for the class, with each dialog
 * built on a fresh FragmentActivity from Robolectric. Content reaches the dialog asynchronously,
 * so each test first waits in waitForText until a view shows the expected string, and only then
 * clicks or asserts. The grant test reads TipCountManager's total before and after rather than
 * assuming a starting value. The offline case stops the shared server, which leaves it down for
 * any case that runs after it.
 */
package com.minovex.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.minovex.R;
import com.minovex.business.pay.TipCountManager;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The bonus-hint dialog that a "hints" link opens: it fetches the offer, "open" grants the hints
 * and marks the link claimed, and a claimed link shows the "already" screen at once.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookHintsDialogTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    /**
     * Polls up to 150 times with a 20 ms sleep, about three seconds, and idles the main looper
     * each round so posted UI updates apply. The final assert fails showing the text actually
     * displayed, and the view is returned so callers can click it.
     */
    private static TextView waitForText(FacebookHintsDialog dialog, int id, String text) throws InterruptedException {
        TextView view = dialog.findViewById(id);
        for (int i = 0; i < 150 && !text.contentEquals(view.getText()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, view.getText().toString());
        return view;
    }

    @Test
    public void openingTheOfferGrantsItsHintsOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int before = TipCountManager.getTotalTipCount();

        FacebookHintsDialog dialog = new FacebookHintsDialog(activity, "hints-1");
        dialog.show();
        TextView action = waitForText(dialog, R.id.action, activity.getString(R.string.pbn_main_banner_btn_open));
        action.performClick();

        // The stub server's offer for "hints-1" is expected to be worth 3 hints, credited at once
        // on click, since no looper idling happens before this check.
        assertEquals(before + 3, TipCountManager.getTotalTipCount());
        assertEquals("+3", ((TextView) dialog.findViewById(R.id.hintCount)).getText().toString());
        dialog.findViewById(R.id.action).performClick();

        // A second dialog for the same link must open on the already-claimed screen and leave the
        // total unchanged.
        FacebookHintsDialog again = new FacebookHintsDialog(activity, "hints-1");
        again.show();
        waitForText(again, R.id.fbHintTitle, activity.getString(R.string.fb_hint_already_title));
        assertEquals(before + 3, TipCountManager.getTotalTipCount());
    }

    @Test
    public void anUnknownLinkShowsTheEndedScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FacebookHintsDialog dialog = new FacebookHintsDialog(activity, "no-such-link");
        dialog.show();
        waitForText(dialog, R.id.fbHintTitle, activity.getString(R.string.fb_hint_end_title));
        assertEquals(View.GONE, dialog.findViewById(R.id.hintCount).getVisibility());
    }

    @Test
    public void openingTheOfferOfflineDoesNotCrashTheApp() throws Exception {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FacebookHintsDialog dialog = new FacebookHintsDialog(activity, "hints-1");
        dialog.show();
        TextView action = waitForText(dialog, R.id.action, activity.getString(R.string.pbn_main_banner_btn_open));
        // The network is lost before Open posts the reward (this case runs last in the class).
        StubServer.stop();
        ProgramStart.tap(action);
        // Gives the failed request time to report back, then runs whatever it posted to the main
        // thread.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
    }
}
