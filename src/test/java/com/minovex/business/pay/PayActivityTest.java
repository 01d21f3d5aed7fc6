package com.minovex.business.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.minovex.R;
import com.minovex.business.cnstore.entity.CurrencyListEntity;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Buying a diamond pack with WeChat Pay: the order is made on the server, WeChat is absent, and nothing is paid or granted. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void wechatPayCreatesAnOrderThatStaysUnpaid() throws Exception {
        Activity main = new ProgramStart(new File("target/screens/pay")).run().current;
        int coins = UserRightsManager.INSTANCE.getCurrentCoins();
        // As the store starts it for a diamond pack (request 9001).
        PayActivity.start(main, CurrencyListEntity.CurrencyEntity.create("coins-100", 600, "100 coins"), 9001);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();

        pay.findViewById(R.id.wechat_type).performClick();
        assertTrue(pay.findViewById(R.id.wechat_type).isSelected());
        pay.findViewById(R.id.pay_btn).performClick();
        assertFalse(pay.findViewById(R.id.pay_btn).isEnabled());
        for (int i = 0; i < 100 && !pay.findViewById(R.id.pay_btn).isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(pay.getString(R.string.pay_no_install_wechat), ShadowToast.getTextOfLatestToast());
        assertEquals(1, StubServer.orderIds().size());
        assertFalse(pay.isFinishing());
        assertEquals(coins, UserRightsManager.INSTANCE.getCurrentCoins());
        assertEquals(PayManager.STATUS_FREE, PayManager.getPayStatus());
    }
}
