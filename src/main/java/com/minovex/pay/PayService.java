/*
 * A lazily created singleton that starts payments. For WeChat it registers the app with the SDK
 * before paying whenever appRegistered is false. Alipay payments are handed straight to the AliPay
 * object.
 */
package com.minovex.pay;

import com.minovex.pay.alipay.AliPay;
import com.minovex.pay.wepay.WechatPay;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PayService {

    private static PayService instance;
    private boolean appRegistered;

    public static PayService getInstance() {
        if (instance == null) {
            synchronized (PayService.class) {
                if (instance == null) {
                    instance = new PayService();
                }
            }
        }
        return instance;
    }

    public void payWithWechat(WechatPay wepay) {
        if (!appRegistered) {
            wepay.registerApp();
        }
        wepay.pay();
    }

    public void payWithAli(AliPay aliPay) {
        aliPay.pay();
    }

    /**
     * Source-only int tags for payment channels, so they carry no runtime cost.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayType {
        int UNKOWN = 0;
        int ALI_PAY = 1;
        int WECHAT_PAY = 2;
        int OPPO_PAY = 3;
    }
}
