/* Stand-in for the vendor-store (Oppo) billing integration that InterModalManager loads by name:
 * the store's SDK can't be had, so the store is never available here, no order is ever paid and
 * no vendor interstitial is shown. */
package com.minovex.common.intermodal;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class OppoInterModal implements InterModal {

    @Override
    public void initSdk(Application application) {
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public int getPayMethod() {
        return 0;
    }

    /** The order stays unpaid: the store reports a failed payment. */
    @Override
    public void showOrderDialog(Context context, String orderId, int payType, String source,
                                InterModalManager.PayCallback payCallback) {
        payCallback.onFailure();
    }

    @Override
    public void showInterModal(Activity activity, Runnable onFinishRunnable) {
        if (onFinishRunnable != null) {
            onFinishRunnable.run();
        }
    }
}
