/*
 * Feeds UserRightsManager its rights from local order records and from StubServer, and checks the
 * flags and coin count it keeps. Rights are applied asynchronously, so waitMain polls a condition
 * while idling the main looper. INSTANCE is one object shared by all three tests, so each test
 * sets the state it depends on, such as the coin count.
 */
package com.minovex.cloud.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.minovex.data.db.entities.HistoryOrderEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.Prefs;
import com.minovex.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Rights from the order history and from the server, and the picture gating they drive. */
@RunWith(RobolectricTestRunner.class)
public class UserRightsManagerTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @Test
    public void ordersGrantTheirRightsAndNoAdOpensEveryPicture() throws Exception {
        UserRightsManager rights = UserRightsManager.INSTANCE;
        ImgEntity video = new ImgEntity();
        video.setId("gated-1");
        // With access 10 this picture is refused by toAccessProxies until the no-ad right is held,
        // as the two checks below show.
        video.setAccess(10);

        // The first batch must grant no-watermark and theme-42, but not no-ad.
        rights.fetchLocalRights(Arrays.asList(order("5dc16887ada3720d4cc869ba"), order("theme-42")));
        waitMain(rights::isNoWatermarkBought);
        assertTrue(rights.isBoughtTheme("theme-42"));
        assertFalse(rights.isNoAdBought());
        assertFalse(ColorImageRepository.getInstance().toAccessProxies(Collections.singletonList(video)).get(0).accessible());

        // A second batch with one more order grants no-ad, which makes the same picture
        // accessible.
        rights.fetchLocalRights(Collections.singletonList(order("5d70e8175c18e954f31f9a0c")));
        waitMain(rights::isNoAdBought);
        assertTrue(ColorImageRepository.getInstance().toAccessProxies(Collections.singletonList(video)).get(0).accessible());
    }

    @Test
    public void serverCoinsReplaceTheLocalCount() throws Exception {
        ColorImageRepository.baseUrl = StubServer.baseUrl();
        UserRightsManager rights = UserRightsManager.INSTANCE;
        // A local count of 5 that the server's answer must overwrite; the stub reports 0 for this
        // user.
        rights.setCurrentCoins(5);
        boolean[] told = new boolean[1];
        rights.addObserver(() -> told[0] = true);
        rights.fetchRemoteRights();
        // The observer is called once the remote fetch has been applied.
        waitMain(() -> told[0]);
        assertEquals(0, rights.getCurrentCoins());
    }

    @Test
    public void boughtCoinsAreAddedToTheBalanceStoredInAnEarlierRun() {
        UserRightsManager rights = UserRightsManager.INSTANCE;
        rights.setCurrentCoins(0); // a new process: nothing read yet
        Prefs.putInt("local_coins", 50); // the balance an earlier run stored
        // With 0 in memory the stored 50 is loaded first, so adding 10 gives 60 rather than 10.
        rights.addCurrentCoins(10);
        assertEquals(60, rights.getCurrentCoins());
    }

    /**
     * Builds an order record with the given goods id and status SUCCESS.
     */
    private static HistoryOrderEntity order(String goodsId) {
        HistoryOrderEntity order = new HistoryOrderEntity();
        order.setGoodsId(goodsId);
        order.setStatus("SUCCESS");
        return order;
    }

    /**
     * Up to 200 passes of 50 ms, about ten seconds, idling the main looper each time, and fails if
     * the condition is still false.
     */
    private static void waitMain(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }
}
