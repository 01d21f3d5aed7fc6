/*
 * Robolectric test of the store opened from the main screen. The stub server runs for the whole
 * class. The program is started through ProgramStart, and a CueSignal posted on the EventBus makes
 * the main screen start the store. The test builds the store from that recorded intent. It polls
 * the list until a single-product row from the server appears, then checks its id and coin price.
 * Finally it clicks the row and expects sign-in to be started for a result, since no user is
 * signed in.
 */
package com.minovex.business.cnstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.minovex.R;
import com.minovex.business.cnstore.item.SinglePropItem;
import com.minovex.business.mywork.login.StoreLoginActivity;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.common.model.CueSignal;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The store, opened by a purchase link on the main screen: the server's products, and a purchase that first asks for sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ProductStoreActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void storeListsServerProductsAndAPurchaseWithoutAUserAsksForSignIn() throws Exception {
        new ProgramStart(new File("target/screens/store")).run();
        EventBus.getDefault().post(new CueSignal());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ProductStoreActivity store = Robolectric.buildActivity(ProductStoreActivity.class, intent).setup().get();

        RecyclerView list = store.findViewById(R.id.recycler_view);
        MultiTypeAdapter adapter = (MultiTypeAdapter) list.getAdapter();
        // -1 marks "not found yet"; the polling loop ends as soon as it becomes a position.
        int single = -1;
        // Up to 100 rounds of a 50 ms sleep and an idle, about 5 s in all. The sleep gives the
        // server response time to arrive, and the idle delivers it to the adapter.
        for (int i = 0; i < 100 && single < 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            for (int p = 0; p < adapter.getItemCount(); p++) {
                if (adapter.getItems().get(p) instanceof SinglePropItem) {
                    single = p;
                    break;
                }
            }
        }
        assertTrue("no product from the server", single >= 0);
        assertEquals("hints-10", ((SinglePropItem) adapter.getItems().get(single)).product.id);

        TextView price = list.findViewHolderForAdapterPosition(single).itemView.findViewById(R.id.price_text);
        // The price text is the failure message, so a mismatch shows what was drawn.
        assertTrue(price.getText().toString(), price.getText().toString().endsWith("60")); // its coin price shows
        list.findViewHolderForAdapterPosition(single).itemView.performClick();
        // The click opens sign-in with startActivityForResult, so the test reads the next started
        // activity for a result rather than a plain start.
        ShadowActivity.IntentForResult login = shadowOf(store).getNextStartedActivityForResult();
        assertEquals(StoreLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(10003, login.requestCode);
    }
}
