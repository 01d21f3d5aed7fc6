/*
 * Drives the home feed's theme collection screen against a stub server that is started once for
 * the class. The first test waits for the HomeManager singleton's data, then fires
 * HomeCollectionActivity.start() from a plain activity. It builds the detail screen from the
 * captured intent and reads its list through the header/footer wrapper. The second test clears the
 * shared selection and then builds the screen with no intent, expecting it to close. await()
 * bridges the background loading and the paused main looper.
 */
package com.minovex.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.home.view.HomeCollectionAdapter;
import com.minovex.business.library.gallery.GalleryItem;
import com.minovex.business.library.theme.view.ThemeDiscountDialog;
import com.minovex.business.library.theme.view.ThemeDiscountManager;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * A theme collection of the home feed opens its detail screen with the theme's pictures, for sale
 * while not owned; a finished picture of the theme brings the half-price offer.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCollectionActivityTest {

    @BeforeClass
    public static void startServer() {
        // Started before any test runs, so the requests made while loading the feed and the theme
        // have a server to answer them. It is stopped once after all tests.
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Polls up to 200 times. Each round sleeps 50 ms of real time for background threads and
     * advances the main looper 100 ms so posted results are delivered. After about 10 s of
     * sleeping it fails with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void themeCollectionShowsItsPictures() throws Exception {
        PbnApplicationLike.setStartNormal(); // as SplashActivity does: the app was started through it
        HomeManager home = HomeManager.getInstance();
        await(() -> home.getHomeData().getValue() != null);
        // The test relies on section 0 being the themes section and on its first collection being
        // Garden.
        HomeEntity themes = home.getHomeData().getValue().getEntityList().get(0);
        HomeCollectionEntity garden = themes.getCollectionList().get(0);
        assertEquals("Garden", garden.getTitle());

        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        HomeCollectionActivity.start(from, themes, garden, false);
        // start() only asks for the screen. The intent Robolectric captured is replayed to build
        // the activity itself.
        Intent open = shadowOf(from).getNextStartedActivity();
        assertNotNull(open);
        ActivityController<HomeCollectionActivity> screen = Robolectric.buildActivity(HomeCollectionActivity.class, open).setup();
        HomeCollectionActivity detail = screen.get();
        RecyclerView list = detail.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter() != null && items(list).size() == 2);
        for (GalleryItem item : items(list)) {
            assertEquals(20, item.entity.getAccess()); // to be bought
        }

        // A finished picture of the theme starts its one-hour half-price offer; back on the page, it shows.
        ThemeDiscountManager.getInstance().startDefaultDiscount(garden.getThemeId());
        // Pausing and resuming makes the screen show the offer that was just started. Idling then
        // lets the dialog fragment's transaction complete.
        screen.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        boolean offered = false;
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            // ORs the result over all fragments, so any showing ThemeDiscountDialog passes
            // wherever it sits in the list.
            offered |= f instanceof ThemeDiscountDialog && ((DialogFragment) f).getDialog().isShowing();
        }
        assertTrue("no discount offer", offered);
    }

    @Test
    public void screenWithoutASelectionClosesItself() throws Exception {
        // The screen is created after the shared selection that start() sets has been cleared.
        PbnApplicationLike.setStartNormal();
        await(() -> HomeManager.getInstance().getHomeData().getValue() != null);
        // With the selection cleared, the activity built with no intent has nothing to show, so it
        // must already be finishing right after setup.
        HomeManager.getInstance().clearSelection();
        assertTrue(Robolectric.buildActivity(HomeCollectionActivity.class).setup().get().isFinishing());
    }

    private static List<GalleryItem> items(RecyclerView list) {
        // Unwraps the header/footer adapter to the inner HomeCollectionAdapter, whose item list
        // holds the gallery items being checked.
        return ((HomeCollectionAdapter) ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter()).getItems();
    }
}
