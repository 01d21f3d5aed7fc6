package com.minovex.business.daily.pack;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DailySecondaryActivityTest {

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

    /** A pack opens as its header and its three pictures, in two columns. */
    @Test
    public void packShowsItsHeaderAndPictures() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DailySecondaryActivity.start(host, "topic-groups", "pack-group-1", false);
        Activity screen = startNext();

        com.minovex.common.adapter.LoadMoreRecyclerView list = screen.findViewById(R.id.recyclerView);
        assertEquals(4, list.getItemCount());
        assertEquals(com.minovex.business.daily.pack.item.PackHeaderItem.class, list.getItems().get(0).getClass());
    }
}
