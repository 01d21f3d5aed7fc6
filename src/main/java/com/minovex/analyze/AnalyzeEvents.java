/*
 * Sends attribution and A/B-test values to analytics. Each public method does its work inside a
 * Runnable handed to PbnAnalyze.runWhenReady rather than logging directly. The Runnable captures
 * the arguments as they were at call time. Most values go out as PbnAnalyze events, while
 * sendAppsFlyer sets Firebase user properties instead.
 */
package com.minovex.analyze;

import android.text.TextUtils;

import com.minovex.common.analyze.Analytics;
import com.minovex.library.base.Prefs;

public class AnalyzeEvents {

    /**
     * Logs the four test fields as separate events. It adds the age stored under the Prefs key
     * "user_age_value" only when that value is non-empty.
     */
    public static void sendAbTest(String id, String tag, String tagPlus, String language) {
        PbnAnalyze.runWhenReady(new Runnable() {
            @Override
            public void run() {
                PbnAnalyze.logEvent("abTestGroupId", id);
                PbnAnalyze.logEvent("abTestTag", tag);
                PbnAnalyze.logEvent("abTestTagPlus", tagPlus);
                PbnAnalyze.logEvent("abTestLanguage", language);
                String age = Prefs.getString("user_age_value");
                if (!TextUtils.isEmpty(age)) {
                    PbnAnalyze.logEvent("age", age);
                }
            }
        });
    }

    /**
     * Joins id and name with an underscore; for example, id "7" and name "b" log "7_b".
     */
    public static void sendAdsAbTest(String id, String name) {
        PbnAnalyze.runWhenReady(new Runnable() {
            @Override
            public void run() {
                PbnAnalyze.logEvent("ads_ab_test", id + "_" + name);
            }
        });
    }

    public static void sendAaid(String id) {
        PbnAnalyze.runWhenReady(new Runnable() {
            @Override
            public void run() {
                PbnAnalyze.logEvent("aaid", id);
            }
        });
    }

    /**
     * Reports the source twice: as a PbnAnalyze event and as the "channel" parameter of a
     * "u_status" event in Analytics.
     */
    public static void sendMediaSource(String source) {
        PbnAnalyze.runWhenReady(new Runnable() {
            @Override
            public void run() {
                PbnAnalyze.logEvent("media_source", source);
                Analytics.trackEventWithParams("u_status", "channel", source);
            }
        });
    }

    /**
     * Prefixes the value with "c_", so campaign "x" is logged as "c_x".
     */
    public static void sendCampaign(String campaign) {
        PbnAnalyze.runWhenReady(new Runnable() {
            @Override
            public void run() {
                PbnAnalyze.logEvent("campaign", "c_" + campaign);
            }
        });
    }

    /**
     * Prefixes the value with "s_", so site id "9" is logged as "s_9".
     */
    public static void sendSiteId(String siteId) {
        PbnAnalyze.runWhenReady(new Runnable() {
            @Override
            public void run() {
                PbnAnalyze.logEvent("af_siteid", "s_" + siteId);
            }
        });
    }

    public static void sendAppsFlyer(String status, String campaignId, String adsetId, String adId, String cost, String channel) {
        PbnAnalyze.runWhenReady(() -> {
            sendAppsFlyerData(status, campaignId, adsetId, adId, cost, channel);
        });
    }

    /**
     * Makes one setFirebaseUserProperty call per argument and skips any argument that is null or
     * empty, so no call is made for it. The cost string is passed through unchanged under
     * "cost_cents_USD".
     */
    private static void sendAppsFlyerData(String status, String campaignId, String adsetId, String adId, String cost, String channel) {
        if (!TextUtils.isEmpty(status)) {
            Analytics.setFirebaseUserProperty("af_status", status);
        }
        if (!TextUtils.isEmpty(campaignId)) {
            Analytics.setFirebaseUserProperty("campaign_id", campaignId);
        }
        if (!TextUtils.isEmpty(adsetId)) {
            Analytics.setFirebaseUserProperty("adset_id", adsetId);
        }
        if (!TextUtils.isEmpty(adId)) {
            Analytics.setFirebaseUserProperty("ad_id", adId);
        }
        if (!TextUtils.isEmpty(cost)) {
            Analytics.setFirebaseUserProperty("cost_cents_USD", cost);
        }
        if (!TextUtils.isEmpty(channel)) {
            Analytics.setFirebaseUserProperty("af_channel", channel);
        }
    }
}
