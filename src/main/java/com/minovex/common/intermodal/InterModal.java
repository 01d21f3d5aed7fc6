/*
 * Contract for a channel module: SDK setup, availability, a pay method code, an order dialog
 * reporting to PayCallback, and a modal shown with a finish Runnable.
 */
package com.minovex.common.intermodal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public interface InterModal {
    void initSdk(Application application);
    boolean isAvailable();
    /**
     * 支付方式。
     */
    int getPayMethod();
    void showOrderDialog(Context context, String orderId, int payType, String source, InterModalManager.PayCallback payCallback);
    void showInterModal(Activity activity, Runnable onFinishRunnable);
}
