/*
 * Gates, shows and logs interstitial ads around the coloring page, with all state kept in static
 * fields and Prefs. The enter and finish flows share the canShowInterstitial gate: no no-ad
 * purchase, the enabled flag, no throttle cooldown, and hasDailyQuota. The two flows that replace
 * a rewarded ad skip that gate. Every flow calls AdFacade.tryShowAd with the "inter01" placement
 * and a callback that logs ad_inter events. Closing an enter or finish ad calls markShown, which
 * starts the cooldown the gate checks next time. hasDailyQuota reads the timestamp and daily count
 * that recordShow writes.
 */
package com.minovex.business.color.draw.interstitial;

import com.minovex.adsdk.common.AdCallback;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.analyze.MarketingAnalyze;
import com.minovex.business.ads.ForwardingAdListener;
import com.minovex.business.ads.InterstitialAdThrottle;
import com.minovex.business.ads.AdFacade;
import com.minovex.business.color.draw.ColorPageNavigator;
import com.minovex.business.library.reward.ImageAccessManager;
import com.minovex.business.pay.PurchaseRights;
import com.minovex.common.analyze.Analytics;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.Prefs;

import java.util.Calendar;

/**
 * Interstitial ad gating, display and analytics, including the flows where
 * an interstitial replaces a rewarded ad.
 */
public class InterstitialAdHelper {

    // -- prefs keys ---------------------------------------------------------
    private static final String LAST_TIME_KEY       = "last_TIME";
    /**
     * Written by recordInterTime; it is a separate key from LAST_TIME_KEY, so it plays no part in
     * the day comparison in hasDailyQuota.
     */
    private static final String INTER_TIME_KEY      = "inter_time";
    /**
     * Pictures completed on the day of LAST_TIME_KEY; only hasDailyQuota resets it to 0, and only
     * when that timestamp falls on a different day from now.
     */
    private static final String COMPLETE_COUNT_KEY  = "complete_count_pic_everyday";

    // -- analytics ----------------------------------------------------------
    private static final String AD_INTER_CATEGORY    = "ad_inter";
    /**
     * Third parameter of every ad_inter event: the enter flow always uses this one,
     * reportInterEvent picks exit or finish, and reportReplaceEvent picks one of the two replace
     * labels.
     */
    private static final String ENTER_PAGE_EVENT     = "enter_coloring_page";
    private static final String EXIT_PAGE_EVENT      = "exit_coloring_page";
    private static final String FINISH_PAGE_EVENT    = "finish_coloring_page";
    private static final String ENTER_REPLACE_EVENT  = "enter_replace_rewarded";
    private static final String HINT_REPLACE_EVENT   = "hint_replace_rewarded";

    // -- state --------------------------------------------------------------
    private static boolean enabled    = true;
    /**
     * Result of the latest finish attempt that got past the gate; a gate rejection returns before
     * the assignment, so the previous value stays.
     */
    private static boolean interShown = false;

    // =====================================================================
    //  Public API
    // =====================================================================

    /** Globally enable / disable interstitial ads. */
    public static void setEnabled(boolean value) {
        // Only the enter and finish flows read this flag, through canShowInterstitial; the
        // replacement flows show ads regardless of it.
        enabled = value;
    }

    /** Marks an interstitial as shown for throttling. */
    public static void releaseInterstitial() {
        // Same throttle mark the enter and finish close callbacks set, so calling it starts the
        // cooldown that canShowInterstitial checks.
        InterstitialAdThrottle.getInstance().markShown();
    }

    /** Stores the current time and increments today's completed picture count. */
    public static void recordShow() {
        // This timestamp is what hasDailyQuota compares with today, so the call order matters. On
        // a new day, calling recordShow before hasDailyQuota moves the timestamp to today first.
        // Yesterday's count, say 3, then becomes 4 and is never reset.
        Prefs.putLong(LAST_TIME_KEY, System.currentTimeMillis());
        Prefs.putInt(COMPLETE_COUNT_KEY, 1 + Prefs.getInt(COMPLETE_COUNT_KEY, 0));
    }

    // =====================================================================
    //  Daily cap helpers
    // =====================================================================

    /** Update the last-interstitial timestamp. */
    public static void recordInterTime() {
        // Kept apart from LAST_TIME_KEY, so it does not move the day boundary that hasDailyQuota
        // uses.
        Prefs.putLong(INTER_TIME_KEY, System.currentTimeMillis());
    }

