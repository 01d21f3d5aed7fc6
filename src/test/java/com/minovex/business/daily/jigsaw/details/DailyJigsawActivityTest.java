package com.minovex.business.daily.jigsaw.details;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.cloud.user.CloudUserStore;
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
public class DailyJigsawActivityTest {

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

    /** A jigsaw topic opens as one card per jigsaw pack, titled with the topic name. */
    @Test
    public void jigsawTopicShowsItsPackCard() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DailyJigsawActivity.launch(host, "topic-jigsaw", 0, "Jigsaw", false);
        Activity screen = startNext();

        RecyclerView list = screen.findViewById(R.id.pack_list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Jigsaw", ((android.widget.TextView) screen.findViewById(R.id.title_text)).getText().toString());
    }

    /** When the user's cloud data is deleted, the screen reloads its packs and lists each card once. */
    @Test
    public void deletedUserDataReloadsThePackCardsOnce() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DailyJigsawActivity.launch(host, "topic-jigsaw", 0, "Jigsaw", false);
        Activity screen = startNext();

        CloudUserStore.broadcastDataDeleted();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.pack_list)).getAdapter().getItemCount());
    }
}
