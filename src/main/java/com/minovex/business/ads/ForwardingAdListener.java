package com.minovex.business.ads;

import com.minovex.adsdk.common.AdCallback;
import com.minovex.adsdk.common.util.AdErrorCode;

/**
 * Passes each AdCallback event to the delegate. With the no-argument constructor the delegate is
 * null, so events do nothing unless a subclass overrides them.
 */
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
    public void onAdFailed(String s, AdErrorCode adErrorCode) {
        if (delegate != null) delegate.onAdFailed(s, adErrorCode);
    }

    @Override
    public void onAdDismissed(String s) {
        if (delegate != null) delegate.onAdDismissed(s);
    }

    @Override
    public void onAdShown(String s) {
        if (delegate != null) delegate.onAdShown(s);
    }

    @Override
    public void onAdCompleted(String s) {
        if (delegate != null) delegate.onAdCompleted(s);

    }

    @Override
    public void onRewardGranted(String s) {
        if (delegate != null) delegate.onRewardGranted(s);
    }

    /**
     * Extra hook that subclasses may override; this class never calls it.
     */
    public void onEmptyEvent() {

    }
}
