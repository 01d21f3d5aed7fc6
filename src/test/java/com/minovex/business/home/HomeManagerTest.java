/*
 * Checks the home feed against the stub server, and the daily row's gift animation against the
 * host lifecycle. The first test polls the HomeManager singleton until its live data holds a
 * value, inspects the sections, and follows a collection. It then loads the data again through a
 * separate HomeDataLoader to see the follow come back. The second test builds a feed adapter on a
 * plain activity, registers it as a lifecycle observer, and creates the daily row and its title
 * holder by hand. It then pauses and resumes the activity while setting the static
 * DailyFragment.sUserVisible, which is restored in finally.
 */
package com.minovex.business.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.util.Pair;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.minovex.R;
import com.minovex.business.daily.DailyFragment;
import com.minovex.business.daily.everydayimg.adapter.EverydayImgAdapter;
import com.minovex.business.daily.everydayimg.holder.EverydayImgTitleHolder;
import com.minovex.business.daily.everydayimg.other.DailyStatusItem;
import com.minovex.business.home.bean.HomeCollectionEntity;
import com.minovex.business.home.bean.HomeData;
import com.minovex.business.home.bean.HomeEntity;
import com.minovex.business.home.dao.HomeDataLoader;
import com.minovex.business.home.multi.adapter.HomeMultiAdapter;
import com.minovex.business.home.multi.viewholder.DailyHolder;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.List;

/** The home feed: sections from the server's home configuration; a followed collection stays followed on the next load. */
@RunWith(RobolectricTestRunner.class)
public class HomeManagerTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void feedLoadsSectionsAndKeepsFollows() throws Exception {
        HomeManager home = HomeManager.getInstance();
        // Up to 200 rounds of 50 ms real sleep plus 100 ms of main-looper time. If the data never
        // arrives, the assertion below reports it as missing.
        for (int i = 0; i < 200 && home.getHomeData().getValue() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        HomeData data = home.getHomeData().getValue();
        assertNotNull("no home data", data);
        // The themes section (type 20) comes first as the treasure, then the collections (type 50).
        List<HomeEntity> sections = data.getEntityList();
        assertEquals(20, sections.get(0).getType());
        assertEquals(3, sections.get(0).getCollectionList().size());
        // Looks the collection up by id across all sections and returns both the section and the
        // collection, so the section's type can be checked too.
        Pair<HomeEntity, HomeCollectionEntity> animal = home.findEntityAndCollection("pack-artist-1");
        assertNotNull(animal);
        assertEquals(50, animal.first.getType());
        assertEquals("Lines and Light", animal.second.getTitle());

        // After the follow, the followed list must hold exactly this collection, so nothing else
        // was followed earlier in this test.
        home.setFollowed(true, animal.second);
        List<HomeCollectionEntity> followed = home.getFollowedCollections();
        assertEquals(1, followed.size());
        assertEquals("pack-artist-1", followed.get(0).getId());

        // A fresh load restores the follow from the database.
        HomeData again = new HomeDataLoader().loadHomeData().blockingFirst();
        boolean kept = false;
        for (HomeEntity section : again.getEntityList()) {
            // Sections without a collection list return null here and are skipped.
            if (section.getCollectionList() == null) continue;
            for (HomeCollectionEntity c : section.getCollectionList()) {
                kept |= "pack-artist-1".equals(c.getId()) && c.getFollowTime() > 0;
            }
        }
        assertTrue("follow lost on reload", kept);
    }

    /** The daily row's gift plays while the home screen is shown and stops while it is paused. */
    @Test
    public void dailyGiftStopsWhileHomeIsPaused() throws Exception {
        // Lottie jumps to the last frame when system animations are off.
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
        // Frames run only when the clock is moved, so the gift's loop does not play out at once.
        ShadowChoreographer.setPaused(true);
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The adapter is added as a lifecycle observer so the activity's pause and resume reach
        // it. The second constructor argument is passed as null.
        HomeMultiAdapter feed = new HomeMultiAdapter(screen.get(), null);
        screen.get().getLifecycle().addObserver(feed);
        FrameLayout parent = new FrameLayout(screen.get());
        screen.get().setContentView(parent);
        // The cast requires view type 40 to produce a DailyHolder. Its inner adapter then creates
        // the title row, which is attached to the parent so it sits in a live view tree.
        DailyHolder daily = (DailyHolder) feed.createHolder(parent, 40);
        EverydayImgTitleHolder title = (EverydayImgTitleHolder) daily.getAdapter()
                .onCreateViewHolder(parent, EverydayImgAdapter.TYPE_TITLE);
        parent.addView(title.itemView);
        LottieAnimationView gift = title.itemView.findViewById(R.id.lottie_gift);
        // Saved so the finally block can restore the shared static flag whatever the assertions
        // do.
        boolean wasVisible = DailyFragment.sUserVisible;
        DailyFragment.sUserVisible = true;
        try {
            title.bindState(new DailyStatusItem());
            // The animation's composition loads asynchronously. Up to 40 rounds of 50 ms sleep and
            // 50 ms of looper time wait for it before playback is checked.
            for (int i = 0; i < 40 && gift.getComposition() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            assertTrue(gift.isAnimating());

            // Pausing must stop playback at once, without the looper being idled.
            screen.pause();
            assertFalse("gift plays in the background", gift.isAnimating());

            screen.resume();
            // After resuming, the looper is advanced one second so a posted restart can run before
            // the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertTrue("gift stopped on screen", gift.isAnimating());
        } finally {
            DailyFragment.sUserVisible = wasVisible;
        }
    }
}
