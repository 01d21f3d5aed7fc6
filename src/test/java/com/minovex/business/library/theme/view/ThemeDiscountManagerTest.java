/*
 * Drives the ThemeDiscountManager singleton with offers made by startDiscount. The first test asks
 * for a pending theme detail while the io scheduler runs inline, then removes the page and idles
 * the looper. It passes if the late result and a later dismissDialog throw nothing. The second
 * test binds one TextView to a discounted theme's countdown, then binds it again to a theme
 * without an offer, handing in the earlier Disposable. It checks that the first countdown no
 * longer writes to the view.
 */
package com.minovex.business.library.theme.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.minovex.PbnApplicationLike;
import com.minovex.business.library.theme.entity.ThemeDiscountEntity;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The half-price theme offer: the offer found pending when a page comes back, and the countdown
 * a reused price view shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeDiscountManagerTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void offerArrivingAfterTheUserLeftLeavesNoDialogBehind() {
        PbnApplicationLike.setStartNormal();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        // commitNow attaches the page at once, so it is attached when the manager receives it.
        host.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();

        // A finished picture of the Ocean theme starts the offer; the page asks for the theme.
        ThemeDiscountManager.getInstance().startDiscount("5f1000000000000000000002",
                System.currentTimeMillis(), 3600, 50, true);
        // With the io scheduler replaced by trampoline, the theme request runs on the calling
        // thread. RxJavaPlugins.reset in finally restores the default schedulers even if the call
        // throws, so other tests keep normal scheduling.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            ThemeDiscountManager.getInstance().showThemeDetailIfPending(page, host, null);
        } finally {
            RxJavaPlugins.reset();
        }
        // The user leaves the page before the theme arrives.
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        // Runs the main-thread work left from the request after the page is already gone.
        shadowOf(Looper.getMainLooper()).idle();

        // Buying a theme later closes the offer dialog, if any; a dialog never shown cannot close.
        ThemeDiscountManager.getInstance().dismissDialog();
    }

    @Test
    public void reusedPriceViewStopsTheEarlierThemesCountdown() throws Exception {
        PbnApplicationLike.setStartNormal();
        TextView timer = new TextView(RuntimeEnvironment.getApplication());
        ThemeDiscountManager manager = ThemeDiscountManager.getInstance();
        manager.startDiscount("discounted-theme", System.currentTimeMillis(), 3600, 50, false);

        // The first bind gets null as its earlier Disposable and must return a live countdown.
        Disposable countdown = manager.bindPriceAndCountdown(theme("discounted-theme"), 10, new NoPrice(), timer, null, 0, 0);
        assertNotNull(countdown);
        idle(300);
        // The text must look like two-digit hours, minutes and seconds, for example 00:59:59.
        assertTrue(timer.getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));

        // The same view is bound again, now for a theme without an offer.
        countdown = manager.bindPriceAndCountdown(theme("plain-theme"), 10, new NoPrice(), timer, countdown, 0, 0);
        // The text is cleared first. If the earlier countdown still ticked, it would write the
        // time again within the next 1600 ms.
        timer.setText("");
        idle(1600);
        assertEquals("", timer.getText().toString());
    }

    /**
     * Sleeps real time in 50 ms steps and runs whatever the main looper has pending after each
     * step. For example, 300 ms gives six rounds.
     */
    private static void idle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The id also serves as the name, and the original virtual currency is set to 100.
     */
    private static ThemeListData.ThemeListEntity theme(String id) {
        ThemeListData.ThemeListEntity theme = new ThemeListData.ThemeListEntity();
        theme.setId(id);
        theme.setName(id);
        theme.setOriginalVirtualCurrency(100);
        return theme;
    }

    /**
     * Ignores every callback, because the tests check only the timer text and the returned
     * Disposable.
     */
    private static class NoPrice implements ThemeDiscountManager.PriceCallback {
        @Override
        public void onPriceUpdated(int price, boolean showPrice, boolean enableBuy, ThemeDiscountEntity discountEntity, long remainingSeconds) {
        }

        @Override
        public void onDiscountApplied() {
        }

        @Override
        public void onOriginalPriceUsed() {
        }

        @Override
        public void onDiscountExpired() {
        }

        @Override
        public void onFreeTheme() {
        }
    }
}
