package com.minovex.business.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.minovex.R;
import com.minovex.business.cnstore.ProductStoreActivity;
import com.minovex.business.mywork.fragment.MyWorkFragment;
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

import java.io.File;

/** The main screen after the program's start: its tab bar and the link events it subscribes to. */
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
        main.findViewById(items[AbVariants.variantThree]).findViewById(R.id.rippleContainer).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(AbVariants.variantThree, main.getCurrentTab());
        assertTrue(((MainPagerAdapter) ((com.minovex.common.widget.ScrollableViewPager)
                main.findViewById(R.id.view_pager)).getAdapter()).getCurrentFragment() instanceof MyWorkFragment);

        // The daily tab opens, as the server lists a daily category.
        main.findViewById(items[AbVariants.variantTwo]).findViewById(R.id.rippleContainer).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals(AbVariants.variantTwo, main.getCurrentTab());

        // A link back to the library (IndexHolder), then a link to the store (CueSignal).
        EventBus.getDefault().post(new IndexHolder(AbVariants.variantZero));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AbVariants.variantZero, main.getCurrentTab());
        EventBus.getDefault().post(new CueSignal());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProductStoreActivity.class.getName(), next.getComponent().getClassName());
    }
}
