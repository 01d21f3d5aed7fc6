package com.minovex.letu.mi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.minovex.AppConfig2;
import com.minovex.business.mywork.login.WeChatLoginLogic;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Entry that WeChat calls back under the application id. An auth response is handed to
 * WeChatLoginLogic's receiver as its local broadcast; every intent closes the activity.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An intent that the SDK does not take calls neither onReq nor onResp.
        if (!WXAPIFactory.createWXAPI(this, AppConfig2.WECHAT_KEY).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            Bundle data = new Bundle();
            resp.toBundle(data);
            Intent intent = new Intent(WeChatLoginLogic.ACTION_LOGIN_RSP);
            intent.putExtra(WeChatLoginLogic.EXTRA_ERROR_CODE, resp.errCode);
            intent.putExtra(WeChatLoginLogic.EXTRA_DATA, data);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        finish();
    }
}
