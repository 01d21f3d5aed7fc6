package com.minovex.business.library.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.library.category.detail.CategoryListDetailActivity;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The category tree: first-class names on the left, their sub-categories on the right, a sub-category opens its pictures. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** A finger's tap where the entry shows on the screen: the window hands it to the view on top there. */
    private static void click(RecyclerView list, int position) {
        ProgramStart.tap(list.findViewHolderForAdapterPosition(position).itemView);
    }


    @Test
    public void treeListsCategoriesAndOpensPicturesOfOne() throws Exception {
        PbnApplicationLike.setStartNormal(); // as SplashActivity does: the app was started through it
        CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        RecyclerView left = activity.findViewById(R.id.left_recycleview);
        RecyclerView right = activity.findViewById(R.id.right_recycleview);
        await(() -> left.getAdapter().getItemCount() == 2);
        assertEquals(2, right.getAdapter().getItemCount());

        // Another first-class category, then back: the first one's sub-categories are still there.
        click(left, 1);
        assertEquals(1, ((CategoryListLeftAdapter) left.getAdapter()).getSelectedIndex());
        assertEquals(2, right.getAdapter().getItemCount());
        click(left, 0);
        assertEquals(2, right.getAdapter().getItemCount());

        click(right, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("5ba31e06fe401a0001029a78", next.getStringExtra(CategoryListDetailActivity.KEY_CATEGORY_ID));

        CategoryListDetailActivity detail = Robolectric.buildActivity(CategoryListDetailActivity.class, next).setup().get();
        RecyclerView pictures = detail.findViewById(R.id.recycler_view);
        // The stub's "Animal" category holds 4 pictures.
        await(() -> pictures.getAdapter().getItemCount() >= 4);
        // The title bar's back control, tapped where it shows, closes the screen.
        ProgramStart.tap(detail.findViewById(R.id.back_fl));
        assertTrue(detail.isFinishing());
    }
}
