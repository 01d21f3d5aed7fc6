/*
 * Tests the notification handlers that the application registers at start-up: the push library's
 * click handler, PushManager's dismiss handler, and a full program start that follows a
 * daily_album click through to the collection screen. Started activities are read back from the
 * shadow application's queue of started intents. In the album test, each queued intent is built as
 * a real activity in turn, and each built activity may queue the next one.
 */
package com.minovex.common.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.cundong.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.home.HomeCollectionActivity;
import com.minovex.business.home.view.HomeCollectionAdapter;
import com.minovex.business.splash.SplashActivity;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * The push channel that the application registers at start-up: a clicked notification opens the
 * splash screen with the message's data, marked as coming from push, and a dismissed one opens
 * nothing; a daily_album push goes on to the collection it names, with its pictures.
 */
@RunWith(RobolectricTestRunner.class)
public class PushManagerTest {

    @Test
    public void clickedPushOpensTheSplashWithItsData() {
        // getInstance returns the running application, whose start-up registered the handlers used
        // below.
        Application app = PbnApplicationLike.getInstance();
        UMessage message = new UMessage();
        message.extra.put("action", "daily");
        message.extra.put("linkid", "p7");

        // The asserts show that the message's extras are copied into the started intent unchanged,
        // and that the channel extra is set to "push".
        PushAgent.getInstance(app).getNotificationClickHandler().dispatchMessage(app, message);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("daily", intent.getStringExtra("action"));
        assertEquals("p7", intent.getStringExtra("linkid"));
        assertEquals("push", intent.getStringExtra("params_channel_name"));
    }

    @Test
    public void dismissedPushOpensNothing() {
        Application app = PbnApplicationLike.getInstance();
        Map<String, String> data = new HashMap<>();
        data.put("action", "daily");

        // A dismiss takes the message data as a plain map. The empty queue afterwards shows that
        // no activity was started.
        com.minovex.push.PushManager.getInstance().getHandler().handleDismiss(app, data);

        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void albumPushOpensItsCollectionWithItsPictures() throws Exception {
        // The full start needs the stub server running for its configuration. ProgramStart.run
        // brings the app to its first screen, using target/screens/push as its directory.
        StubServer.start();
        new ProgramStart(new File("target/screens/push")).run();
        Application app = PbnApplicationLike.getInstance();
        UMessage message = new UMessage();
        message.extra.put("action", "daily_album");
        message.extra.put("id", "pack-artist-1"); // a collection of the home config
        PushAgent.getInstance(app).getNotificationClickHandler().dispatchMessage(app, message);

        // Splash, the main screen, then the collection; each started as the system would.
        Activity current = null;
        // The loop takes intents from the queue until the queue is empty or the collection screen
        // has been built. The splash and main screens each queue the next start themselves.
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null && !(current instanceof HomeCollectionActivity);
                intent = shadowOf(app).getNextStartedActivity()) {
            current = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // Thirty rounds, each sleeping 30 ms and advancing the looper by 100 ms, let the new
            // screen's background loads and delayed starts finish before the queue is read again.
            for (int i = 0; i < 30; i++) {
                Thread.sleep(30);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
        }
        assertTrue(current instanceof HomeCollectionActivity);
        // The pack's first three pictures (one more each day after install).
        RecyclerView list = current.findViewById(R.id.recycler_view);
        // The collection adapter is wrapped in a header-and-footer adapter, so the item count is
        // read from the inner adapter.
        assertEquals(3, ((HomeCollectionAdapter) ((HeaderAndFooterRecyclerViewAdapter) list.getAdapter()).getInnerAdapter()).getItems().size());
    }
}
