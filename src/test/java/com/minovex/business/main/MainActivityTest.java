package com.minovex.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.minovex.R;
import com.minovex.business.cnstore.ProductStoreActivity;
import com.minovex.business.freeHint.FreeHintDialog;
import com.minovex.business.mywork.fragment.MyWorkFragment;
import com.minovex.business.packs.JigsawUnlockPopup;
import com.minovex.common.link.LinkRouter;
import com.minovex.common.model.CueSignal;
import com.minovex.common.model.IndexHolder;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * The main screen after the program's start: its tab bar, the link events it subscribes to and
 * the unlock popup placed by the tab bar.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void tabBarAndLinkEventsSwitchPagesAndOpenTheStore() throws Exception {
        MainActivity main = (MainActivity) new ProgramStart(new File("target/screens/main")).run().current;
        int[] items = {R.id.item_0, R.id.item_1, R.id.item_2, R.id.item_3};

        // Tapping the My Works item (its ripple area takes the tap) shows the My Works page.
        main.findViewById(items[AbVariants.myWorkTab]).findViewById(R.id.rippleContainer).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(AbVariants.myWorkTab, main.getCurrentTab());
        assertTrue(((MainPagerAdapter) ((com.minovex.common.widget.ScrollableViewPager)
                main.findViewById(R.id.view_pager)).getAdapter()).getCurrentFragment() instanceof MyWorkFragment);

        // The daily tab opens, as the server lists a daily category.
        main.findViewById(items[AbVariants.dailyTab]).findViewById(R.id.rippleContainer).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(AbVariants.dailyTab, main.getCurrentTab());

        // A link back to the library (IndexHolder), then a link to the store (CueSignal).
        EventBus.getDefault().post(new IndexHolder(AbVariants.libraryTab));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AbVariants.libraryTab, main.getCurrentTab());
        EventBus.getDefault().post(new CueSignal());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductStoreActivity.class.getName(), next.getComponent().getClassName());

        // A daily-hints link opens the free-hints dialog.
        LinkRouter.getInstance().dispatch("deep_link", Uri.parse("pbn://dailyhints"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof FreeHintDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // The library's unlock popup, placed by the tab bar, shows and runs its action on a tap.
        boolean[] ran = {false};
        JigsawUnlockPopup popup = new JigsawUnlockPopup(main);
        popup.show(main, false, main.findViewById(R.id.tabLayout), null, 0, () -> ran[0] = true);
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.l_root).performClick();
        assertTrue(ran[0]);
    }
}
