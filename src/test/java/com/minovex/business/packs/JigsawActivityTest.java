package com.minovex.business.packs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.data.jigsaw.PackJigsawRepo;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The jigsaw pack as the library's challenge banner opens it: the pack is fetched from the
 * server, and the screen shows the board its layout names (2x2 from the local server).
 */
@RunWith(RobolectricTestRunner.class)
public class JigsawActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void packFromTheServerShowsItsBoard() throws Exception {
        PbnApplicationLike.setStartNormal(); // as the splash screen does
        PackJigsawRepo.getInstance().refreshPack();
        ActivityController<JigsawActivity> controller = null;
        Fragment board = null;
        long end = System.currentTimeMillis() + 20000;
        while (board == null && System.currentTimeMillis() < end) {
            if (controller == null || controller.get().isFinishing()) {
                controller = Robolectric.buildActivity(JigsawActivity.class).setup();
            }
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            board = controller.get().getSupportFragmentManager().findFragmentById(R.id.f_content);
        }
        assertTrue(String.valueOf(board), board instanceof JigsawFragment2x2);
    }
}
