/*
 * Starts the app through ProgramStart against the stub server and finds the gallery list shown on
 * the library's category page. It lays the list out at a fixed size so holders exist, picks the
 * first free picture and taps its cell. It then waits for a started intent on either the
 * application or the current activity. The intent must target ColorDrawActivity with the picture's
 * id, and building that activity from it must give a screen with its fill image bound.
 */
package com.minovex.business.library.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** The library tab's category page: tapping a free picture opens the colouring screen for it. */
@RunWith(RobolectricTestRunner.class)
public class LibraryGalleryFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void tappingAPictureOpensItsColourPage() throws Exception {
        // current is the activity left on screen once the start-up run has finished.
        ProgramStart start = new ProgramStart(new File("target/screens-gallery")).run();
        RecyclerView gallery = findGallery(start.current.getWindow().getDecorView());
        assertNotNull("no category page shown", gallery);
        // Measuring with zero (unspecified) specs and laying out at 1000 by 4000 pixels makes the
        // list bind holders. findViewHolderForAdapterPosition returns null for positions with no
        // bound holder.
        gallery.measure(0, 0);
        gallery.layout(0, 0, 1000, 4000);
        LibraryGalleryHolder cell = null;
        // Stops at the first holder whose picture is accessible. Header, footer and null holders
        // fail the instanceof check.
        for (int i = 0; i < gallery.getAdapter().getItemCount() && cell == null; i++) {
            RecyclerView.ViewHolder h = gallery.findViewHolderForAdapterPosition(i);
            if (h instanceof LibraryGalleryHolder && ((LibraryGalleryHolder) h).getItem().entity.accessible()) {
                cell = (LibraryGalleryHolder) h;
            }
        }
        assertNotNull("no free picture shown", cell);
        // The id is read before the click so it can be matched against the intent's "id" extra.
        // When the cell has a first root layout, that view takes the click instead of the root
        // layout.
        String id = cell.getItem().entity.getId();
        (cell.firstRootLayout != null ? cell.firstRootLayout : cell.rootLayout).performClick();
        Intent next = null;
        // The start may be recorded on the application or on the activity, so both are polled. It
        // waits up to 100 rounds of 50 ms sleep and 100 ms of looper time.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) next = shadowOf(start.current).getNextStartedActivity();
        }
        assertNotNull("tapping a picture opens nothing", next);
        assertEquals(ColorDrawActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));
        // The screen it asks for opens, with no shadow of this test's own.
        assertNotNull(Robolectric.buildActivity(ColorDrawActivity.class, next).setup().get().binding.fillColorImage);
    }

    /**
     * Depth-first search for a shown RecyclerView whose wrapped inner adapter is a
     * LibraryGalleryAdapter. Lists that are not shown, or that hold other adapters, are skipped.
     */
    private static RecyclerView findGallery(View view) {
        if (view instanceof RecyclerView && view.isShown()
                && ((RecyclerView) view).getAdapter() instanceof HeaderAndFooterRecyclerViewAdapter
                && ((HeaderAndFooterRecyclerViewAdapter) ((RecyclerView) view).getAdapter()).getInnerAdapter() instanceof LibraryGalleryAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findGallery(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
