package com.minovex.business.library.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.library.theme.themeaction.ThemeActionDetailListActivity;
import com.minovex.business.library.theme.themeaction.adapter.LibraryGalleryGirlHolder;
import com.minovex.business.library.theme.themeaction.dialog.FlipCardDialog;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The free-theme campaign: it starts with the first server time (backdated three days, 14 days
 * long), a "theme" link then opens the campaign page with the campaign's pictures, a pick flips
 * its card, and the window closes after its 14 days.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeManagerTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void campaignRunsFromServerTimeForTwoWeeks() throws Exception {
        ThemeManager themes = ThemeManager.getInstance();
        themes.observeServerTime(); // as MainActivity does
        for (int i = 0; i < 100 && themes.getLastUpdateTime() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        long now = themes.getLastUpdateTime();
        assertTrue("no server time", now > 0);
        assertEquals(ThemeManager.FIRST_THEME_ID, themes.getFirstAvailableThemeId());

        // "Expired" answers: inside the window, after its end, before its (backdated) start.
        assertFalse(themes.canPlayOnDay(ThemeManager.FIRST_THEME_ID, now));
        assertTrue(themes.canPlayOnDay(ThemeManager.FIRST_THEME_ID, now + 12 * DAY));
        assertTrue(themes.canPlayOnDay(ThemeManager.FIRST_THEME_ID, now - 4 * DAY));

        Application app = RuntimeEnvironment.getApplication();
        Map<String, String> link = new HashMap<>();
        link.put("action", "theme");
        themes.reportThemeEvent(app, link);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(ThemeActionDetailListActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(themes.isThemeFinished(ThemeManager.FIRST_THEME_ID)); // clicked today

        // The page lists the campaign's eight pictures; today's pick flips its card.
        PbnApplicationLike.setStartNormal(); // as SplashActivity does
        RecyclerView list = Robolectric.buildActivity(ThemeActionDetailListActivity.class, open).setup().get()
                .findViewById(R.id.recyclerView);
        LibraryGalleryGirlHolder card = null;
        for (int i = 0; i < 200 && (card == null || !card.isImageLoaded()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            card = list.getAdapter() == null ? null : (LibraryGalleryGirlHolder) list.findViewHolderForAdapterPosition(1);
        }
        assertEquals(10, list.getAdapter().getItemCount()); // with the header and the footer
        card.rootLayout.performClick();
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof FlipCardDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof FlipCardDialog && ShadowDialog.getLatestDialog().isShowing());
    }
}
