/*
 * Turns an attribution callback map into analytics; only trackEventWithMap acts, and the other
 * sink methods are empty. It saves the click id, picks the media source, sends site id and
 * campaign when present, and always sends the remaining attribution fields, which may be null.
 */
package com.minovex.analyze;

import android.text.TextUtils;

import com.minovex.common.analyze.AnalyticsSink;
import com.minovex.device.AdActivateReporter;
import com.minovex.library.base.Prefs;

import java.util.Map;

public class AttributionAnalyzer implements AnalyticsSink {
    @Override
    public void trackAction(String action) {

    }

    @Override
    public void trackActionWithMap(Map<String, String> eventMap) {

    }

    @Override
    public void trackEvent(String eventName) {

    }

    @Override
    public void trackEventWithMap(Map<String, String> eventMap) {
        if (eventMap == null) {
            return;
        }
        AdActivateReporter.saveClickId(eventMap);

        // media_source wins when non-empty; otherwise af_status Organic yields Organic. Example: a
        // map holding only af_status Organic sends and stores Organic, while an empty map sends
        // OTHER and stores nothing.
        String mediaSource = eventMap.get("media_source");
        String afStatus = eventMap.get("af_status");
        if (!TextUtils.isEmpty(mediaSource)) {
        } else if ("Organic".equals(afStatus)) {
            mediaSource = "Organic";
        }
        AnalyzeEvents.sendMediaSource(mediaSource == null ? "OTHER" : mediaSource);
        if (!TextUtils.isEmpty(mediaSource)) {
            Prefs.putString("pref_media_source", mediaSource);
        }
        String siteId = eventMap.get("af_siteid");
        if (siteId != null) {
            AnalyzeEvents.sendSiteId(siteId);
        }
        String campaign = eventMap.get("campaign");
        if (campaign != null) {
            AnalyzeEvents.sendCampaign(campaign);
        }
        AnalyzeEvents.sendAppsFlyer(afStatus,
                eventMap.get("campaign_id"),
                eventMap.get("adset_id"),
                eventMap.get("ad_id"),
                eventMap.get("cost_cents_USD"),
                eventMap.get("af_channel")
        );

    }
}
