/*
 * Shows banner ads into a container that is held weakly and refreshes them on a timer.
 * scheduleRefresh posts autoRefreshRunnable after getFetchTimeout() seconds. While refresh is
 * enabled and the container is alive, the runnable shows again and reschedules itself. Before each
 * show, onBeforeShow destroys the previous banner, records the new unit and publishes its id as
 * custom data. stopAutoRefresh and cleanup cancel the timer, and cleanup also hides the container.
 */
package com.minovex.adsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.adsdk.common.AdType;
import com.minovex.adsdk.common.Platform;
import com.minovex.adsdk.common.util.AdErrorCode;

import java.lang.ref.WeakReference;
import java.util.List;

class BannerPlacement extends PlacementAdUnits {

    private static String logTag = "ADSDK_PlacementAdUnitsBanner";

    /**
     * This static handler is shared by every instance. Callbacks are removed by runnable identity,
     * so cancelling here leaves other placements' timers intact.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set to true by scheduleRefresh and to false by stopAutoRefresh. While it is true, show()
     * with the same container returns early.
     */
    private boolean autoRefreshEnabled = true;

    private WeakReference<ViewGroup> shownContainer;

    private AdUnit currentUnit;
    /**
     * Runs only for the BANNER type, and only while refresh is on and the container is still
     * reachable. Custom data is cleared before the next show. When AdHelper.isBlocked() is true,
     * it only reschedules, so the timer keeps ticking without showing anything.
     */
    private Runnable autoRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (adType == AdType.BANNER) {
                if (autoRefreshEnabled && getContainer() != null) {
                    AdLog.debug(logTag, "auto refresh:" + placementId);
                    AdHelper.getInstance().setCustomData("");

                    if (!AdHelper.isBlocked()) {
                        showValid();
                        scheduleRefresh();
                        if (AdHelper.getInstance().getCurrentActivity() != null) {
                            show(getContainer());
                        }
                    } else {
                        scheduleRefresh();
                    }
                }
            }
        }
    };
    /**
     * Held weakly so this placement does not keep the view alive. getContainer returns null once
     * the view has been collected.
     */
    private WeakReference<ViewGroup> container;

    public BannerPlacement(AdConfig2.Placement placement, List<AdUnit> adGroups) {
        super(placement, adGroups);
    }

    /**
     * Setting the flag, cancelling, then reposting leaves exactly one pending refresh. A fetch
     * timeout of 30 gives 30000 ms.
     */
    public void scheduleRefresh() {
        autoRefreshEnabled = true;
        mainHandler.removeCallbacks(autoRefreshRunnable);
        mainHandler.postDelayed(autoRefreshRunnable, AdHelper.getInstance().getFetchTimeout() * 1000);
    }

    @Override
    protected ViewGroup getContainer() {
        if (container != null && container.get() != null) {
            return container.get();
        }

        return null;
    }

    @Override
    protected void onBeforeShow(AdUnit currentUnit) {
        super.onBeforeShow(currentUnit);
        // The old banner must be destroyed before currentUnit is overwritten, or the reference to
        // it would be lost.
        destroyCurrentBanner();
        this.currentUnit = currentUnit;
        AdHelper.getInstance().setCustomData(this.currentUnit.getAdUnitId());
    }

    public void destroyCurrentBanner() {
        // Only banner adUnits hold a view to destroy, and custom data is cleared only for them.
        if (currentUnit instanceof AdUnitBanner) {
            ((AdUnitBanner) currentUnit).destroyShowedBanner();
            AdHelper.getInstance().setCustomData("");
        }
    }

    @Override
    public void show(ViewGroup parent) {
        // Unlike the other placements, a null parent is also treated as having nothing to show.
        if (adUnits == null || adUnits.isEmpty() || parent == null) {
            AdLog.info(logTag, "try to show empty adGroups");
            if (callback != null) {
                callback.onAdLoadFailed("", AdErrorCode.NO_AD_AVAILABLE);
            }
            return;
        }

        View subview = parent.getChildAt(0);

        logSubviewState(subview);

        // For the container already in use, an active refresh skips the call. Otherwise an
        // attached child view is brought back to the front and the timer restarts, without a new
        // show.
        if (adType == AdType.BANNER && parent == getContainer()) {
            if (autoRefreshEnabled) {
                AdLog.debug(logTag, "banner is showing and will auto refresh, skip show");
                return;
            } else if (subview != null) {
                // the banner view is still attached, just make it visible again
                AdLog.debug(logTag, "there is banner view, just visiable and wait refresh");
                parent.setVisibility(View.VISIBLE);
                parent.bringToFront();
                subview.bringToFront();

                // The callback hears of the show only when the child view is actually visible.
                if (currentUnit != null && subview.getVisibility() == View.VISIBLE) {
                    onAfterShow(currentUnit);
                    AdLog.debug(logTag, "show() manual callback to APP");
                }

                scheduleRefresh();
                return;
            }
        }

        // This stores the container only when it is a different one, so a repeated show into the
        // same container keeps the existing reference.
        if (parent != null && getContainer() != parent) {
            container = new WeakReference<>(parent);
        }
        showValid();
        scheduleRefresh();
    }

    private void logSubviewState(View subview) {
        if (subview == null) {
            AdLog.debug(logTag, "show() subview null");
        } else {
            if (subview.getVisibility() == View.VISIBLE) {
                AdLog.debug(logTag, "show() subview visible");
            } else {
                AdLog.debug(logTag, "show()  subview invisible");
            }
        }
    }

    @Override
    public void onShown(String unitAdId) {
        super.onShown(unitAdId);
    }

    @Override
    public void onClicked(String unitAdId) {
        // The click is reported as a true show for the matching unit. When isReady(false, false,
        // placementId) returns true, every view is removed from the container.
        AdEventReporter.getInstance().reportTrueShow(findUnit(unitAdId));
        if (isReady(false, false, placementId)) {
            AdLog.debug(logTag, "banner ad clicked, remove this banner and show next");
            if (getContainer() != null) {
                getContainer().removeAllViews();
            }
        }
    }

    @Override
    protected void onAfterShow(AdUnit adUnit) {
        // A null unit is ignored. Otherwise the callback receives the platform name looked up from
        // the unit id.
        if (adUnit == null) {
            return;
        }

        if (callback != null) {
            callback.onAdDisplayed(getPlatformName(adUnit.getAdUnitId()));
        }
    }

    @Override
    protected void onShowFinished(AdUnit adUnit) {
        // Non-native AdMob and MoPub adUnits are reported as a true show at preload time.
        if ((Platform.ADMOB == adUnit.getPlatform() ||
                Platform.MOPUB == adUnit.getPlatform()) && !isNativeUnit(adUnit)) {
            AdEventReporter.getInstance().reportTrueShow(adUnit);
        }
    }

    @Override
    public void onFailed(String errorMessage) {
        super.onFailed(errorMessage);

        // After the superclass handles the failure, showValid runs again if refresh is on and the
        // container still has no child.
        if (adType == AdType.BANNER
                && autoRefreshEnabled
                && getContainer() != null
                && getContainer().getChildAt(0) == null) {
            AdLog.debug(logTag, "ad loaded, auto show banner");
            showValid();
        }
    }

    @Override
    public void cleanup() {
        super.cleanup();

        // The timer is stopped first. The container is hidden only for the BANNER type, and only
        // when it is currently visible.
        stopAutoRefresh();

        if (container != null
                && container.get() != null
                && adType == AdType.BANNER
                && container.get().getVisibility() == View.VISIBLE) {
            container.get().setVisibility(View.INVISIBLE);
        }
    }

    public void stopAutoRefresh() {
        autoRefreshEnabled = false;
        mainHandler.removeCallbacks(autoRefreshRunnable);
    }


    private boolean isNativeUnit(AdUnit adUnit) {
        // A null unit counts as not native.
        return adUnit != null && adUnit.getAdType() == AdType.NATIVE;
    }

}
