/*
 * Callbacks that BannerController.load fills from the SDK's AdCallback, one method per forwarded
 * event, each carrying the placement id.
 */
package com.minovex.adsdk.banner;

import com.minovex.adsdk.common.util.AdErrorCode;

public interface BannerListener {

    void onAdLoaded(String placement);

    void onAdFailed(String placement, AdErrorCode errorCode);

    void onAdClicked(String placement);

    void onAdClosed(String placement);

    void onAdShown(String placement);

    void onAdRewarded(String placement);

    void onAdImpression(String placement);
}
