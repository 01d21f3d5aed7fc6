/*
 * Holds the data for one Alipay payment, assembled through AliPayBuilder, and sends results to a
 * PayCallback with the order id. PayResult lists the Alipay status codes, which differ from the
 * WeChat ones in WechatPay.PayResult.
 */
package com.minovex.pay.alipay;

import android.app.Activity;

import androidx.annotation.NonNull;

import io.reactivex.disposables.Disposable;

import com.minovex.pay.PayCallback;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AliPay {

    private Activity activity;
    private Disposable disposable;
    private String orderId;
    private String payInfo;
    private PayCallback callback;

    public void pay() {

    }

    /**
     * Skips the callback when none was set, but still disposes the held subscription.
     */
    private void finishPay(int code) {
        if (callback != null) {
            callback.onResult(orderId, code);
        }
        disposable.dispose();
    }

    public static class AliPayBuilder {
        private Activity activity;
        private String payInfo;
        private PayCallback callback;
        private String orderId;

        public AliPayBuilder() {

        }

        public AliPayBuilder withPayInfo(@NonNull String payInfo) {
            this.payInfo = payInfo;
            return this;
        }

        public AliPayBuilder withOrderId(@NonNull String id) {
            this.orderId = id;
            return this;
        }

        public AliPayBuilder withActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public AliPayBuilder withCallback(PayCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Copies the builder's fields, so later changes to the builder do not affect the returned
         * AliPay.
         */
        public AliPay build() {
            AliPay aliPay = new AliPay();
            aliPay.orderId = orderId;
            aliPay.payInfo = payInfo;
            aliPay.activity = activity;
            aliPay.callback = callback;
            return aliPay;
        }
    }

    /**
     * Alipay status codes, for example 9000 on success and 6001 on cancel.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayResult {
        //成功
        int SCCUESS = 9000;
        //支付错误
        int ERROR = 0;
        //网络错误
        int NET_ERROR = 6002;
        //取消
        int CANCELED = 6001;
    }
}
