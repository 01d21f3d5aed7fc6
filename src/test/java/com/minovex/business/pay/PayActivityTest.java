/*
 * Exercises paying with WeChat and the coin and goods endpoints under Robolectric, with the stub
 * server started once for the class. The first test starts PayActivity as the store does, picks
 * WeChat and pays. It then waits for the pay button to be enabled again and checks the toast, the
 * one server order, the unchanged coins and the pay status. The second sends a cancelled PayResp
 * through the WeChat SDK channel into the app's pay entry and records the local broadcast. The
 * last two call the API and PayViewModel directly, polling the main looper where results arrive
 * later.
 */
package com.minovex.business.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.minovex.AppConfig2;
import com.minovex.R;
import com.minovex.business.cnstore.entity.CurrencyListEntity;
import com.minovex.business.pay.entity.VirtualPayResult;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.letu.mi.wxapi.WXPayEntryActivity;
import com.minovex.net.retrofit.ApiService;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;
import com.minovex.ui.dialog.TreasureRewardDialog;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Buying a diamond pack with WeChat Pay: the order is made on the server, WeChat is absent, and
 * nothing is paid or granted. Coins claimed come only with the app's sign; goods bought with coins
 * only at their catalogue price (a theme at most that, by the app's discounts).
 */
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
        // The coin count before paying, compared at the end to show the failed payment granted
        // nothing.
        int coins = UserRightsManager.INSTANCE.getCurrentCoins();
        // As the store starts it for a diamond pack (request 9001).
        PayActivity.start(main, CurrencyListEntity.CurrencyEntity.create("coins-100", 600, "100 coins"), 9001);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // The pay screen is built from the intent the start call recorded, so it sees the pack
        // passed above.
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, intent).setup().get();

        pay.findViewById(R.id.wechat_type).performClick();
        assertTrue(pay.findViewById(R.id.wechat_type).isSelected());
        pay.findViewById(R.id.pay_btn).performClick();
        // The button is disabled as soon as it is clicked and enabled again when the attempt ends;
        // the loop waits for that, up to 100 × 50 ms.
        assertFalse(pay.findViewById(R.id.pay_btn).isEnabled());
        for (int i = 0; i < 100 && !pay.findViewById(R.id.pay_btn).isEnabled(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // With WeChat absent, the attempt stops at the not-installed toast.
        assertEquals(pay.getString(R.string.pay_no_install_wechat), ShadowToast.getTextOfLatestToast());
        // Exactly one order was created on the stub server for the single click.
        assertEquals(1, StubServer.orderIds().size());
        assertFalse(pay.isFinishing());
        assertEquals(coins, UserRightsManager.INSTANCE.getCurrentCoins());
        // STATUS_FREE shows that no payment is left in progress after the attempt.
        assertEquals(PayManager.STATUS_FREE, PayManager.getPayStatus());
    }

    @Test
    public void wechatsPayReplyReachesThePayReceiverThroughTheAppsEntry() throws Exception {
        Activity main = new ProgramStart(new File("target/screens/pay-reply")).run().current;
        // Collects the wechat_error_code extra of each broadcast; a broadcast without that extra
        // adds the default 1.
        List<Integer> codes = new ArrayList<>();
        // Registered with the local broadcast manager, so only broadcasts sent through it with
        // this action reach the list.
        LocalBroadcastManager.getInstance(main).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                codes.add(intent.getIntExtra("wechat_error_code", 1));
            }
        }, new IntentFilter("minovex.wechat.pay.action"));

        // WeChat answers a pay request through the SDK's channel, to the app's pay entry.
        PayResp resp = new PayResp();
        // The reply is a user cancel, the code the list is expected to hold at the end.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = AppConfig2.applicationId;
        // The target class names the app's pay entry under its wxapi package.
        args.targetClassName = AppConfig2.applicationId + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=" + AppConfig2.WECHAT_KEY;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(main, args);
        // MMessageActV2.send starts an activity from main; Robolectric records it instead of
        // launching it, so it is fetched here and launched by hand.
        Intent reply = shadowOf(main).getNextStartedActivity();
        reply.putExtra("wx_token_key", "com.tencent.mm.openapi.token"); // as WeChat marks its intents
        // Setting up the entry with the reply runs its creation, and the idle that follows runs
        // whatever it posted to the main looper.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, reply).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(entry.isFinishing());
        // Exactly one broadcast arrived, and it carried the cancel code.
        assertEquals(List.of(BaseResp.ErrCode.ERR_USER_CANCEL), codes);
    }

    @Test
    public void coinClaimsNeedTheAppsSignAndGoodsTheirCataloguePrice() throws Exception {
        // A claim for 500 coins, first sent with the sign "0" and the current Unix time in
        // seconds.
        JsonObject claim = new JsonObject();
        claim.addProperty("amount", 500);
        // The server returns no data for a claim whose sign is not the app's.
        assertNull(ApiService.instance.rechargeCoins("0", (int) (System.currentTimeMillis() / 1000), claim).blockingFirst().data);
        // The loop then waits up to 100 × 50 ms for the coin count to reach 500.
        TreasureRewardDialog.claimCoins(500); // signed as the app signs it
        for (int i = 0; i < 100 && UserRightsManager.INSTANCE.getCurrentCoins() != 500; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(500, UserRightsManager.INSTANCE.getCurrentCoins()); // the server's count: none from the wrong sign

        // With price 0 the helper sends no price, so this request carries only the skuId and is
        // refused.
        assertEquals("FAILURE", pay("skuId", "hints-999", 0).getStatus());
        assertEquals("FAILURE", pay("resource_id", "5f1000000000000000000001", 121).getStatus());
        // At price 60 the theme is sold, and the balance goes from the 500 claimed above to 500 −
        // 60 = 440.
        VirtualPayResult garden = pay("resource_id", "5f1000000000000000000001", 60); // the app's discount
        assertEquals("SUCCESS", garden.getStatus());
        assertEquals(440, garden.getVirtual_currency_count());
    }

    @Test
    public void anOrderTheServerCannotConfirmEndsInAnErrorAfterOneRetry() throws Exception {
        // A fresh view model on which only verifyOrder is called, so payResult starts as null and
        // the loop ends as soon as any result is posted.
        PayViewModel model = new PayViewModel();
        // The order id is one the stub server never created.
        model.verifyOrder("order-unknown", 0, 2, true); // as the WeChat reply starts it
        for (int i = 0; i < 100 && model.payResult.getValue() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // API_ERROR is the result posted once verification gives up.
        assertEquals("API_ERROR", model.payResult.getValue());
    }

    /** The request VirtualPayActivity (skuId) or VirtualPayThemeActivity (resource_id, price) makes. */
    private static VirtualPayResult pay(String key, String goods, int price) {
        // The goods go under the given key, so the same helper builds both the skuId and the
        // resource_id request.
        JsonObject buy = new JsonObject();
        buy.addProperty(key, goods);
        // A price of zero or less is left out, which is how the skuId request is sent.
        if (price > 0) buy.addProperty("price", price);
        // blockingFirst waits on the calling thread for the first response and returns its data
        // field, which may be null.
        return ApiService.instance.createVirtualPay(buy).blockingFirst().data;
    }
}
