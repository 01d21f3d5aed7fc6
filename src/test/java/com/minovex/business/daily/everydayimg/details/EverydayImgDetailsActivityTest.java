package com.minovex.business.daily.everydayimg.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.stubserver.StubServer;
import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.business.daily.everydayimg.util.DailyPrefs;
import com.minovex.data.repository.CategoryListLoader;
import com.minovex.business.daily.everydayimg.details.adapter.EverydayImgExpandAdapter;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EverydayImgDetailsActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void pointAtServer() {
        // The repository reads pbn.api.base once; another test class may have loaded it first.
        ColorImageRepository.baseUrl = StubServer.baseUrl();
        PbnApplicationLike.setStartNormal(); // as the splash does
    }

    /** Runs the screen the app was asked to start, and lets its requests to the local server finish. */
    private static Activity startNext() throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        return screen;
    }

    /**
     * With the categories loaded as at start-up, the archive groups the daily pictures by month, and
     * its first cell claims today's gift, and a tapped picture opens in the colouring screen.
     */
    @Test
    public void archiveGroupsTheDailyPicturesByMonth() throws Exception {
        CategoryListLoader.getInstance().load(CategoryListLoader.MODE_BOTH, false);
        for (int i = 0; i < 100 && CategoryListLoader.getInstance().findSelectedCategory() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.startActivity(new Intent(host, EverydayImgDetailsActivity.class)); // as start(fragment, 123) does
        Activity screen = startNext();

        RecyclerView list = screen.findViewById(R.id.month_img_rl);
        EverydayImgExpandAdapter months = (EverydayImgExpandAdapter) list.getAdapter();
        int pictures = 0;
        for (int g = 0; g < months.getGroupCount(); g++) pictures += months.getChildrenCount(g);
        assertEquals(9, pictures); // the local server's daily category
        assertEquals(pictures + 2 * months.getGroupCount(), months.getItemCount()); // each month: header and footer

        // The first cell is today's gift: tapping it claims today.
        assertFalse(DailyPrefs.isClaimedToday());
        clickable(list.findViewHolderForAdapterPosition(months.getPositionForChild(0, 0)).itemView).performClick();
        assertTrue(DailyPrefs.isClaimedToday());

        // Tapping a picture opens it for colouring.
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(months.getPositionForChild(0, 1));
        clickable(first.itemView).performClick();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ColorDrawActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(months.getModels().get(0).getDailyImgBeanList().get(0).image.getId(), open.getStringExtra("id"));
    }

    private static View clickable(View v) {
        if (v.hasOnClickListeners()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View c = clickable(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        }
        return null;
    }
}
