/*
 * A base class with an empty body for every placement event, so a listener overrides only the
 * events it needs; each method receives the placement name.
 */
package com.minovex.adsdk.common;

import com.minovex.adsdk.common.util.AdErrorCode;

import java.util.Map;

/**
 * Events of one placement reported to the app; each event has one method, all no-ops here.
 */
public abstract class AdCallback {

    public AdCallback() {
    }

    public void onAdRequested(String placement) {
    }

    public void onAdLoaded(String placement) {
    }

    public void onLoadSuccess(String placement) {
    }

    /**
     * errorCode is a shared enum constant; its getMsg may carry a detail attached by an earlier
     * with* call.
     */
    public void onAdLoadFailed(String placement, AdErrorCode errorCode) {
    }

    public void onAdDisplayed(String placement) {
    }

    public void onAdClicked(String placement) {
    }

    public void onAdClosed(String placement) {
    }

    public void onAdSkipped(String placement) {
    }

    public void onRewarded(String placement) {
    }

    public void onADExtras(String placement, Map map) {
    }

    public void onADEvent(String placement) {
    }
}
