/*
 * Draws a measured TextView through ShareUtils.shareView and checks the share intent that this
 * starts. The intent's content URI has a last segment that names a file under ShareUtils.DIR_NAME
 * in the public Pictures folder, and that file must begin with JPEG bytes. The intent may be
 * started later, so the test polls the application's started-activity queue while idling the main
 * looper.
 */
package com.minovex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * Sharing a screen's view (achievements, activity summary): the view is drawn to a JPEG and sent
 * to the system's share chooser through the app's file provider.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    @Test
    public void sharedViewIsSentAsAnImageThroughTheFileProvider() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView view = new TextView(activity);
        view.setText("shared");
        // Measuring and laying the view out at 200 by 100 gives it a non-zero size to draw into
        // the image.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 100);

        // As on a device, the public Pictures folder lies under the external storage root.
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());

        ShareUtils.shareView(view, null);
        Intent intent = null;
        // Polls up to 100 rounds of 20 ms each, about 2 s, before the not-null assert fails.
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        }

        assertNotNull("nothing was shared", intent);
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/*", intent.getType());
        // The stream is a content URI from the file provider, not a file path.
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The file on disk is found by joining the URI's last segment to the share folder under
        // Pictures.
        File shared = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                ShareUtils.DIR_NAME + "/" + uri.getLastPathSegment());
        try (InputStream in = new FileInputStream(shared)) {
            // A JPEG starts with FF D8.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        assertTrue(uri.getLastPathSegment().startsWith("share_"));
    }
}
