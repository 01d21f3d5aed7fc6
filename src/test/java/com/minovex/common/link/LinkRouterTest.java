/*
 * Checks LinkRouter from the subscriber side: before each test this object registers its own
 * handlers on the default EventBus, and after the test it unregisters them. Every routed event of
 * the four holder types therefore lands in posted, in the order it arrived. dispatch is used where
 * the resulting event matters. resolve is used where only a refusal matters, and it returns null
 * for a link its handler does not accept. The push test also empties the router's pending slot
 * with takePending.
 */
package com.minovex.common.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.minovex.common.model.IndexHolder;
import com.minovex.common.model.PathHolder;
import com.minovex.common.model.TitleHolder;
import com.minovex.common.model.UrlHolder;
import com.minovex.restful.bean.banner.BannerInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Links reach the screens as EventBus posts: each kind of link is checked against its handler's
 * action list and turned into the event that MainActivity subscribes to.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkRouterTest {

    /**
     * The four subscribers share one list, so a test can check both the type and the order of
     * events. JUnit builds a new test instance for each method, so each test starts with an empty
     * list.
     */
    private final List<Object> posted = new ArrayList<>();

    /**
     * There is one subscriber per holder type, and EventBus delivers by event type. An empty
     * posted list means that no event of these four types was routed.
     */
    @Subscribe
    public void onTitle(TitleHolder event) {
        posted.add(event);
    }

    @Subscribe
    public void onUrl(UrlHolder event) {
        posted.add(event);
    }

    @Subscribe
    public void onIndex(IndexHolder event) {
        posted.add(event);
    }

    @Subscribe
    public void onPath(PathHolder event) {
        posted.add(event);
    }

    @Before
    public void register() {
        // Registering in @Before and removing in @After keeps a finished test's instance from
        // receiving posts from later tests on the shared default bus.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void deepLinksPostTheEventOfTheirAction() {
        LinkRouter router = LinkRouter.getInstance();
        // The asserts follow dispatch with no looper idle in between, so these two links are
        // delivered on the calling thread.
        router.dispatch("deep_link", Uri.parse("cdlxpbn://paint.bynumber?linktype=hints&linkid=7"));
        // A theme link opens the theme details that MainActivity loads from a TitleHolder.
        router.dispatch("flexible", "pbn://theme?themeid=42");

        assertEquals(2, posted.size());
        // A hints link carries its linkid, "7", as the UrlHolder url. Events appear in posted in
        // the order they were dispatched.
        assertEquals("7", ((UrlHolder) posted.get(0)).url);
        assertEquals("42", ((TitleHolder) posted.get(1)).title);
    }

    @Test
    public void linksOutsideTheirHandlersRulesAreDropped() {
        LinkRouter router = LinkRouter.getInstance();
        // A wrong host, a deep-link action outside the handler's list, a banner holding an outside
        // URL, and a push with an unrouted action each give no event.
        assertNull(router.resolve("deep_link", Uri.parse("cdlxpbn://other.host?linktype=hints")));
        assertNull(router.resolve("deep_link", Uri.parse("pbn://qq_group")));
        BannerInfo weixin = new BannerInfo();
        weixin.setLink("pbn://external_url?url=https%3A%2F%2Fmp.weixin.qq.com%2Fs");
        assertNull(router.resolve("banner", weixin));
        Bundle push = new Bundle();
        push.putString("action", "lottery");
        router.dispatch("push", push);

        assertTrue(posted.isEmpty());
    }

    @Test
    public void pushBonusIsPostedAfterASecondAndKeptPending() {
        Bundle push = new Bundle();
        push.putString("action", "bonus");
        push.putString("linkid", "b1");
        LinkRouter.getInstance().dispatch("push", push);

        // Nothing has arrived right after dispatch, which shows the bonus event is delayed rather
        // than posted at once.
        assertTrue(posted.isEmpty());
        // The timer runs on RxJava's computation thread; wait for its hand-over to the main looper.
        for (int i = 0; i < 150 && posted.isEmpty(); i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            // Idling runs whatever the timer has handed to the main looper. After 150 rounds of 20
            // ms, about 3 s, the loop gives up and the get(0) below fails.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("b1", ((PathHolder) posted.get(0)).path);
        // The push is still pending after its event was posted. takePending returns it once and
        // clears the slot, so the second call gives null.
        assertEquals("bonus", LinkRouter.getInstance().takePending().getAction());
        assertNull(LinkRouter.getInstance().takePending());
    }
}
