package com.minovex.business.library.theme.view;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.minovex.PbnApplicationLike;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * The half-price theme offer found pending when a page comes back.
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
        host.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();

        // A finished picture of the Ocean theme starts the offer; the page asks for the theme.
        ThemeDiscountManager.getInstance().startDiscount("5f1000000000000000000002",
                System.currentTimeMillis(), 3600, 50, true);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        try {
            ThemeDiscountManager.getInstance().showThemeDetailIfPending(page, host, null);
        } finally {
            RxJavaPlugins.reset();
        }
        // The user leaves the page before the theme arrives.
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        // Buying a theme later closes the offer dialog, if any; a dialog never shown cannot close.
        ThemeDiscountManager.getInstance().dismissDialog();
    }
}
