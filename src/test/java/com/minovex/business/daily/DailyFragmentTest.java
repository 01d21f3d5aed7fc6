package com.minovex.business.daily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.minovex.start.ProgramStart.tap;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.activities.FlexibleActivitiesActivity;
import com.minovex.business.daily.artist.ArtistListItem;
import com.minovex.business.daily.artist.second.ArtistListActivity;
import com.minovex.business.daily.bigtitle.TitleBigItem;
import com.minovex.business.daily.color.DailyPaintSection;
import com.minovex.business.daily.cover.DailyCoverListItem;
import com.minovex.business.daily.cover.details.PaintPackActivity;
import com.minovex.business.daily.datahelper.DailyListItem;
import com.minovex.business.daily.datahelper.DailyPreloadHelper;
import com.minovex.business.daily.datahelper.MultiDailyProcessor;
import com.minovex.business.daily.entity.DailyListMultiBean;
import com.minovex.business.daily.everydayimg.OldDailyItem;
import com.minovex.business.daily.everydayimg.details.EverydayImgDetailsActivity;
import com.minovex.business.daily.jigsaw.details.DailyJigsawActivity;
import com.minovex.business.daily.jigsaw.item.JigsawListItem;
import com.minovex.business.daily.pack.DailySecondaryActivity;
import com.minovex.business.main.AbVariants;
import com.minovex.business.main.MainActivity;
import com.minovex.common.adapter.LoadMoreRecyclerView;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.adapter.item.FooterItem;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The daily tab of the main screen, with the local server. */
@RunWith(RobolectricTestRunner.class)
public class DailyFragmentTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void pointAtServer() {
        // The repository reads pbn.api.base once; another test class may have loaded it first.
        ColorImageRepository.baseUrl = StubServer.baseUrl();
    }

    /**
     * The daily page of the main screen, reached by starting the program: its preload turns the
     * server's topics into rows under the big title, and each row's "more" opens its topic's screen;
     * the Picks' screen shows its pictures, and a challenge opens with its levels.
     */
    @Test
    public void dailyTabShowsTheServersTopicsAsRows() throws Exception {
        ProgramStart start = new ProgramStart(new File("target/screens-daily")).run();
        assertTrue(start.reached.toString(), start.current instanceof MainActivity);
        DailyFragment daily = null;
        for (Fragment f : ((MainActivity) start.current).getSupportFragmentManager().getFragments()) {
            if (f instanceof DailyFragment) daily = (DailyFragment) f;
        }
        assertNotNull(daily);
        LoadMoreRecyclerView list = findList(daily.getView());
        List<Class<?>> rows = new ArrayList<>();
        for (int i = 0; i < 100 && !rows.contains(DailyPaintSection.class); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            rows.clear();
            for (MultiTypeAdapter.AdapterItem item : list.getItems()) {
                // The local server also lists a today topic, which adds a second header row.
                if (rows.isEmpty() || rows.get(rows.size() - 1) != item.getClass()) rows.add(item.getClass());
            }
        }
        assertEquals(Arrays.asList(TitleBigItem.class, OldDailyItem.class, ArtistListItem.class,
                DailyCoverListItem.class, JigsawListItem.class, DailyPaintSection.class, DailyCoverListItem.class, FooterItem.class), rows);
        // The tab, as a user taps it, shows those rows on the screen.
        int[] tabs = {R.id.item_0, R.id.item_1, R.id.item_2, R.id.item_3};
        tap(start.current.findViewById(tabs[AbVariants.dailyTab]).findViewById(R.id.rippleContainer));
        // The pager slides to the tab as the window draws its frames.
        View window = list.getRootView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            window.draw(frame);
        }
        assertTrue(list.getHeight() > 0 && list.getChildCount() > 0);
        // Each row's "See all", tapped where it is drawn, opens that topic's own screen; so does
        // a tap on the jigsaw row's card.
        Class<?>[] rowTypes = {OldDailyItem.class, ArtistListItem.class, DailyCoverListItem.class, JigsawListItem.class, JigsawListItem.class, DailyPaintSection.class};
        Class<?>[] screens = {EverydayImgDetailsActivity.class, ArtistListActivity.class, PaintPackActivity.class, DailyJigsawActivity.class, DailyJigsawActivity.class, DailySecondaryActivity.class};
        Intent next = null;
        for (int r = 0; r < rowTypes.length; r++) {
            int position = 0;
            while (list.getItems().get(position).getClass() != rowTypes[r]) position++;
            ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(position, 0);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            tap(r == 4 ? ((RecyclerView) row.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.item_0) : row.findViewById(R.id.tv_more));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[r].getName(), next.getComponent().getClassName());
        }
        assertEquals(7, ((LoadMoreRecyclerView) open(next).findViewById(R.id.recyclerView)).getItemCount()); // header, 6 pictures
        // The challenge row (the last one): its first pack opens its three levels between header and footer.
        int last = list.getItems().size() - 2;
        list.scrollToPosition(last);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView covers = list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.cover_list);
        covers.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity challenge = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(challenge instanceof FlexibleActivitiesActivity);
        assertFalse(challenge.isFinishing());
        RecyclerView levels = challenge.findViewById(R.id.recyclerView);
        assertEquals(5, levels.getAdapter().getItemCount());
        // Its footer, tapped before the levels are done, says to finish them first.
        levels.scrollToPosition(4);
        shadowOf(Looper.getMainLooper()).idle();
        tap(levels.findViewHolderForAdapterPosition(4).itemView.findViewById(R.id.bg));
        assertEquals(challenge.getString(R.string.open_after_finish_all_challenge), ShadowToast.getTextOfLatestToast());
        // The header strip holds the daily category's pictures released up to the user's day.
        assertEquals(Math.min(9, UserTimestamp.getDaysSinceFirstCreate() + 1), DailyPreloadHelper.INSTANCE.getPreloadData().specialTopicList.get(0).getDailyHeaderList().size());
    }

    /** A jigsaw topic whose pack lists more than four pictures fills all four slots of its card. */
    @Test
    public void jigsawPackWithFivePicturesFillsTheFourSlotsOfItsCard() {
        DailyListMultiBean bean = new Gson().fromJson("{\"specialTopicList\":[{\"id\":\"t\",\"name\":\"Jigsaw\",\"type\":20,"
                + "\"jigsawPackList\":[{\"packId\":\"p\",\"paintList\":[{\"id\":\"a\"},{\"id\":\"b\"},{\"id\":\"c\"},{\"id\":\"d\"},{\"id\":\"e\"}]}]}]}",
                DailyListMultiBean.class);
        DailyListItem.JigsawItem row = (DailyListItem.JigsawItem) MultiDailyProcessor.convertToItems(bean).get(0);
        for (ImgEntityAccessProxy slot : row.jigsawList.get(0).images) {
            assertNotNull(slot);
        }
    }

    /** Starts the screen asked for, as the system would, and lets it load from the server. */
    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, intent).setup().get();
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
        return screen;
    }

    private static LoadMoreRecyclerView findList(android.view.View v) {
        if (v instanceof LoadMoreRecyclerView) return (LoadMoreRecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                LoadMoreRecyclerView r = findList(g.getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }
}
