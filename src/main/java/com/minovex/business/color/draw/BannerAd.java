/*
 * Shows and hides one banner slot tagged "banner01" inside two caller-supplied view groups, and
 * makes them visible only once the ad SDK reports the banner loaded or displayed. The enabled flag
 * is read from purchase rights when the object is built, and afterwards it can only be turned off,
 * through disable, which also tears the banner down.
 */
package com.minovex.business.color.draw;

import android.view.View;
import android.view.ViewGroup;

import com.minovex.adsdk.AdSdk;
import com.minovex.adsdk.common.AdCallback;
import com.minovex.business.ads.AdFacade;
import com.minovex.business.color.draw.guide.DrawGuideConfig;
import com.minovex.business.pay.PurchaseRights;

public class BannerAd {

    private static final String BANNER_TAG = "banner01";
    /**
     * Evaluated once at construction, so a purchase made later is not seen until disable is called
     * or a new instance is built.
     */
    private boolean bannerEnabled = !PurchaseRights.hasNoAdBought();

    private final ViewGroup bannerView;
    private final ViewGroup bannerFrame;

    public BannerAd(ViewGroup activityView, ViewGroup frame) {
        this.bannerView = activityView;
        this.bannerFrame = frame;
    }

    public void show() {
        // Also skipped while the welcome guide is still pending.
        if (!canShow()) return;
        AdFacade.showBanner(BANNER_TAG, bannerView, new AdCallback() {

            @Override
            public void onAdLoaded(String adName) {
                super.onAdLoaded(adName);
                // Checked again in each callback because disable may have run while the banner was
                // still loading.
                if (!bannerEnabled) return;
                if (bannerView != null && bannerFrame != null) {
                    bannerView.setVisibility(View.VISIBLE);
                    bannerFrame.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdDisplayed(String adName) {
                super.onAdDisplayed(adName);
                if (!bannerEnabled) return;
                if (bannerView != null && bannerFrame != null) {
                    bannerView.setVisibility(View.VISIBLE);
                    bannerFrame.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private boolean canShow() {
        if (!bannerEnabled) return false;
        return !DrawGuideConfig.isWelcomeGuideNeeded();
    }


    public void disable() {
        bannerEnabled = false;
        hide();
    }

    public void hide() {
        // The views are hidden first, then the facade and the SDK are both asked to drop the
        // banner for the same tag.
        if (bannerView != null && bannerFrame != null) {
            bannerView.setVisibility(View.GONE);
            bannerFrame.setVisibility(View.GONE);
        }
        AdFacade.hideAd(BANNER_TAG);
        AdSdk.removeBanner(BANNER_TAG);
    }
}
