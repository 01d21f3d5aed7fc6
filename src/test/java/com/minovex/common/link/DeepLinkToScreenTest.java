package com.minovex.common.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.minovex.R;
import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.business.library.theme.view.ThemeDetailsActivity;
import com.minovex.business.main.MainActivity;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;
import com.minovex.ui.dialog.ColoringLinkDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * A theme link, as the main screen dispatches one it was opened with, reaches the main screen's
 * subscriber and opens that theme's details; a picture link shows the picture in the link dialog,
 * whose button opens the colouring screen (one run: each start of the app is a JVM of its own).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeepLinkToScreenTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void themeAndPictureLinksOpenTheirScreens() throws Exception {
        ProgramStart start = new ProgramStart(new File("target/screens-deeplink")).run();
        assertTrue(start.reached.toString(), start.current instanceof MainActivity);

        LinkRouter.getInstance().dispatch("deep_link", Uri.parse("pbn://theme?themeid=5f1000000000000000000002"));
        Intent opened = null;
        for (int i = 0; i < 250 && opened == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(start.current.getApplication()).getNextStartedActivity();
        }

        assertEquals(ThemeDetailsActivity.class.getName(), opened.getComponent().getClassName());

        LinkRouter.getInstance().dispatch("deep_link", Uri.parse("pbn://d_external_coloring?id=5e0000000000000000000006"));
        ColoringLinkDialog dialog = null;
        for (int i = 0; i < 250 && (dialog == null || ((ImageView) dialog.findViewById(R.id.ivImage)).getDrawable() == null); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowDialog.getLatestDialog() instanceof ColoringLinkDialog) {
                dialog = (ColoringLinkDialog) ShadowDialog.getLatestDialog();
            }
        }
        // The picture, not the network error with its placeholder.
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_text).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.progressBar).getVisibility());
        dialog.findViewById(R.id.tv_action).performClick();
        opened = null;
        for (int i = 0; i < 250 && opened == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(start.current.getApplication()).getNextStartedActivity();
        }
        assertEquals(ColorDrawActivity.class.getName(), opened.getComponent().getClassName());
    }
}
