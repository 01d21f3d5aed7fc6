package com.minovex.business.mywork.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;

import com.minovex.AppConfig2;
import com.minovex.R;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.letu.mi.wxapi.WXEntryActivity;
import com.minovex.start.ProgramStart;
import com.minovex.stubserver.StubServer;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Sign-in asked for by a purchase: QQ reports the login cancelled and WeChat is not installed, so
 * nobody is signed in; a WeChat reply, handed on by the app's WeChat entry, reaches the login.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreLoginActivityTest {

    @BeforeClass
    public static void startServer() {
        StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StubServer.stop();
    }

    @Test
    public void cancelledQqAndMissingWechatLeaveTheUserSignedOut() throws Exception {
        // The program's start (a screen opened first after a process restore exits instead).
        Activity store = new ProgramStart(new File("target/screens/login")).run().current;
        StoreLoginActivity.startFromActivity(store, 10003, "buy");
        Intent intent = shadowOf(store).getNextStartedActivityForResult().intent;
        StoreLoginActivity login = Robolectric.buildActivity(StoreLoginActivity.class, intent).setup().get();

        // Nothing starts until the agreement is ticked.
        login.findViewById(R.id.login_qq).performClick();
        assertEquals(login.getString(R.string.login_tip), ShadowToast.getTextOfLatestToast());
        ((CheckBox) login.findViewById(R.id.agree_check_box)).setChecked(true);

        login.findViewById(R.id.login_qq).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(progress.isShowing());

        login.findViewById(R.id.login_wechat).performClick();
        assertEquals(login.getString(R.string.pbn_login_wechat_not_installed), ShadowToast.getTextOfLatestToast());

        // WeChat answers through the SDK's channel with an auth reply for another request.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "code-1";
        resp.state = "another-request";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = AppConfig2.applicationId;
        args.content = "weixin://sendresp?appid=" + AppConfig2.WECHAT_KEY;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(login, args);
        Intent reply = shadowOf(login).getNextStartedActivity();
        reply.putExtra("wx_token_key", "com.tencent.mm.openapi.token"); // as WeChat marks its intents
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        assertTrue(login.getPackageManager().getActivityInfo(new ComponentName(login, WXEntryActivity.class), 0).exported);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, reply).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        // The login took the reply and refused it: its state is not this login's.
        assertEquals(login.getString(R.string.pbn_cloud_msg_pbn_login_fail), ShadowToast.getTextOfLatestToast());

        assertTrue(CloudUserStore.getCloudUserId() == null || CloudUserStore.getCloudUserId().isEmpty());
        assertFalse(login.isFinishing());
    }
}
