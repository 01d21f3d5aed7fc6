/*
 * Builds the campaign page activity from a theme entity passed in the "theme_data" extra and waits
 * until the stub server's pictures fill its list. It then sends the "no_ad_state_change" local
 * broadcast and checks two things: the page reloaded, because the first item is a new object, and
 * the row count did not change, so no second footer was added. Both tests go through
 * assertReloadKeepsOneFooter. The helpers waitForItems and items poll the list and unwrap its
 * adapter.
 */
package com.minovex.business.library.theme.themeaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.library.gallery.GalleryItem;
import com.minovex.business.library.theme.ThemeManager;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.business.library.theme.themeaction.adapter.LibraryGalleryGirlAdapter;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** A theme's campaign page: the theme's pictures between the header and one footer. */
@RunWith(RobolectricTestRunner.class)
public class ThemeActionDetailListActivityTest {

    /**
     * The stub server is started once for the whole class and stopped after its last test.
     */
    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /** The first free theme takes the girl layout: eight pictures, the header and the footer. */
    @Test
    public void girlPageReloadKeepsOneFooter() throws Exception {
        // 10 rows: eight pictures, plus the header and the footer.
        assertReloadKeepsOneFooter(ThemeManager.FIRST_THEME_ID, "Courtship", 10);
    }

    /** Any other theme takes the peach layout: the server's two Garden pictures, header, footer. */
    @Test
    public void peachPageReloadKeepsOneFooter() throws Exception {
        // 4 rows: the server's two pictures, plus the header and the footer.
        assertReloadKeepsOneFooter("5f1000000000000000000001", "Garden", 4);
    }

    /**
     * rows counts the header and footer rows as well as the pictures.
     */
    private static void assertReloadKeepsOneFooter(String themeId, String category, int rows) throws Exception {
        ThemeListData.ThemeListEntity theme = new ThemeListData.ThemeListEntity();
        theme.setId(themeId);
        theme.setCategory(category);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ThemeActionDetailListActivity.class)
                .putExtra("theme_data", theme);
        // This runs before the activity is built, so the activity sees a normal start and loads
        // its data.
        PbnApplicationLike.setStartNormal(); // as SplashActivity does
        RecyclerView list = Robolectric.buildActivity(ThemeActionDetailListActivity.class, open).setup().get()
                .findViewById(R.id.recyclerView);
        // waitForItems gives up silently when it times out, so the next line is the check that
        // fails.
        waitForItems(list, rows);
        assertEquals(rows, list.getAdapter().getItemCount());

        // Buying "no ads" reloads the page; the same pictures come again.
        GalleryItem first = items(list).get(0);
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("no_ad_state_change"));
        // The loop compares by identity, because the reload brings the same pictures back as new
        // objects. It runs at most 60 rounds; each round sleeps 50 ms of real time and then
        // advances the main looper by 100 ms.
        for (int i = 0; i < 60 && items(list).get(0) == first; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotSame("the page did not reload", first, items(list).get(0));
        // A count equal to the first load shows that the reload did not add a second footer row.
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    /**
     * Unwraps the header/footer adapter to reach the picture adapter's list. The casts fail if the
     * list uses any other adapter.
     */
    private static List<GalleryItem> items(RecyclerView list) {
        return ((LibraryGalleryGirlAdapter) ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter())
                .getInnerAdapter()).getItems();
    }

    private static void waitForItems(RecyclerView list, int count) throws InterruptedException {
        for (int i = 0; i < 60 && (list.getAdapter() == null || list.getAdapter().getItemCount() < count); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
