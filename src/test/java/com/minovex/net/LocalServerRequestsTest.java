/*
 * Runs the app's network code against StubServer. Retrofit's ApiService is used for category
 * pages, themes and the server timestamp, and the daily list goes through RequestFactory and
 * ResponseParser; the decoded plans and cell maps are checked against each other. A second test
 * downloads one picture through ResourceLoader, decodes its cached region and line-art files, and
 * feeds them into FillColorImageView. It then fills one area and reads the pixel back. The drain
 * method synchronises with the view's background work through a marker task.
 */
package com.minovex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.util.SparseArray;

import com.minovex.PbnApplication;
import com.minovex.business.color.draw.ImageResource.ImageResourceDispatcher;
import com.minovex.business.color.draw.ImageResource.ImageResourceListener;
import com.minovex.business.color.draw.ImageResource.ResourceLoader;
import com.minovex.business.color.draw.ImageResource.download.DownloadInfo;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.library.theme.entity.ThemeDetailData;
import com.minovex.business.library.theme.entity.ThemeListData;
import com.minovex.color.fill.ColorByNumListener;
import com.minovex.color.fill.FillColorImageView;
import com.minovex.color.fill.data.CenterEntry;
import com.minovex.color.fill.data.model.PendingTask;
import com.minovex.daily.codec.CellMapCodec;
import com.minovex.daily.codec.PlanCodec;
import com.minovex.daily.model.ColorPlan;
import com.minovex.daily.model.PictureInfo;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.repository.CategoryID;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.net.retrofit.ApiFactory;
import com.minovex.net.retrofit.ApiService;
import com.minovex.restful.bean.ImgListResp;
import com.minovex.restful.net.RequestFactory;
import com.minovex.restful.net.ResponseParser;
import com.minovex.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The app's own requests answered by the local server (stubs/com/minovex/stubserver). */
@RunWith(RobolectricTestRunner.class)
@Config(application = PbnApplication.class)
public class LocalServerRequestsTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Before
    public void pointAtServer() {
        // The repository reads pbn.api.base once; another test class may have loaded it first.
        ColorImageRepository.baseUrl = StubServer.baseUrl();
    }

    @Test
    public void categoryPagesThemePicturesAndTimestamp() throws Exception {
        // Built the way ApiService.instance is, against the base URL as it is now.
        ApiService api = ApiFactory.create(ApiService.class);

        // A category's pictures, page by page, as ImageGalleryLoader asks for them.
        ImgListResp.Data page1 = api.getPaintsByCategoryKey(CategoryID.Popular(), 2, 0, 0, false, false, false,
                null, "", null).blockingFirst().data;
        // This request differs from the first only in its third argument, 0 against 2. With two
        // pictures per page, as asserted below, it asks for the next pair.
        ImgListResp.Data page2 = api.getPaintsByCategoryKey(CategoryID.Popular(), 2, 2, 0, false, false, false,
                null, "", null).blockingFirst().data;
        // The total must be the same on both pages, and it must exceed 4 so that the two pages do
        // not cover the whole category.
        assertEquals(page1.getTotal(), page2.getTotal());
        assertTrue(page1.getTotal() > 4);
        assertEquals(2, page1.getPaintList().size());
        Set<String> ids = new HashSet<>();
        for (ImgListResp.Data page : new ImgListResp.Data[]{page1, page2}) {
            for (ImgEntity img : page.getPaintList()) {
                // HashSet.add returns false for an id seen before, so any overlap between the two
                // pages fails here.
                assertTrue(ids.add(img.getId()));
                // Only the first plan string of each picture is decoded.
                ColorPlan[] plans = PlanCodec.decodePlans(img.getPlans()[0]);
                SparseArray<CenterEntry> centers = CellMapCodec.decodeCells(img.getCenter());
                int areas = 0;
                for (ColorPlan plan : plans) areas += plan.areas.size();
                // The number of areas summed over all colour plans must equal the number of
                // decoded centre entries. For example, plans with 3 and 5 areas need 8 centres.
                assertEquals(areas, centers.size());
                // The zip link must point at the stub server, so that later downloads stay local.
                assertTrue(img.getZip_file().startsWith(StubServer.baseUrl()));
            }
        }

        // The daily list through RequestFactory, as DailyPreloadHelper builds it: up to the user's day.
        okhttp3.Response response = ColorImageRepository.getInstance().getHttpClient().newCall(
                RequestFactory.paintsRequest(ColorImageRepository.baseUrl, CategoryID.Daily(), 3, 0, false, 0)).execute();
        ImgListResp daily = ResponseParser.parseResponse(response, ImgListResp.class);
        assertTrue(daily.isSuccess());
        int day = UserTimestamp.getDaysSinceFirstCreate();
        // The list is capped both by the requested 3 and by the user's day plus one. On day 0 one
        // picture is expected, and on day 5 three are.
        assertEquals(Math.min(3, day + 1), daily.getTypedData().getPaintList().size());
        // No picture may belong to a day later than the user's current day.
        for (ImgEntity img : daily.getTypedData().getPaintList()) assertTrue(img.getDay() <= day);

        // A theme's pictures.
        ThemeListData themes = api.getThemes("0", "10").blockingFirst().data;
        // The second theme in the list is used, so the stub must return at least two themes.
        ThemeListData.ThemeListEntity theme = themes.getThemeList().get(1);
        ThemeDetailData detail = api.getThemePaints(theme.getId(), "0", 20).blockingFirst().data;
        assertFalse(detail.getPaintList().isEmpty());
        int inTheme = 0;
        // Only pictures whose theme id equals the chosen theme are counted, and at least one must
        // exist.
        for (ImgEntity img : detail.getPaintList()) if (theme.getId().equals(img.getThemeId())) inTheme++;
        assertTrue(inTheme > 0);

        // The server's clock.
        long seconds = Long.parseLong(api.getTimestamp().blockingFirst().data.getTimestamp());
        // The server reports seconds, so the local milliseconds are divided by 1000 before the
        // 60-second tolerance is applied.
        assertTrue(Math.abs(seconds - System.currentTimeMillis() / 1000) < 60);
    }

    @Test
    public void downloadedPictureOpensInTheFillEngine() throws Exception {
        String id = "5e0000000000000000000002";
        DownloadInfo[] loaded = new DownloadInfo[1];
        Throwable[] failed = new Throwable[1];
        // The listener records either a success or an error, and the poll below stops on whichever
        // comes first.
        ImageResourceDispatcher.getInstance().addListener(new ImageResourceListener() {
            public void onReset() {
            }

            public void onSuccess(DownloadInfo info) {
                loaded[0] = info;
            }

            public void onError(Throwable throwable) {
                failed[0] = throwable;
            }

            public void onProgress(int p) {
            }
        });
        ResourceLoader.getInstance().loadById(id);
        // The poll runs at most 400 rounds of 50 ms, about 20 seconds, and idles the main looper
        // so that dispatcher callbacks are delivered.
        for (int i = 0; i < 400 && loaded[0] == null && failed[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // On failure, the message shows the recorded error, or "null" if the poll simply ran out.
        assertNotNull(String.valueOf(failed[0]), loaded[0]);

        PictureInfo info = loaded[0].getPayload();
        // The download wrote these files into ColorFileCache, and decoding them shows they are
        // valid bitmaps.
        Bitmap region = BitmapFactory.decodeFile(ColorFileCache.regionFile(id).getAbsolutePath());
        Bitmap lineArt = BitmapFactory.decodeFile(ColorFileCache.originFile(id, false).getAbsolutePath());
        assertNotNull(region);
        assertNotNull(lineArt);
        // The plans are reshaped into a map from plan index to area numbers, the form that
        // initAndPreFill takes.
        SparseArray<Set<Integer>> plan = new SparseArray<>();
        ColorPlan[] plans = info.getPlan();
        int areas = 0;
        for (int i = 0; i < plans.length; i++) {
            plan.put(i, plans[i].areas);
            areas += plans[i].areas.size();
        }

        FillColorImageView view = new FillColorImageView(RuntimeEnvironment.getApplication());
        view.initAndPreFill(lineArt, region, null, null, info.getCenter(), plan, false, false, 1, 1, false, false);
        view.setColorByNumListener(new Quiet());
        int colour = Color.parseColor(plans[0].color);
        view.setSelectedBlock(0, colour);
        // The view does its work off the test thread, so drain waits before the step count is
        // read.
        drain(view);
        // The total step count must equal the number of areas summed over all plans.
        assertEquals(areas, view.getTotalStepCnt());

        int area = plans[0].areas.iterator().next();
        // The first area of plan 0 is taken, and its stored centre point is used as a tap position
        // inside that area.
        CenterEntry center = info.getCenter().get(area);
        assertTrue(view.fillColorAt(center.x, center.y));
        drain(view);
        // After the fill, the pixel at the centre must carry plan 0's colour, parsed from its
        // colour string.
        assertEquals(colour, view.getEditedBitmap().getPixel(center.x, center.y));
        view.destroy();
    }

    /**
     * Waits for the view's queued work by adding a marker task that opens a latch. The marker is
     * relied on to run after the tasks queued before it. The wait fails after 10 seconds.
     * Afterwards the main looper is idled to run the callbacks that the work posted.
     */
    private static void drain(FillColorImageView view) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        PendingTask marker = new PendingTask();
        marker.task = done::countDown;
        view.addCallbackTask(marker);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A listener that ignores every fill callback. interceptWhenBusy returns false, so busy states
     * are not intercepted.
     */
    private static class Quiet implements ColorByNumListener {
        public void onNoBlockSelected() {
        }

        public boolean interceptWhenBusy() {
            return false;
        }

        public void onFillStart() {
        }

        public void onBlockProgress(int blockNo, int filled, int total, int area) {
        }

        public void onTotalProgress(int completedBlocks, int blockCount) {
        }

        public void onFillWrong(int x, int y) {
        }

        public void onColorState(boolean found, int area) {
        }
    }
}
