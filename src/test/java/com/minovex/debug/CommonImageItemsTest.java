package com.minovex.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.minovex.PbnApplicationLike;
import com.minovex.R;
import com.minovex.business.color.draw.ColorDrawActivity;
import com.minovex.business.setting.SettingActivity;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.coloritems.ColorCommonImageItem;
import com.minovex.debug.main.DebugHelper;
import com.minovex.debug.main.DebugSettingFragment;
import com.minovex.debug.toggle.DebugSwitch;
import com.minovex.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The picture list as every gallery builds it (here on the QA screen that lists a category): the
 * category's pictures become cells, each cell loads its thumbnail from the server, and tapping a
 * cell opens the colouring screen for that picture.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonImageItemsTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    private static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        boolean reached = done.getAsBoolean();
        for (int i = 0; i < 250 && !reached; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            reached = done.getAsBoolean();
        }
        assertTrue(what, reached);
    }

    @Test
    public void cellsShowThumbnailsAndOpenTheirPicture() throws Exception {
        // The splash marks a normal start; screens opened otherwise close the app.
        PbnApplicationLike.setStartNormal();
        TestCommonImageItemsActivity activity = Robolectric.buildActivity(TestCommonImageItemsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        waitFor("no picture cells", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.getChildCount() > 0);
        View first = list.getChildAt(0);
        ImageView image = first.findViewById(R.id.image);
        waitFor("no thumbnail", () -> image.getDrawable() != null);
        assertEquals(View.GONE, first.findViewById(R.id.progressBar).getVisibility());

        // A locked picture asks for a rewarded ad first; a free one opens straight away.
        View free = null;
        ColorCommonImageItem<?> item = null;
        for (int i = 0; i < list.getChildCount() && free == null; i++) {
            item = (ColorCommonImageItem<?>) ((MultiTypeAdapter) list.getAdapter())
                    .getItem(list.getChildAdapterPosition(list.getChildAt(i)));
            free = item.entity.accessible ? list.getChildAt(i) : null;
        }
        assertNotNull("no free picture in view", free);
        free.performClick();
        Intent[] opened = new Intent[1];
        waitFor("nothing opened", () -> (opened[0] = shadowOf(activity.getApplication()).getNextStartedActivity()) != null);
        assertEquals(ColorDrawActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals(item.entity.id, opened[0].getStringExtra("id"));
        assertEquals(1, opened[0].getIntExtra("from_type", -1));
    }

    /** The debug settings, opened from the settings' debug row: each switch shows the word of what it sets. */
    @Test
    public void debugSwitchesShowTheirWords() {
        PbnApplicationLike.setStartNormal();
        // The debug switch as the hidden gesture leaves it, and the tools the next start sets up for it.
        DebugSwitch.setSwitch(true);
        DebugHelper.initDebugTools(RuntimeEnvironment.getApplication());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.itemDebug).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View debug = null;
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof DebugSettingFragment) debug = f.getView();
        }
        int[] switches = {R.id.swOnline, R.id.swDisableAd, R.id.swDebugAd, R.id.swDebugShow, R.id.swRunAs4_4,
                R.id.swLogToScreen, R.id.swTagToScreen};
        for (int id : switches) {
            assertTrue(((SwitchCompat) debug.findViewById(id)).getText().length() > 0);
        }
    }
}
