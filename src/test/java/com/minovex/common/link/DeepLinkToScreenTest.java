package com.minovex.common.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.minovex.business.library.theme.view.ThemeDetailsActivity;
import com.minovex.business.main.MainActivity;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * A theme link, as the main screen dispatches one it was opened with, reaches the main screen's
 * subscriber and opens that theme's details.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeepLinkToScreenTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void themeLinkOpensTheThemeDetails() throws Exception {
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
    }
}
