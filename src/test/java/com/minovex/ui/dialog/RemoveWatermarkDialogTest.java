/*
 * Shows the dialog fragment under a tag, recreates the host activity as a configuration change
 * would, and expects no fragment under that tag afterwards.
 */
package com.minovex.ui.dialog;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.minovex.business.ads.WatermarkRemovalHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The offer to remove a picture's watermark by watching an ad, shown over the finished picture. */
@RunWith(RobolectricTestRunner.class)
public class RemoveWatermarkDialogTest {

    @Test
    public void offerRecreatedBySystemClosesItself() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        new RemoveWatermarkDialog("pic-1", new WatermarkRemovalHelper(null))
                .show(host.get().getSupportFragmentManager(), "remove_watermark");
        // Runs the pending show transaction, so the fragment is really added before the
        // recreation.
        shadowOf(Looper.getMainLooper()).idle();
        host.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // Null means the dialog that the fragment manager restored has removed itself.
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("remove_watermark"));
    }
}
