/*
 * Drives the settings screen under Robolectric, with the stub server started once for the class.
 * The main test reaches Settings through the My Works tab's settings button and toggles sounds. It
 * then stores a finished work with a 2 MB cache file and an empty thumbnail, and opens Clear
 * cache. After waiting for the size to be shown, it confirms the dialog and checks that only the
 * cache file is gone. A second test checks the intent from SettingFragment.start, and the helpers
 * build the next started activity, advance the main looper and poll a condition.
 */
package com.minovex.business.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.minovex.R;
import com.minovex.business.main.AbVariants;
import com.minovex.business.setting.clearcache.ClearCacheActivity;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.data.LocalDataModel;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Settings, reached from the My Works header: a toggle is stored, and clear cache frees a finished work's files. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void settingsFromMyWorksStoreATogglesAndClearCacheDeletesFinishedWorkFiles() throws Exception {
        Activity main = new ProgramStart(new File("target/screens/setting")).run().current;
        int[] items = {R.id.item_0, R.id.item_1, R.id.item_2, R.id.item_3};
        // The My Works slot is picked from the four tab ids by AbVariants.myWorkTab; its settings
        // button is clicked only after the idle lets the tab show.
        main.findViewById(items[AbVariants.myWorkTab]).findViewById(R.id.rippleContainer).performClick();
        idle();
        main.findViewById(R.id.setting_fl).performClick();
        Activity settings = next(SettingActivity.class);

        int sounds = SettingsPrefs.getSounds();
        settings.findViewById(R.id.swSounds).performClick();
        // Sounds is stored as 0 or 1, so one tap turns 0 into 1 or 1 into 0, read back from the
        // stored settings.
        assertEquals(1 - sounds, SettingsPrefs.getSounds());

        // A finished work with 2 MB of cached files besides its thumbnail.
        MyWorkEntity work = new MyWorkEntity();
        work.setId("work-cache-1");
        work.setState(2);
        work.setLastModified(System.currentTimeMillis());
        LocalDataModel.INSTANCE.insert(work);
        // The files go in the work's own cache directory, which is created if absent.
        File dir = ColorFileCache.localIdDir("work-cache-1");
        dir.mkdirs();
        File cached = new File(dir, "work-cache-1_region");
        File thumb = new File(dir, "work-cache-1_thumb.png");
        try (RandomAccessFile f = new RandomAccessFile(cached, "rw")) {
            // setLength makes a file of 2 × 1024 × 1024 = 2,097,152 bytes without writing any
            // data.
            f.setLength(2 * 1024 * 1024);
        }
        // The thumbnail is empty, so it adds nothing to the shown size, and it must still exist
        // after the clear.
        thumb.createNewFile();

        settings.findViewById(R.id.clearCache).performClick();
        Activity clear = next(ClearCacheActivity.class);
        TextView button = clear.findViewById(R.id.clear);
        // The size text is read only once the clear button is enabled, after the cache size has
        // been computed.
        waitFor(button::isEnabled);
        // 2,097,152 bytes plus an empty thumbnail show as "2M".
        assertEquals("2M", ((TextView) clear.findViewById(R.id.cache_size)).getText().toString());
        button.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The button is disabled again once clearing ends, so the files are checked only after
        // that.
        waitFor(() -> !button.isEnabled());
        assertFalse(cached.exists());
        assertTrue(thumb.exists());
    }

    @Test
    public void fragmentStartOpensTheSettingsScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // SettingFragment.start is called with a bare activity, so neither the main screen nor the
        // server is needed.
        SettingFragment.start(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
    }

    /**
     * Fails at once if the next started activity is of another class, then builds and sets up that
     * activity from its own intent.
     */
    private static Activity next(Class<? extends Activity> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Polls up to 100 times with 50 ms sleeps (about 5 s), draining the main looper each time, and
     * asserts at the end so that a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
