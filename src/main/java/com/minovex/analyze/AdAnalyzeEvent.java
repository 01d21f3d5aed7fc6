/*
 * Builds one ad-analytics Bundle per shown ad and hands it to PbnAnalyze.RewardedAds.logAdBundle.
 * The calls are meant to run in the order showAd, optionally clickAd, then send, all working on
 * the single bundle field. Before the first showAd, both clickAd and send do nothing.
 */
package com.minovex.analyze;

import android.os.Bundle;

public class AdAnalyzeEvent {

    public static final String PIC = "pic";
    public static final String HINTS = "hints";
    public static final String PUR1 = "pur1";
    public static final String HINT_POPUP = "hint_popup";
    public static final String LINK = "link";
    public static final String ACH = "ach";
    public static final String WATERMARK = "watermark";
    public static final String DAILY_HINTS = "dailyhints";
    public static final String PIC_INTER = "pic_inter";

    public static final String COLOR_FINISH = "color_finish";
    public static final String PIC_FINISH = "pic_finish";
    public static final String SIGN_DOUBLE = "sign_double";
    public static final String REISSUE = "reissue";
    public static final String REISSUE_DOUBLE = "reissue_double";
    public static final String TASK_DOUBLE = "task_double";

    private Bundle bundle;

    /**
     * Starts a new bundle, replacing any earlier one, so click keys from a previous ad are lost
     * unless send ran first. For example, location "hints" adds the key "show_hints" with an empty
     * value next to "show_ad".
     */
    public void showAd(String appId, String location) {
        bundle = new Bundle();
        bundle.putString("show_ad", appId);
        bundle.putString("show_" + location, "");
    }

    public void clickAd(String appId, String location) {
        if (bundle != null) {
            bundle.putString("clk_ad", appId);
            bundle.putString("clk_" + location, "");
        }
    }

    /**
     * Leaves the bundle in place after logging, so a later clickAd still adds to it until the next
     * showAd.
     */
    public void send() {
        if (bundle != null) {
            PbnAnalyze.RewardedAds.logAdBundle(bundle);
        }
    }
}
