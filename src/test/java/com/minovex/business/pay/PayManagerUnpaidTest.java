package com.minovex.business.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.minovex.library.base.AppContextHolder;
import com.minovex.pay.PayCallback;
import com.minovex.pay.PayService;
import com.minovex.pay.wepay.WechatPay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PayManagerUnpaidTest {

    @Test
    public void wechatPayWithoutWechatLeavesTheUserUnpaid() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        final boolean[] unavailable = {false};
        WechatPay pay = new WechatPay.WechatPayBuilder()
                .withAppId("wx_test").withPartnerId("p").withPrepayId("prepay").withSign("s")
                .withTimeStamp(1L).withOrderId("order-1").withActivity(activity)
                .withCallback(new PayCallback() {
                    @Override
                    public void onUnavailable() {
                        unavailable[0] = true;
                    }

                    @Override
                    public void onResult(String orderId, int code) {
                    }
                })
                .build();

        PayService.getInstance().payWithWechat(pay);

        assertTrue(unavailable[0]);
        assertEquals(PayManager.STATUS_FREE, PayManager.getPayStatus());
    }
}
