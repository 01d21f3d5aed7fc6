/*
 * Starts a WeChat payment from prepaid-order data set through WechatPayBuilder and delivers the
 * outcome to a PayCallback. pay() creates the SDK client and reports onUnavailable when WeChat is
 * not installed. Otherwise it registers a local broadcast receiver and sends a PayReq. The result
 * comes back as a local broadcast with ACTION_PAY and EXTRA_ERROR_CODE, sent by WechatPayActivity,
 * which the receiver forwards with the order id. onResp forwards pay responses directly when this
 * object handles the intent. release() drops the callback and unregisters the receiver.
 */
package com.minovex.pay.wepay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.minovex.pay.PayCallback;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WechatPay implements IWXAPIEventHandler {

    private static final String TAG = "WechatPay";

    private String appId;
    //商家id
    private String partnerId;
    //预付订单
    private String prepayId;
    private String packageValue;
    //随机字符串
    private String nonceStr;
    //时间戳
    private Long timeStamp;
    //签名
    private String sign;

    private boolean debug;

    private IWXAPI api;
    private Activity activity;
    private PayCallback callback;
    private String orderId;
    private PayResultReceiver receiver;

    /**
     * Shared with WechatPayActivity, which broadcasts results under this action with the code in
     * this extra.
     */
    static final String ACTION_PAY = "minovex.wechat.pay.action";
    static final String EXTRA_ERROR_CODE = "wechat_error_code";

    /**
     * Private, so instances come only from WechatPayBuilder.build().
     */
    private WechatPay() {

    }

    public void pay() {
        api = WXAPIFactory.createWXAPI(activity, appId);
        // Passes the activity's launching intent to the SDK, which routes any request or response
        // it holds to onReq/onResp here.
        api.handleIntent(activity.getIntent(), this);
        if (!api.isWXAppInstalled()) {
            if (callback != null) {
                callback.onUnavailable();
            }
            return;
        }

        // The receiver must be registered before the request is sent, or a quick result broadcast
        // would be missed.
        registerReceiver();

        PayReq payReq = new PayReq();
        payReq.appId = appId;
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayId;
        payReq.nonceStr = nonceStr;
        // A null timeStamp becomes the text "null" through String.valueOf.
        payReq.timeStamp = String.valueOf(timeStamp);
        payReq.packageValue = packageValue;
        payReq.sign = sign;
        api.sendReq(payReq);
    }

    private void registerReceiver() {
        // Repeated pay() calls reuse the first receiver, which keeps the order id and callback it
        // was given then.
        if (receiver != null) {
            return;
        }
        receiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PAY);
        // The receiver keeps its own references, so clearing this.callback in release() does not
        // silence it. Only unregistering does.
        receiver.setOrderId(orderId);
        receiver.setCallback(callback);
        LocalBroadcastManager.getInstance(activity).registerReceiver(receiver, filter);
    }

    public void registerApp() {
        // Registers with the application context and signature checking turned off, independent of
        // the api field built in pay().
        WXAPIFactory.createWXAPI(activity.getApplicationContext(), appId, false).registerApp(appId);
    }

    public void release() {
        callback = null;
        // After this, neither onResp nor the receiver reports a result.
        unregisterReceiver();
    }

    private void unregisterReceiver() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(receiver);
            receiver = null;
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        if (debug) {
            Log.d(TAG, "" + baseReq.getType());
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (debug) {
            Log.d(TAG, "onPayFinish, errCode = " + baseResp.errCode);
        }
        // Only pay responses are forwarded. errCode follows PayResult, so 0 is success and -2 is
        // cancel.
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (callback != null) {
                callback.onResult(orderId, baseResp.errCode);
            }
        }
    }

    public static class WechatPayBuilder {
        private String appId;
        private String partnerId;
        private String prepayId;
        private String packageValue;
        private String nonceStr;
        private Long timeStamp;
        private String sign;
        private Activity activity;
        private String orderId;
        private boolean debug;
        private PayCallback callback;

        public WechatPayBuilder() {

        }

        public WechatPayBuilder withAppId(@NonNull String id) {
            this.appId = id;
            return this;
        }

        public WechatPayBuilder withPartnerId(@NonNull String id) {
            this.partnerId = id;
            return this;
        }

        public WechatPayBuilder withPrepayId(@NonNull String id) {
            this.prepayId = id;
            return this;
        }

        public WechatPayBuilder withPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public WechatPayBuilder withNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WechatPayBuilder withTimeStamp(Long timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public WechatPayBuilder withSign(@NonNull String sign) {
            this.sign = sign;
            return this;
        }

        public WechatPayBuilder withOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public WechatPayBuilder withCallback(PayCallback callback) {
            this.callback = callback;
            return this;
        }

        public WechatPayBuilder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Returns void, so it cannot be chained. Call it before build(), or debug stays false.
         */
        public void setDebug(boolean debug) {
            this.debug = debug;
        }

        /**
         * Copies every builder field, so one builder can produce several independent WechatPay
         * objects.
         */
        public WechatPay build() {
            WechatPay pay = new WechatPay();
            pay.appId = appId;
            pay.prepayId = prepayId;
            pay.partnerId = partnerId;
            pay.packageValue = packageValue;
            pay.nonceStr = nonceStr;
            pay.timeStamp = timeStamp;
            pay.sign = sign;
            pay.activity = activity;
            pay.debug = debug;
            pay.orderId = orderId;
            pay.callback = callback;
            return pay;
        }

    }

    /**
     * Relays the error code from the ACTION_PAY broadcast to the callback, tagged with the order
     * id set at registration.
     */
    private static class PayResultReceiver extends BroadcastReceiver {

        private String orderId;
        private PayCallback callback;

        public void setCallback(PayCallback callback) {
            this.callback = callback;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (callback != null && intent != null) {
                // A broadcast without the extra yields -3, which is not one of the PayResult
                // codes.
                int code = intent.getIntExtra(EXTRA_ERROR_CODE, -3);
                callback.onResult(orderId, code);
            }
        }
    }

    /**
     * WeChat errCode values, separate from the Alipay codes in AliPay.PayResult.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayResult {
        //成功
        int SCCUESS = 0;
        //支付错误
        int ERROR = -1;
        //取消
        int CANCELED = -2;
    }
}
