package com.minovex.business.freeHint;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The daily free-hints dialog as the library tab opens it through FreeHintLauncher: the hint
 * plans are prepared on the host and the dialog shows.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeHintLauncherTest {

    @Test
    public void showDialogPreparesThePlansAndShowsTheDialog() {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FreeHintLauncher.getInstance().showDialog(host);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertTrue(DailyHintManager.getInstance().getViewModel() != null);
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof FreeHintDialog);
    }
}
