/*
 * Turns ad-unit lifecycle moments (true show, bidding show and fill, click, close, retry,
 * try-request, request, custom events) into named events and hands each one to AdHelper.logEvent.
 * Every event starts from the parameter bundle that buildBaseBundle builds. Each method then adds
 * or removes the keys that are specific to its event. Show, click and close pass true as the last
 * logEvent argument. The request-side and fill methods pass AdHelper.isWithinLimit() there
 * instead, the same value reported as "sampled".
 */
package com.minovex.adsdk;

import android.os.Bundle;
import android.text.TextUtils;

import java.text.DecimalFormat;

class AdEventReporter {

    private static AdEventReporter instance;

    /**
     * Creates the single instance on first use; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static AdEventReporter getInstance() {
        if (instance == null) {
            synchronized (AdEventReporter.class) {
                if (instance == null) {
                    instance = new AdEventReporter();
                }
            }
        }
        return instance;
    }

    private AdEventReporter() {
    }

    /**
     * A null unit is ignored, so no event is sent, rather than sending a bundle that holds only
     * the config keys.
     */
    public void reportTrueShow(AdUnit adUnit) {
        if (adUnit == null) {
            return;
        }
        Bundle bundle = buildBaseBundle(adUnit);
        AdHelper.getInstance().logEvent(true, "adsdk_true_show", bundle, true);
    }


    public void reportBiddingShow(AdUnit adUnit, String winBidder, String winPrice, String realPrice) {
        if (adUnit == null) {
            return;
        }
        Bundle bundle = buildBaseBundle(adUnit);
        // The base bundle always carries unit_priority for a non-null unit; the bidding show event
        // drops it and adds the winner's name and prices instead.
        bundle.remove("unit_priority");
        bundle.putString("win_bidder", winBidder);
        bundle.putString("win_price", winPrice);
        bundle.putString("real_win_price", realPrice);
        AdHelper.getInstance().logEvent(true, "adsdk_bidding_show", bundle, true);
    }

    // 事件参数：基础参数，fill_bidder(填充bidder)，cost_seconds(耗时)，fill_price(填充价格)，real_fill_price(真实填充价格)
    public void reportBiddingFill(AdUnit adUnit, String costSeconds, String fillBidder,
                                  String fillPrice,
                                  String realFillPrice) {

        if (adUnit == null) {
            return;
        }
        Bundle bundle = buildBaseBundle(adUnit);
        bundle.putString("cost_seconds", costSeconds);

        // A null or empty bidder is reported as the literal text "null", so fill_bidder is always
        // present in the event.
        if (TextUtils.isEmpty(fillBidder)) {
            bundle.putString("fill_bidder", "null");
        } else {
            bundle.putString("fill_bidder", fillBidder);
        }
        bundle.putString("fill_price", fillPrice);
        bundle.putString("real_fill_price", realFillPrice);
        // Unlike the show-side events, the last flag here follows isWithinLimit().
        AdHelper.getInstance()
                .logEvent(false, "adsdk_bidding_fill", bundle, AdHelper.getInstance().isWithinLimit());
    }

    static DecimalFormat df;

    /**
     * Lazily creates one shared formatter that keeps at most two fraction digits and drops
     * trailing zeros, e.g. 3.14159 gives "3.14" and 2.0 gives "2".
     */
    public static DecimalFormat getDecimalFormat() {
        if (df == null) {
            df = new DecimalFormat("#.##");

        }
        return df;
    }


    // 上报关闭事件
    public void reportClose(AdUnit adUnit) {

        if (adUnit == null) {
            return;
        }
        Bundle bundle = buildBaseBundle(adUnit);
        AdHelper.getInstance().logEvent(true, "adsdk_close", bundle, true);

    }


    // 上报点击事件
    public void reportClick(AdUnit adUnit) {

        if (adUnit == null) {
            return;
        }
        Bundle bundle = buildBaseBundle(adUnit);
        AdHelper.getInstance().logEvent(true, "adsdk_click", bundle, true);

    }


    /**
     * A null unit still yields a bundle, but it holds only configName, config_version and sampled.
     * A unit adds its id without platform, placement, platform name, ad type name, priority and
     * position.
     */
    Bundle buildBaseBundle(AdUnit adUnit) {
        Bundle bundle = new Bundle();

        if (adUnit != null) {
            bundle.putString("ad_id", adUnit.getAdUnitIdNoPlatform());
            bundle.putString("placement", adUnit.getPlacementId());
            bundle.putString("platform", adUnit.getPlatform().getName());
            bundle.putString("ad_type", adUnit.getAdType().name);
            bundle.putString("unit_priority", String.valueOf(adUnit.getPriority()));

            // 展示位置为空或为默认位置时上报 null
            if ("default_position".equals(adUnit.getShowPosition()) || TextUtils.isEmpty(adUnit.getShowPosition())) {
                bundle.putString("position", "null");
            } else {
                bundle.putString("position", adUnit.getShowPosition());
            }
        }
        bundle.putString("configName", AdHelper.getInstance().getConfigName());
        bundle.putString("config_version", String.valueOf(AdHelper.getInstance().getConfigVersion()));
        bundle.putString("sampled", AdHelper.getInstance().isWithinLimit() ? "yes" : "no");
        return bundle;
    }

    /**
     * No null guard here; with a null unit the bundle carries only the config keys and the event
     * is still sent.
     */
    void reportRetry(AdUnit adUnit) {
        Bundle bundle = buildBaseBundle(adUnit);
        // Request-stage events drop position, since they are sent before any show position
        // applies.
        bundle.remove("position");
        AdHelper.getInstance().logEvent(false, "adsdk_retry", bundle, AdHelper.getInstance().isWithinLimit());
    }


    // 上报try_request
    void reportTryRequest(AdUnit adUnit) {
        Bundle bundle = buildBaseBundle(adUnit);
        bundle.remove("position");
        AdHelper.getInstance()
                .logEvent(false, "adsdk_try_request", bundle, AdHelper.getInstance().isWithinLimit());
    }

    void reportRequest(AdUnit adUnit) {
        Bundle bundle = buildBaseBundle(adUnit);
        bundle.remove("position");
        AdHelper.getInstance().logEvent(false, "adsdk_request", bundle, AdHelper.getInstance().isWithinLimit());
    }

    /**
     * Here the caller chooses the last logEvent flag instead of isWithinLimit().
     */
    void reportEvent(AdUnit adUnit, String eventName, boolean lowFrequence) {
        if (adUnit == null) {
            return;
        }
        Bundle bundle = buildBaseBundle(adUnit);
        AdHelper.getInstance().logEvent(true, eventName, bundle, lowFrequence);
    }

    void reportEvent(AdUnit adUnit, String eventName, Bundle bundle) {
        if (adUnit == null) {
            return;
        }
        // 传入的bundle中也存放了参数，这里需要向原bundle中添加一些基本数据
        bundle.putAll(buildBaseBundle(adUnit));
        AdHelper.getInstance().logEvent(true, eventName, bundle, AdHelper.getInstance().isWithinLimit());
    }


    public static final String LTV_BACK_EVENT_NAME = "adsdk_admob_LTVBack";

}
