/*
 * Runs WeChat sign-in through the WeChat open SDK and reports a WeChatLoginBean or a
 * TLoginException through the Consumers given at construction. The first call to isAppInstalled or
 * sendLoginRequest creates the IWXAPI and registers a local broadcast receiver. sendLoginRequest
 * only sends the request; the result arrives later as an ACTION_LOGIN_RSP broadcast.
 * onLoginResponse then checks the error code, the bundle and the echoed state, in that order.
 */
package com.minovex.business.mywork.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.util.Consumer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.minovex.AppConfig2;
import com.minovex.PbnApplicationLike;
import com.minovex.business.mywork.login.bean.ThirdLoginBean;
import com.minovex.business.mywork.login.bean.WeChatLoginBean;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.UUID;

public class WeChatLoginLogic {

    public static String platform = "wechat";

    public static final String ACTION_LOGIN_RSP = "action_wechat_login_rsp";
    public static final String EXTRA_ERROR_CODE = "errcode";
    public static final String EXTRA_DATA = "data";
    private final Context appContext;
    private IWXAPI api;

    private final Consumer<ThirdLoginBean> successCallback;
    private final Consumer<TLoginException> errorCallback;
    private BroadcastReceiver receiver;
    private final String state;

    private boolean destroyed;

    public WeChatLoginLogic(Activity activity, Consumer<ThirdLoginBean> successCallback, Consumer<TLoginException> errorCallback) {
        // Keeping only the application context means the registered receiver does not hold on to
        // the Activity.
        appContext = activity.getApplicationContext();
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;

        // A fresh random state for each instance; it is sent with the request and must come back
        // unchanged, so a response to another instance's request fails as STATE ERR.
        state = UUID.randomUUID().toString();
    }

    public boolean isAppInstalled() {
        ensureApi();
        return api.isWXAppInstalled();
    }

    public void sendLoginRequest() {
        ensureApi();
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        api.sendReq(req);
    }

    public void destroy() {
        destroyed = true;
        if (receiver != null) {
            // api stays non-null after this, so ensureApi will not register a new receiver for a
            // destroyed instance.
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
            receiver = null;
        }
    }


    private void ensureApi() {
        if (api == null) {
            // The receiver is created and registered only together with the api, so it is
            // registered at most once per instance.
            api = WXAPIFactory.createWXAPI(PbnApplicationLike.getInstance(), AppConfig2.WECHAT_KEY);
            // 广播初始化
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // 已销毁则忽略
                    if (destroyed) {
                        return;
                    }
                    // A broadcast without the error code extra reads -1, which is neither ERR_OK
                    // nor ERR_USER_CANCEL, so it ends as code 600 with the message err-1.
                    final int code = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
                    final Bundle data = intent.getBundleExtra(EXTRA_DATA);
                    onLoginResponse(code, data);
                }
            };
            IntentFilter filter = new IntentFilter(ACTION_LOGIN_RSP);
            LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, filter);
        }
    }

    private void onLoginResponse(int code, @Nullable Bundle data) {
        if (destroyed) {
            return;
        }
        // ERR_USER_CANCEL maps to 601; every other non-OK code maps to 600 with the code appended,
        // so -4 gives err-4.
        if (code != BaseResp.ErrCode.ERR_OK) {
            if (code == BaseResp.ErrCode.ERR_USER_CANCEL) {
                TLoginException exception = new TLoginException();
                exception.code = 601;
                exception.msg = "cancel";
                errorCallback.accept(exception);
            } else {
                TLoginException exception = new TLoginException();
                exception.code = 600;
                exception.msg = "err" + code;
                errorCallback.accept(exception);
            }
            return;
        }

        if (data == null) {
            TLoginException exception = new TLoginException();
            exception.code = 600;
            exception.msg = "NULL";
            errorCallback.accept(exception);
            return;
        }

        SendAuth.Resp resp = new SendAuth.Resp(data);
        String returnState = resp.state;
        // Calling equals on the non-null local state means a missing returned state counts as a
        // mismatch instead of throwing.
        if (!state.equals(returnState)) {
            TLoginException exception = new TLoginException();
            exception.code = 600;
            exception.msg = "STATE ERR";
            errorCallback.accept(exception);
            return;
        }
        String wxCode = resp.code;
        successCallback.accept(new WeChatLoginBean(wxCode));
    }

    public static void logout() {
    }

}
