/*
 * Shows banners for a caller that has only an Activity. load adapts the SDK's AdCallback to a
 * BannerListener. show places a FrameLayout over the activity's content and asks AdSdk to render
 * the placement into it. hide stops the placement and hides that layout. The layout is created
 * lazily and kept in a static field, so show and hide for every placement act on the same view.
 * Its margins are widened so the banner clears any display cutout on API 28 and later.
 */
package com.minovex.adsdk.banner;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import com.minovex.adsdk.AdHelper;
import com.minovex.adsdk.AdSdk;
import com.minovex.adsdk.common.AdCallback;
import com.minovex.adsdk.common.util.AdErrorCode;
import com.minovex.adsdk.common.util.DisplayUtil;

/**
 * A single static container is shared by every placement. It is created on the first show for an
 * activity and reused while that activity is passed, so its height, gravity and margins come from
 * that first call.
 */
public class BannerController {
    /**
     * Holds the shared container. show compares its getContext with the passed activity to decide
     * whether a new container is needed.
     */
    private static ViewGroup bannerContainer;

    public static void load(String placementId, final BannerListener listener) {

        // Sets the callback for this placement in AdHelper. Each AdCallback event maps to one
        // BannerListener method: onAdDisplayed becomes onAdShown and onADEvent becomes
        // onAdImpression. If listener is null, every event is dropped.
        AdSdk.setListener(placementId, new AdCallback() {
            @Override
            public void onAdLoadFailed(String placement, AdErrorCode errorCode) {
                if (listener != null) {
                    listener.onAdFailed(placement, errorCode);
                }
            }

            @Override
            public void onAdLoaded(String placement) {
                if (listener != null) {
                    listener.onAdLoaded(placement);
                }

            }

            @Override
            public void onAdClicked(String placement) {
                if (listener != null) {
                    listener.onAdClicked(placement);
                }
            }

            @Override
            public void onAdClosed(String placement) {
                if (listener != null) {
                    listener.onAdClosed(placement);
                }
            }

            @Override
            public void onAdDisplayed(String placement) {
                if (listener != null) {
                    listener.onAdShown(placement);
                }
            }

            @Override
            public void onRewarded(String placement) {
                if (listener != null) {
                    listener.onAdRewarded(placement);
                }
            }

            @Override
            public void onADEvent(String placement) {
                if (listener != null) {
                    listener.onAdImpression(placement);
                }
            }
        });
    }

    public static void show(String placementId, Activity activity, int alignGravity, int margin, String reason) {
        // A container is built when none exists yet or when it belongs to a different activity.
        // The old container is not detached here.
        if (bannerContainer == null || bannerContainer.getContext() != activity) {
            // Height is the placement's banner height in dp, converted to pixels for this activity.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(activity,
                    AdHelper.getInstance().getBannerSize(placementId).getHeightDp()));

            // The cutout's left and right insets become side margins, so the wrap-content banner
            // is kept away from those edges.
            SafeInsets insets =  computeSafeInsets(activity);
            params.leftMargin = insets.left;
            params.rightMargin = insets.right;

            // 0: 底部居中, 其他: 顶部居中
            if (alignGravity == 0) {
                params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                // The margin is at least the cutout inset. For example, margin 20 with a bottom
                // inset of 80 gives 80, and margin 100 with the same inset gives 100.
                params.bottomMargin = margin <= insets.bottom ? insets.bottom : margin;
            } else {
                params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                params.topMargin = margin <= insets.top ? insets.top : margin;
            }
            bannerContainer = new FrameLayout(activity);
            // On later calls with the same activity this block is skipped, so the existing
            // container is shown again.
            activity.addContentView(bannerContainer, params);
        }
        // Set visible on every call because hide only makes the container invisible and leaves it
        // attached.
        bannerContainer.setVisibility(View.VISIBLE);
        AdSdk.showBanner(placementId, bannerContainer, reason);
    }

    private static SafeInsets computeSafeInsets(Activity activity){
        // All four insets start at 0. They stay 0 below API 28 and when the window, its root
        // insets or the cutout is missing.
        SafeInsets insets = new SafeInsets();
        if (Build.VERSION.SDK_INT >= 28){
            Window window = activity.getWindow();
            if (window == null) return insets;
            // getRootWindowInsets is null until the decor view is attached, so a show made that
            // early gets only the caller's margin.
            WindowInsets windowInsets = window.getDecorView().getRootWindowInsets();
            if (windowInsets == null) return insets;
            DisplayCutout cutout = windowInsets.getDisplayCutout();
            if (cutout == null) return insets;
            insets.top = cutout.getSafeInsetTop();
            insets.left =cutout.getSafeInsetLeft();
            insets.bottom = cutout.getSafeInsetBottom();
            insets.right = cutout.getSafeInsetRight();
        }
        return insets;
    }

    public static void hide(String placementId) {
        // The placement is stopped first, and then the shared container is hidden. That hides
        // whatever any placement had drawn in it. INVISIBLE keeps the view attached, so a later
        // show on the same activity reuses it.
        AdSdk.removeBanner(placementId);
        if (bannerContainer != null) {
            bannerContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Pixel insets copied from DisplayCutout. The constructor sets all four to zero.
     */
    private static class SafeInsets{
        int top ;
        int bottom;
        int left ;
        int right ;

        SafeInsets(){
            top = 0;
            bottom = 0;
            left = 0;
            right = 0;
        }
    }

}
