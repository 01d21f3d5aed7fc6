package com.minovex.common.coloritems;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.business.color.draw.preview.PreviewActivity;
import com.minovex.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Opening a picture from a list cell: an unpainted work goes to the colouring screen with the
 * picture's extras; a work opened from source 7 goes to the preview.
 */
@RunWith(RobolectricTestRunner.class)
public class ColorItemLauncherTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    private static Intent launch(String id, int fromType) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new ColorItemLauncher().loadAndLaunch(activity, id, null, true, 1, null, 2, false,
                fromType, "pack9", null, null, null, null, null, null, null, null);
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("nothing was opened", started);
        return started;
    }

    @Test
    public void unpaintedWorkOpensTheColouringScreen() throws Exception {
        Intent intent = launch("5f0000000000000000000001", 1);
        assertEquals(ColorDrawActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5f0000000000000000000001", intent.getStringExtra("id"));
        assertEquals(2, intent.getIntExtra("size_type", -1));
        assertEquals(1, intent.getIntExtra("color_type", -1));
        assertEquals("pack9", intent.getStringExtra("pack_id"));
        assertEquals(1, intent.getIntExtra("from_type", -1));
    }

    @Test
    public void fromTypeSevenOpensThePreview() throws Exception {
        Intent intent = launch("5f0000000000000000000002", 7);
        assertEquals(PreviewActivity.class.getName(), intent.getComponent().getClassName());
        PreviewActivity.EnterBaseParam param = (PreviewActivity.EnterBaseParam) intent.getSerializableExtra("basep");
        assertEquals("5f0000000000000000000002", param.id);
        assertEquals(7, param.fromType);
    }
}
