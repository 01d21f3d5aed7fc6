/*
 * Records hint purchases and sends purchase-related state changes as local broadcasts through the
 * application instance. The action strings are the ones the entrance and coloring receivers filter
 * on. Two annotation types group integer request and result codes as named constants.
 */
package com.minovex.business.cnstore;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.minovex.PbnApplicationLike;
import com.minovex.business.pay.TipCountManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PropBuyHelper {
    public static final String HINTS_COUNTS_CHANGED_ACTION = "hints_counts_may_change";
    public static final String NO_AD_STATE_CHANGED_ACTION = "no_ad_state_change";
    public static final String NOVICE_BUY_SUCCESS_ACTION = "novice_buy_success";

    /**
     * Adds the tips first so that listeners such as the coloring page see the new count when the
     * broadcast arrives.
     */
    public static void recordHintPurchase(int hintCount) {
        TipCountManager.addTips(hintCount);
        sendHintsCountsChanged();
    }

    /**
     * Carries no extras; receivers re-read the current state themselves.
     */
    public static void sendHintsCountsChanged() {
        LocalBroadcastManager.getInstance(PbnApplicationLike.getInstance())
                .sendBroadcast(new Intent(HINTS_COUNTS_CHANGED_ACTION));
    }

    public static void sendNoAdStateChanged() {
        LocalBroadcastManager.getInstance(PbnApplicationLike.getInstance())
                .sendBroadcast(new Intent(NO_AD_STATE_CHANGED_ACTION));
    }

    public static void sendNoviceBuySuccess() {
        LocalBroadcastManager.getInstance(PbnApplicationLike.getInstance())
                .sendBroadcast(new Intent(NOVICE_BUY_SUCCESS_ACTION));
    }

    /**
     * SOURCE retention drops the annotation from class files, so it serves only as a namespace for
     * the int constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestBuyCode {
        int REQUEST_BUY_PRODUCT = 10001;
        int REQUEST_BUY_CURRENCY = 10002;
        int REQUEST_BUY_LOGIN = 10003;
        int REQUEST_SIGN_IN = 10004;
        int REQUEST_LOTTERY = 10005;
        int REQUEST_TREASURE = 10006;
        int REQUEST_PROGRESS_BOX = 10007;
    }

    /**
     * Another source-only group of result code constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResultBuyCode {
        int RESULT_BUY_PRODUCT_OK = 1001;
        int RESULT_BUY_CURRENCY_OK = 1002;
        int RESULT_OK_NEW_USER = 16;
        int RESULT_OK_SAME_USER = 17;
    }
}