    /**
     * Resets today's completed count on a new day, then returns whether the
     * user timestamp value is non-zero or at least two pictures were
     * completed today.
     */
    public static boolean hasDailyQuota() {
        // Any non-zero value on its own makes the result true, whatever today's count is.
        int daysSinceFirstCreate = UserTimestamp.getDaysSinceFirstCreate();
        // Defaults to 0 (the epoch) when nothing has been recorded, which is never the same day as
        // now, so the first call resets the count.
        long lastTimestamp       = Prefs.getLong(LAST_TIME_KEY, 0L);

        Calendar now  = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());

        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(lastTimestamp);

        // The reset is written back to Prefs, so this check is a write as well as a read.
        if (!DateUtils2.isSameDayCalendars(now, last)) {
            Prefs.putInt(COMPLETE_COUNT_KEY, 0);
        }

        int todayCount = Prefs.getInt(COMPLETE_COUNT_KEY, 0);
        // Example: days 0 with count 1 gives false, days 0 with count 2 gives true, and days 3
        // gives true even with count 0.
        return daysSinceFirstCreate != 0 || todayCount >= 2;
    }

    // =====================================================================
    //  Enter-page interstitial
    // =====================================================================

    /**
     * Try to show the entry interstitial.  The caller's callback is notified
     * when the user dismisses the ad.
     *
     * @return {@code true} if the ad was shown
     */
    public static boolean showEnterInterstitial(final String source,
                                                 final ColorPageNavigator.ColorPageCallback callback) {
        // Returning here means no analytics event is logged and no callback is invoked.
        if (!canShowInterstitial()) {
            return false;
        }

        Analytics.trackEventWithParams(AD_INTER_CATEGORY, "try_to_show", ENTER_PAGE_EVENT);

        // The return value says whether the ad was shown; the callbacks below fire later, as the
        // ad's lifecycle proceeds.
        boolean shown = AdFacade.tryShowAd("inter01", "inter01", new AdCallback() {
            @Override
            public void onAdClosed(String s) {
                super.onAdClosed(s);
                Analytics.trackEventWithParams(AD_INTER_CATEGORY, "close_ad", ENTER_PAGE_EVENT);
                if (callback != null) {
                    // The caller's callback is invoked only from this close event, with false as
                    // its argument.
                    callback.realToColorPage(false);
                }
                // Marked on close rather than on display, so the cooldown runs from the moment the
                // user dismisses the ad.
                InterstitialAdThrottle.getInstance().markShown();
            }

            @Override
            public void onAdDisplayed(String s) {
                super.onAdDisplayed(s);
                Analytics.trackEventWithParams(AD_INTER_CATEGORY, "show_ad", ENTER_PAGE_EVENT);
                // Only this flow passes the caller's source to the rewarded-picture log.
                PbnAnalyze.RewardedPicAds.logShowAdEvent(source);
                MarketingAnalyze.InterAdMarketing.check();
            }

            @Override
            public void onAdClicked(String s) {
                super.onAdClicked(s);
                Analytics.trackEventWithParams(AD_INTER_CATEGORY, "clk_ad", ENTER_PAGE_EVENT);
            }
        });

        if (shown) {
            PbnAnalyze.ShowEvents.logUserTypeEvent();
        }
        return shown;
    }

    // =====================================================================
    //  Interstitial in place of a rewarded ad
    // =====================================================================

    /** Show an interstitial as replacement for a rewarded ad, with ref tracking. */
    public static boolean showInterstitialWithRef(final ImageAccessManager manager,
                                                   final String ref) {
        // Unlike the enter and finish flows, this one has no gate, logs no try_to_show event and
        // never calls markShown, so it does not affect the cooldown.
        boolean shown = AdFacade.tryShowAd("inter01", "inter01", new AdCallback() {
            @Override
            public void onAdClosed(String s) {
                super.onAdClosed(s);
                reportReplaceEvent(true, "close_ad");
                if (manager != null) {
                    // The unlock for ref is recorded when the ad closes, not when it is displayed;
                    // with a null manager the ad still shows but nothing is unlocked.
                    manager.recordUnlock(ref);
                }
            }

            @Override
            public void onAdDisplayed(String s) {
                super.onAdDisplayed(s);
                reportReplaceEvent(true, "show_ad");
            }

            @Override
            public void onAdClicked(String s) {
                super.onAdClicked(s);
                reportReplaceEvent(true, "clk_ad");
            }
        });

        if (shown) {
            PbnAnalyze.ShowEvents.logAdInstead();
        }
        return shown;
    }

    /** Show an interstitial with a forwarding decorator to external listener. */
    public static boolean showInterstitialWithListener(final AdCallback listener) {
        // Logged before the attempt, so it counts every call, including those where tryShowAd
        // returns false.
        reportReplaceEvent(false, "try_to_show");

        // Each override calls super before logging, so the wrapped listener's handling of an event
        // runs before the hint_replace log entry.
        boolean shown = AdFacade.tryShowAd("inter01", "inter01", new ForwardingAdListener(listener) {
            @Override
            public void onAdClosed(String s) {
                super.onAdClosed(s);
                reportReplaceEvent(false, "close_ad");
            }

            @Override
            public void onAdDisplayed(String s) {
                super.onAdDisplayed(s);
                reportReplaceEvent(false, "show_ad");
            }

            @Override
            public void onAdClicked(String s) {
                super.onAdClicked(s);
                reportReplaceEvent(false, "clk_ad");
            }
        });

        if (shown) {
            PbnAnalyze.ShowEvents.logAdInstead();
        }
        return shown;
    }

    // =====================================================================
    //  Finish-page interstitial
    // =====================================================================

    /** Composite gate: no-ad purchase + local flag + cooldown + show condition. */
    private static boolean canShowInterstitial() {
        // The && chain short-circuits in this order, so the reset inside hasDailyQuota runs only
        // after the purchase, flag and cooldown checks have all passed.
        return !PurchaseRights.hasNoAdBought()
                && InterstitialAdHelper.enabled
                && !InterstitialAdThrottle.getInstance().isInCooldown()
                && hasDailyQuota();
    }

    /**
     * Try to show the "piece completed" interstitial.
     *
     * @param finishPage distinguishes the exit-from-page vs finish-page variant
     * @param callback   called at each lifecycle phase of the ad
     * @return {@code true} if the ad was successfully shown
     */
    public static boolean showFinishInterstitial(final boolean finishPage,
                                                  AdCallback callback) {
        if (!canShowInterstitial()) {
            return false;
        }

        reportInterEvent(finishPage, "try_to_show");

        // The result is kept in a static field so that isInterstitialShown can report it later.
        interShown = AdFacade.tryShowAd("inter01", "inter01",
                new ForwardingAdListener(callback) {
                    @Override
                    public void onAdDisplayed(String s) {
                        super.onAdDisplayed(s);
                        reportInterEvent(finishPage, "show_ad");
                    }

                    @Override
                    public void onAdClosed(String s) {
                        super.onAdClosed(s);
                        reportInterEvent(finishPage, "close_ad");
                        // Same cooldown start as in the enter flow, again on close.
                        InterstitialAdThrottle.getInstance().markShown();
                    }

                    @Override
                    public void onAdClicked(String s) {
                        super.onAdClicked(s);
                        reportInterEvent(finishPage, "clk_ad");
                    }
                });

        if (interShown) {
            PbnAnalyze.ShowEvents.logUserTypeOnly();
        }
        return interShown;
    }

    // =====================================================================
    //  Analytics helpers
    // =====================================================================

    private static void reportInterEvent(boolean isFinish, String action) {
        // true logs under finish_coloring_page, false under exit_coloring_page.
        if (isFinish) {
            Analytics.trackEventWithParams(AD_INTER_CATEGORY, action, FINISH_PAGE_EVENT);
        } else {
            Analytics.trackEventWithParams(AD_INTER_CATEGORY, action, EXIT_PAGE_EVENT);
        }
    }

    /**
     * true is the label used by showInterstitialWithRef and false the one used by
     * showInterstitialWithListener; the method is public, so other code can log under the same
     * labels.
     */
    public static void reportReplaceEvent(boolean isEnterReplace, String action) {
        if (isEnterReplace) {
            Analytics.trackEventWithParams(AD_INTER_CATEGORY, action, ENTER_REPLACE_EVENT);
        } else {
            Analytics.trackEventWithParams(AD_INTER_CATEGORY, action, HINT_REPLACE_EVENT);
        }
    }

    /**
     * Reflects only the latest finish attempt that passed the gate; the enter and replacement
     * flows never change it.
     */
    public static boolean isInterstitialShown() {
        return interShown;
    }
}
