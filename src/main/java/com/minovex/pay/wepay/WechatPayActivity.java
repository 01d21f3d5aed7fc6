/*
 * Receives the WeChat callback intent using the configured app key. For a pay response it
 * rebroadcasts the error code locally under WechatPay.ACTION_PAY, so a waiting WechatPay receiver
 * gets it, then closes.
 */
package com.minovex.pay.wepay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.minovex.AppConfig2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WechatPayActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, AppConfig2.WECHAT_KEY).handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay responses finish the activity. Other response types leave it open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent();
            intent.setAction(WechatPay.ACTION_PAY);
            intent.putExtra(WechatPay.EXTRA_ERROR_CODE, resp.errCode);
            // A local broadcast reaches only receivers in this app's process, such as the one
            // WechatPay registers.
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            finish();
        }
    }
}
