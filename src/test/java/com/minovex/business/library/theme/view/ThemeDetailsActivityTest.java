/*
 * Opens the theme list against the stub server, taps its first theme and builds the details
 * activity from the Intent that the tap started. It then feeds a single-picture purchase result
 * straight into onActivityResult. The test checks that only that picture's access value and lock
 * badge change, and that the purchase confirmation dialog shows. A second test recreates a host
 * activity that shows the confirmation and checks that the dialog does not come back. The helpers
 * await, lockOf and items poll the looper and read the adapter's items and view holders.
 */
package com.minovex.business.library.theme.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.library.gallery.GalleryItem;
import com.minovex.business.library.gallery.LibraryGalleryAdapter;
import com.minovex.business.library.gallery.LibraryGalleryHolder;
import com.minovex.business.library.theme.ThemeListActivity;
import com.minovex.business.pay.entity.VirtualPayInfo;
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
 * Theme list and theme details: the list shows the server's themes, a tap opens the theme's
 * pictures (locked while the theme is not owned, with the lock badge), and a paid single picture is unlocked.
 */
@RunWith(RobolectricTestRunner.class)
public class ThemeDetailsActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    /**
     * Runs at most 200 rounds, each sleeping 50 ms of real time and then advancing the main looper
     * by 100 ms. The condition is checked once more after the loop, so the assertion sees the
     * latest state.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void themeListOpensDetailsAndPaidPictureUnlocks() throws Exception {
        PbnApplicationLike.setStartNormal(); // as SplashActivity does: the app was started through it
        ThemeListActivity list = Robolectric.buildActivity(ThemeListActivity.class).setup().get();
        RecyclerView themes = list.findViewById(R.id.recyclerView);
        // Three themes and the list's end row.
        await(() -> themes.getAdapter().getItemCount() == 4);
        // A measure and a layout with fixed bounds make the RecyclerView create its view holders.
        // Without them, findViewHolderForAdapterPosition returns null.
        themes.measure(0, 0);
        themes.layout(0, 0, 1000, 4000);
        RecyclerView.ViewHolder first = themes.findViewHolderForAdapterPosition(0);
        assertEquals("Garden", ((TextView) first.itemView.findViewById(R.id.name_text)).getText().toString());

        first.itemView.performClick();
        // Reads the Intent that the tap started from the list activity's shadow, without launching
        // the activity.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertNotNull("tapping a theme opens nothing", open);
        assertEquals(ThemeDetailsActivity.class.getName(), open.getComponent().getClassName());

        ThemeDetailsActivity details = Robolectric.buildActivity(ThemeDetailsActivity.class, open).setup().get();
        RecyclerView pictures = details.findViewById(R.id.recyclerView);
        await(() -> pictures.getAdapter() != null && items(pictures).size() == 2);
        for (GalleryItem item : items(pictures)) {
            // Every picture starts with access 10, and the badge checks below pair 10 with a
            // visible lock and 0 with a hidden one.
            assertEquals(10, item.entity.getAccess());
        }
        assertEquals(View.VISIBLE, lockOf(pictures, 1).getVisibility());

        // The payment screen reports one picture bought.
        String bought = items(pictures).get(1).entity.getId();
        Intent result = new Intent().putExtra("pay_result", true)
                .putExtra("is_buy_single_img", true).putExtra("id", bought);
        // The request and result codes are passed as they are. The extras mark a successful
        // purchase of the single picture whose id is bought.
        details.onActivityResult(10001, 1001, result);
        // Runs the main-thread work that the result posted before the items are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, items(pictures).get(1).entity.getAccess());
        // Picture 0 keeps access 10, so the purchase touches only the picture with the matching
        // id.
        assertEquals(10, items(pictures).get(0).entity.getAccess());
        assertEquals(View.GONE, lockOf(pictures, 1).getVisibility());
        assertEquals(View.VISIBLE, lockOf(pictures, 0).getVisibility());
        assertTrue("no purchase confirmation", shown(details, PaySuccessDialog.class));
    }

    @Test
    public void purchaseConfirmationRecreatedBySystemClosesItself() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Shows the dialog with the tag "pay_success", the tag the final check looks up.
        new PaySuccessDialog(VirtualPayInfo.createThemePayInfo("theme-1", "Garden", 30), false)
                .show(host.get().getSupportFragmentManager(), "pay_success");
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys the activity and builds it again, and the fragment manager restores
        // fragments it saved. A null lookup afterwards shows that the restored dialog removed
        // itself.
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("pay_success"));
    }

    /**
     * Returns true only for a fragment of the given type whose dialog exists and is showing. A
     * fragment that was added but never shown does not count.
     */
    private static boolean shown(ThemeDetailsActivity activity, Class<? extends DialogFragment> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return true;
            }
        }
        return false;
    }

    /** The lock badge of the cell showing the picture at index. */
    private static View lockOf(RecyclerView list, int index) {
        // Lays the list out on every call, so the children match the current items. A cell is
        // matched by the identity of its item, not by its position.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder h = list.getChildViewHolder(list.getChildAt(i));
            if (h instanceof LibraryGalleryHolder && ((LibraryGalleryHolder) h).getItem() == items(list).get(index)) {
                return ((LibraryGalleryHolder) h).lockView;
            }
        }
        // Thrown when no laid-out child holds the item at that index.
        throw new AssertionError("picture " + index + " not shown");
    }

    private static List<GalleryItem> items(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Unwraps the adapter only when a header/footer wrapper is present, so both list forms
        // work.
        if (adapter instanceof HeaderAndFooterRecyclerViewAdapter) {
            adapter = ((HeaderAndFooterRecyclerViewAdapter) adapter).getInnerAdapter();
        }
        return ((LibraryGalleryAdapter) adapter).getItems();
    }
}
