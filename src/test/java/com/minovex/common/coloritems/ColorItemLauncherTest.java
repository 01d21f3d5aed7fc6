/*
 * Checks that ColorItemLauncher, given a picture id and source 7, starts PreviewActivity with an
 * EnterBaseParam extra carrying that id and source. The launch is asynchronous, so the test polls
 * the host activity's started intents while idling the main looper.
 */
package com.minovex.common.coloritems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.minovex.business.color.draw.preview.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Opening a picture by id: a work opened from source 7 goes to the preview rather than to the
 * colouring screen (the list cells' path to the colouring screen is in debug/CommonImageItemsTest).
 */
@RunWith(RobolectricTestRunner.class)
public class ColorItemLauncherTest {

    @Test
    public void fromTypeSevenOpensThePreview() throws Exception {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Of these arguments, the id and the 7 are the ones checked, and the started extra must
        // carry both back.
        new ColorItemLauncher().loadAndLaunch(activity, "5f0000000000000000000002", null, true, 1, null, 2,
                false, 7, null, null, null, null, null, null, null, null, null);
        Intent intent = null;
        // At most 100 passes of 20 ms, about two seconds. Each pass idles the main looper and
        // takes the next started intent, if any.
        for (int i = 0; i < 100 && intent == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(activity).getNextStartedActivity();
        }

        assertNotNull("nothing was opened", intent);
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        // The extra is stored under the key basep as a serializable EnterBaseParam.
        PreviewActivity.EnterBaseParam param = (PreviewActivity.EnterBaseParam) intent.getSerializableExtra("basep");
        assertEquals("5f0000000000000000000002", param.id);
        assertEquals(7, param.fromType);
    }
}
