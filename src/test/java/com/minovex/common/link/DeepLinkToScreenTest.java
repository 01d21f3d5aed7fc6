package com.minovex.common.link;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Method;

/**
 * A theme link opened from outside while the program runs goes through the splash screen to the
 * main screen, whose subscriber opens that theme's details. Each activity is started as the
 * system starts it, by the manifest's launch mode: the link reaches the running main screen, so
 * the theme screen opens once. A picture link shows the picture in the link dialog, whose button
 * opens the colouring screen (one run: each start of the app is a JVM of its own).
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

        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("cdlxpbn://paint.bynumber?linktype=theme&themeid=5f1000000000000000000002"));
        intent.setClassName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        int themeScreens = 0;
        for (int i = 0; i < 250; i++) {
            if (intent != null && ThemeDetailsActivity.class.getName().equals(intent.getComponent().getClassName())) {
                themeScreens++;
            } else if (intent != null) {
                ActivityInfo info = app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
                Class<?> type = Class.forName(intent.getComponent().getClassName());
                if (info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK && type.isInstance(start.current)) {
                    Method onNewIntent = Activity.class.getDeclaredMethod("onNewIntent", Intent.class);
                    onNewIntent.setAccessible(true);
                    onNewIntent.invoke(start.current, intent);
                } else {
                    Robolectric.buildActivity(type.asSubclass(Activity.class), intent).setup();
                }
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
        }

        assertEquals(1, themeScreens);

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
        Intent opened = null;
        for (int i = 0; i < 250 && opened == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(start.current.getApplication()).getNextStartedActivity();
        }
        assertEquals(ColorDrawActivity.class.getName(), opened.getComponent().getClassName());
    }
}
