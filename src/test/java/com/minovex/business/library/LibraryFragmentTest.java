package com.minovex.business.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.minovex.R;
import com.minovex.business.cnstore.ProductStoreActivity;
import com.minovex.business.freeHint.FreeHintDialog;
import com.minovex.business.main.MainActivity;
import com.minovex.common.adapter.LoadMoreRecyclerView;
import com.minovex.data.timestamp.UserTimestamp;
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

/**
 * The library tab: a theme tab first, then one page per non-daily category of the server; a
 * category can be selected by id (as the main screen does), and the theme tab lists the themes.
 * After the user's first day it also shows the store entrance, which opens the store. The
 * free-hints button, pushed partly past the screen's end, is tapped on its visible part.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void tabsFollowTheServersCategories() throws Exception {
        // The user first opened the app yesterday.
        UserTimestamp.setFirstCreateTime(System.currentTimeMillis() - 86_400_000L);
        MainActivity main = (MainActivity) new ProgramStart(new File("target/screens-library")).run().current;
        LibraryFragment library = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LibraryFragment) library = (LibraryFragment) f;
        }
        assertNotNull(library);

        View button = main.findViewById(R.id.get_free_hints);
        View root = button.getRootView();
        int[] p = new int[2];
        button.getLocationInWindow(p);
        assertTrue("free-hints button off screen at " + p[0], root.getWidth() - p[0] >= 48);
        // A tap halfway across what is left on screen of the button opens its dialog.
        float x = (p[0] + root.getWidth()) / 2f, y = p[1] + button.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof FreeHintDialog);
        ShadowDialog.getLatestDialog().dismiss();
        ViewPager pager = library.getView().findViewById(R.id.viewPager);
        // Themes, then New, Popular, Animal, Flower, Mandala; it opens on the first category.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(main.getString(R.string.pbn_theme_title), pager.getAdapter().getPageTitle(0).toString());
        assertEquals("Animal", pager.getAdapter().getPageTitle(3).toString());
        assertEquals(1, pager.getCurrentItem());

        library.selectCategory("5ba31e06fe401a0001029a78", 0);
        assertEquals(3, pager.getCurrentItem());

        library.getView().findViewById(LibraryTabLayoutItem.ID_OFFSET).performClick();
        LoadMoreRecyclerView themes = null;
        for (int i = 0; i < 100 && (themes == null || themes.adapter.getItemCount() < 4); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            themes = findThemeList(pager);
        }
        assertEquals(0, pager.getCurrentItem());
        assertNotNull("no theme list", themes);
        assertEquals(4, themes.adapter.getItemCount()); // three themes and the end row

        View entrance = main.findViewById(R.id.entranceRoot);
        assertEquals(View.VISIBLE, entrance.getVisibility());
        entrance.performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductStoreActivity.class.getName(), store.getComponent().getClassName());
    }

    private static LoadMoreRecyclerView findThemeList(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            android.view.View list = pager.getChildAt(i).findViewById(R.id.recyclerView);
            if (list instanceof LoadMoreRecyclerView && ((LoadMoreRecyclerView) list).adapter.getItemCount() > 0) {
                return (LoadMoreRecyclerView) list;
            }
        }
        return null;
    }
}
