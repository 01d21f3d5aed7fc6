package com.minovex.business.color.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.ads.AdFacade;
import com.minovex.business.color.draw.ImageResource.ResourceLoader;
import com.minovex.business.daily.jigsaw.jigsawfinal.JigsawFinalAnimActivity;
import com.minovex.business.daily.jigsaw.other.JigsawStateEnvelope;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.business.pay.TipCountManager;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.business.color.tips.TipsView;
import com.minovex.business.color.widget.ColorSelectionHolder;
import com.minovex.color.fill.FillColorImageView;
import com.minovex.color.fill.data.CenterEntry;
import com.minovex.color.fill.data.model.PendingTask;
import com.minovex.library.base.Prefs;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The colouring screen as a picture cell opens it: the navigator asks ResourceLoader for the
 * picture (detail and zip from the local server), ColorDrawActivity loads it into the fill view,
 * a tap with the selected colour fills an area, leaving saves the work, and opening it again
 * restores the filled area; a finger's tap on the picture reaches the fill view and a chip of the
 * strip picks its colour; a hint (or the tip over the hint button) fills an area of the selected
 * colour; completing the last piece of a jigsaw leads to the jigsaw's final screen, and a
 * finished picture goes through the replay transition to the share sheet and the menu.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorDrawActivityTest {
    private static final String ID = "5e0000000000000000000002";
    private static final String ID_2 = "5e0000000000000000000003";
    private static final String ID_3 = "5e0000000000000000000004";

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void opensFillsSavesAndRestoresAPicture() throws Exception {
        ColorImageLocalStore.deleteWork(ID, false); // a fresh start, files may outlive a test
        ActivityController<ColorDrawActivity> first = open();
        FillColorImageView view = first.get().binding.fillColorImage;
        assertTrue(view.getTotalStepCnt() > 0);
        assertEquals(0, view.getFinishStepCnt());
        assertTrue(ColorDrawActivity.getFlag(ID));

        // The first colour is selected by itself; a tap at the centre of one of its areas fills it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Integer block = view.getSelectedBlockNo();
        assertNotNull(block);
        int area = view.getAreaSet(block, false).iterator().next();
        CenterEntry center = view.getArea(area);
        assertTrue(view.fillColorAt(center.x, center.y));
        drain(view);
        assertEquals(1, view.getFinishStepCnt());

        first.get().onBackPressed();
        first.pause().stop().destroy();
        assertFalse(ColorDrawActivity.getFlag(ID));
        assertEquals(1, ColorImageLocalStore.loadTaskList(ID).size());

        ActivityController<ColorDrawActivity> second = open();
        FillColorImageView restored = second.get().binding.fillColorImage;
        assertEquals(1, restored.getFinishStepCnt());

        // A link or push click brings MainActivity (singleTask) forward: the screen is closed with
        // no back, and what was filled before stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        center = restored.getArea(restored.getAreaSet(restored.getSelectedBlockNo(), false).iterator().next());
        assertTrue(restored.fillColorAt(center.x, center.y));
        drain(restored);
        second.pause().stop().destroy();
        ActivityController<ColorDrawActivity> third = open();
        assertEquals(2, third.get().binding.fillColorImage.getFinishStepCnt());
        third.pause().stop().destroy();
    }

    @Test
    public void aTapOnARegionFillsItWithoutUsingAHintAndAChipPicksItsColour() throws Exception {
        ColorImageLocalStore.deleteWork(ID_2, false);
        TipCountManager.addTips(2);
        int tips = TipCountManager.getTotalTipCount();
        ActivityController<ColorDrawActivity> controller = open(ID_2, null);
        FillColorImageView view = controller.get().binding.fillColorImage;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        int area = view.getAreaSet(view.getSelectedBlockNo(), false).iterator().next();
        tapArea(controller.get(), view, area); // the first touch zooms in on the point
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tapArea(controller.get(), view, area);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drain(view);
        assertEquals(1, view.getFinishStepCnt());
        assertEquals(tips, TipCountManager.getTotalTipCount());

        // The second chip of the strip is seen at its size and picks its colour.
        RecyclerView strip = controller.get().binding.colorSelectionView.getRecyclerView();
        ColorSelectionHolder second = (ColorSelectionHolder) strip.findViewHolderForAdapterPosition(1);
        View chip = second.itemView.findViewById(R.id.colorSelection);
        Rect seen = new Rect();
        assertTrue(chip.getGlobalVisibleRect(seen) && seen.height() >= strip.getHeight() / 2);
        chip.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(controller.get().binding.colorSelectionView.getAdapter().getItem(1).position), view.getSelectedBlockNo());
        controller.pause().stop().destroy();
    }

    @Test
    public void theTipOverTheHintButtonShowsAfterTheScreenIsBackAndUsesAHint() throws Exception {
        ColorImageLocalStore.deleteWork(ID_2, false);
        TipCountManager.addTips(2);
        int tips = TipCountManager.getTotalTipCount();
        ActivityController<ColorDrawActivity> controller = open(ID_2, null);
        FillColorImageView view = controller.get().binding.fillColorImage;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Left and come back to, then left open for a while: the tip slides in over the hint
        // button while the screen is shown, and a tap on it takes a hint.
        controller.pause().resume();
        RelativeLayout root = controller.get().binding.rootLayout;
        TipsView tip = null;
        for (int n = 0; n < 10000 && (tip == null || !tip.hasOnClickListeners()); n++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            View last = root.getChildAt(root.getChildCount() - 1);
            tip = last instanceof TipsView ? (TipsView) last : null;
        }
        assertNotNull("no tip shown", tip);
        tip.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        drain(view);
        assertEquals(1, view.getFinishStepCnt());
        assertEquals(tips - 1, TipCountManager.getTotalTipCount());
        controller.pause().stop().destroy();
    }

    @Test
    public void hintFillsAnAreaAndTheLastAreaCompletesTheJigsaw() throws Exception {
        ColorImageLocalStore.deleteWork(ID_2, false);
        TipCountManager.addTips(2);
        int tips = TipCountManager.getTotalTipCount();
        // The picture is the last open piece of a jigsaw (as a jigsaw cell opens it).
        ImgEntityAccessProxy piece = new ImgEntityAccessProxy();
        piece.setId(ID_2);
        JigsawStateEnvelope jigsaw = new JigsawStateEnvelope();
        jigsaw.jigsawId = "jigsaw-test";
        jigsaw.images = new ImgEntityAccessProxy[]{piece};
        ActivityController<ColorDrawActivity> controller = open(ID_2, jigsaw);
        FillColorImageView view = controller.get().binding.fillColorImage;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        controller.get().binding.tipsView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        drain(view);
        assertEquals(1, view.getFinishStepCnt());
        assertEquals(tips - 1, TipCountManager.getTotalTipCount());

        fillAll(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ColorImageLocalStore.hasWorkInfo(ID_2));
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(JigsawFinalAnimActivity.class.getName(), next.getComponent().getClassName());
        controller.pause().stop().destroy();
    }

    @Test
    public void completingAPictureOutsideAJigsawOpensTheShareSheet() throws Exception {
        ColorImageLocalStore.deleteWork(ID_3, false);
        ActivityController<ColorDrawActivity> controller = open(ID_3, null);
        FillColorImageView view = controller.get().binding.fillColorImage;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        fillAll(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof ShareDialog && dialog.isShowing());
        // The replay transition has put the finished picture in place of the fill view, and the
        // menu above the colour panel opens the share sheet again.
        ColorDrawViews views = controller.get().binding;
        assertEquals(View.VISIBLE, views.tempImage.getVisibility());
        assertEquals(View.GONE, views.fillColorImage.getVisibility());
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu != null && menu.isShowing());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        menu.getContentView().findViewById(R.id.l_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog() != dialog);
        controller.pause().stop().destroy();
    }

    @Test
    public void theLastColourCompletedShowsAHundredPercent() throws Exception {
        ColorImageLocalStore.deleteWork(ID_3, false);
        ActivityController<ColorDrawActivity> controller = open(ID_3, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        fillAll(controller.get().binding.fillColorImage);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("100%", controller.get().binding.percentText.getText().toString());
        controller.pause().stop().destroy();
    }

    /** A finger's tap on the screen where the area's centre is drawn. */
    private static void tapArea(Activity activity, FillColorImageView view, int area) {
        CenterEntry center = view.getArea(area);
        float[] point = {center.x, center.y};
        view.mapSourceToView(point);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        View screen = activity.getWindow().getDecorView();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + point[0], at[1] + point[1], 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + point[0], at[1] + point[1], 0));
    }

    private static void fillAll(FillColorImageView view) throws InterruptedException {
        for (int block = 0; block < view.getBlockCount(); block++) {
            view.setSelectedBlock(block, 0xFF000000 | block * 0x111111);
            for (int area : view.getAreaSet(block, false)) {
                CenterEntry center = view.getArea(area);
                view.fillColorAt(center.x, center.y);
                drain(view);
            }
        }
        assertEquals(view.getTotalStepCnt(), view.getFinishStepCnt());
    }

    private static ActivityController<ColorDrawActivity> open() throws Exception {
        return open(ID, null);
    }

    private static ActivityController<ColorDrawActivity> open(String id, JigsawStateEnvelope jigsaw) throws Exception {
        // As the splash screen does: the start is marked normal and the ad layer set up.
        PbnApplicationLike.setStartNormal();
        Prefs.putBoolean("ppd_confirm", true);
        AdFacade.init(RuntimeEnvironment.getApplication());
        ResourceLoader.getInstance().loadById(id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorDrawActivity.class)
                .putExtra("id", id).putExtra("size_type", 1).putExtra("color_type", 1).putExtra("from_type", 1).putExtra("jigsaw_state", jigsaw);
        ActivityController<ColorDrawActivity> controller = Robolectric.buildActivity(ColorDrawActivity.class, intent).setup();
        FillColorImageView view = controller.get().binding.fillColorImage;
        long end = System.currentTimeMillis() + 30000;
        while (!(view.hasMachine() && view.getTotalStepCnt() > 0) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        drain(view);
        return controller;
    }

    /** Waits until the fill machine has run everything queued, then delivers its messages. */
    private static void drain(FillColorImageView view) throws InterruptedException {
        assertTrue("picture not loaded", view.hasMachine());
        CountDownLatch done = new CountDownLatch(1);
        PendingTask marker = new PendingTask();
        marker.task = done::countDown;
        view.addCallbackTask(marker);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
