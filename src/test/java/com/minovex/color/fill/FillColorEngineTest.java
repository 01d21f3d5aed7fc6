/*
 * Drives FillColorImageView on a hand-built region map and colour plan. A Recorder collects
 * listener callbacks as strings, and the test checks pixels of the edited bitmap and the step
 * counts. Fills run on the view's machine, so drain queues a marker task and waits for it before
 * any result is read, then idles the main looper so posted callbacks arrive. A second test hands
 * ThumbDrawer zero-byte files and checks the error code it returns.
 */
package com.minovex.color.fill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.SparseArray;

import com.minovex.color.fill.data.CenterEntry;
import com.minovex.color.fill.data.model.PendingTask;
import com.minovex.color.fill.filler.ThumbDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Fills by number through FillColorImageView, its FillColorMachine and pbn-lib: a 40x20 region
 * map with area 1 on the left and area 2 on the right of a line; colour 0 paints area 1, colour 1
 * paints area 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FillColorEngineTest {
    /**
     * The colour passed for block 0, and the colour expected in every filled pixel of area 1.
     */
    private static final int RED = 0xFFFF0000;

    /**
     * Recorder's callbacks in arrival order. JUnit creates a new instance per test, so the list
     * starts empty.
     */
    private final List<String> events = new ArrayList<>();

    @Test
    public void tapFillsOnlyRegionsOfTheSelectedColour() throws Exception {
        Bitmap region = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 20; y++) {
            for (int x = 0; x < 40; x++) {
                // Columns 0 to 18 are area 1, columns 21 to 39 are area 2, and columns 19 and 20
                // form the dividing line.
                region.setPixel(x, y, x < 19 ? 0xFF000001 : x > 20 ? 0xFF000002 : 0xFF000000);
            }
        }
        Bitmap lineArt = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // The plan maps a colour index to the set of areas that colour paints.
        SparseArray<Set<Integer>> plan = new SparseArray<>();
        plan.put(0, new HashSet<>(Collections.singleton(1)));
        plan.put(1, new HashSet<>(Collections.singleton(2)));
        // Centre entries are keyed by area number, one for each area in the plan.
        SparseArray<CenterEntry> centers = new SparseArray<>();
        centers.put(1, new CenterEntry(9, 10, 5));
        centers.put(2, new CenterEntry(30, 10, 5));

        FillColorImageView view = new FillColorImageView(RuntimeEnvironment.getApplication());
        view.initAndPreFill(lineArt, region, null, null, centers, plan, false, false, 1, 1, false, false);
        view.setColorByNumListener(new Recorder());
        // Selecting colour 0 with RED means only area 1 may be filled.
        view.setSelectedBlock(0, RED);
        drain(view);
        // Two steps in total, one for each planned area.
        assertEquals(2, view.getTotalStepCnt());

        // (30,10) lies in area 2, which colour 0 does not paint. fillColorAt still returns true,
        // but nothing is filled: the pixel stays white and onFillWrong reports the point.
        assertTrue(view.fillColorAt(30, 10));
        drain(view);
        assertEquals(0, view.getFinishStepCnt());
        assertEquals(0xFFFFFFFF, view.getEditedBitmap().getPixel(30, 10));
        assertTrue(events.toString(), events.contains("wrong 30,10"));

        // A tap at (5,10) in area 1 fills the whole area: corner pixel (18,0) turns RED, while
        // (21,0), just past the line, stays white.
        assertTrue(view.fillColorAt(5, 10));
        drain(view);
        assertEquals(RED, view.getEditedBitmap().getPixel(5, 10));
        assertEquals(RED, view.getEditedBitmap().getPixel(18, 0));
        assertEquals(0xFFFFFFFF, view.getEditedBitmap().getPixel(21, 0));
        assertEquals(1, view.getFinishStepCnt());
        // Block 0 reports one of one area filled, and the total moves to one of two steps.
        assertTrue(events.toString(), events.contains("block 0: 1/1 area 1"));
        assertTrue(events.toString(), events.contains("total 1/2"));
        view.destroy();
    }

    /** A save cut short leaves an empty record file; its thumbnail is refused with -3, not a crash. */
    @Test
    public void emptyFillRecordsGiveAnErrorCode() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File region = new File(dir, "1region");
        File records = new File(dir, "1executed");
        // createNewFile returns false for an existing file, so both files must be new and zero
        // bytes long. The && skips the second call if the first fails.
        assertTrue(region.createNewFile() && records.createNewFile());
        ThumbDrawer drawer = new ThumbDrawer(1);
        assertEquals(-3, drawer.generateThumb(new ThumbDrawer.ThumbRequest(1, region, null, region,
                records, new int[]{40, 40}, new File(dir, "1thumb"))));
        drawer.recycle();
    }

    /** Waits until the machine has run everything queued, then delivers its messages. */
    private static void drain(FillColorImageView view) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The marker runs after every task queued before it, so its countdown means the earlier
        // fills are done.
        PendingTask marker = new PendingTask();
        marker.task = done::countDown;
        view.addCallbackTask(marker);
        // Fails the test if the machine has not reached the marker within ten seconds.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        // Listener callbacks posted to the main looper are delivered only when it is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Turns each callback into a short string, so the tests can assert on it with contains.
     */
    private class Recorder implements ColorByNumListener {
        @Override
        public void onNoBlockSelected() {
            events.add("none");
        }

        @Override
        public boolean interceptWhenBusy() {
            return false;
        }

        @Override
        public void onFillStart() {
            events.add("start");
        }

        @Override
        public void onBlockProgress(int blockNo, int filled, int total, int area) {
            events.add("block " + blockNo + ": " + filled + "/" + total + " area " + area);
        }

        @Override
        public void onTotalProgress(int completedBlocks, int blockCount) {
            events.add("total " + completedBlocks + "/" + blockCount);
        }

        @Override
        public void onFillWrong(int x, int y) {
            events.add("wrong " + x + "," + y);
        }

        /**
         * Colour-state reports are ignored; no test checks them.
         */
        @Override
        public void onColorState(boolean found, int area) {
        }
    }
}
