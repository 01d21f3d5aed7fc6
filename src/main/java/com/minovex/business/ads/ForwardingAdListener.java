/*
 * AdCallback that forwards each of its seven overridden SDK events to an optional delegate and
 * does nothing when none is set. The no-argument constructor leaves the delegate null, so
 * subclasses override only the events they need. onEmptyEvent has an empty body and acts as an
 * extra hook for subclasses.
 */
package com.minovex.business.ads;

import com.minovex.adsdk.common.AdCallback;
import com.minovex.adsdk.common.util.AdErrorCode;

public class ForwardingAdListener extends AdCallback {

    private AdCallback delegate;

    public ForwardingAdListener(AdCallback callback) {
        delegate = callback;
    }

    public ForwardingAdListener() {
        super();
    }

    @Override
    public void onAdLoaded(String s) {
        if (delegate != null) delegate.onAdLoaded(s);
    }

    @Override
    public void onAdClicked(String s) {
        if (delegate != null) delegate.onAdClicked(s);
    }

    @Override
    public void onAdLoadFailed(String s, AdErrorCode adErrorCode) {
        if (delegate != null) delegate.onAdLoadFailed(s, adErrorCode);
    }

    @Override
    public void onAdClosed(String s) {
        if (delegate != null) delegate.onAdClosed(s);
    }

    @Override
    public void onAdDisplayed(String s) {
        if (delegate != null) delegate.onAdDisplayed(s);
    }

    @Override
    public void onAdSkipped(String s) {
        if (delegate != null) delegate.onAdSkipped(s);

    }

    @Override
    public void onRewarded(String s) {
        if (delegate != null) delegate.onRewarded(s);
    }

    public void onEmptyEvent() {

    }
}
