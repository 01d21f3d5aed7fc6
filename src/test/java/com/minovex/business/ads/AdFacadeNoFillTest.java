/*
 * Robolectric tests of the ad facade when a rewarded request gets no ad. Each test gives the
 * application context to the preferences and stores the consent flag "ppd_confirm" as true. It
 * then initialises AdFacade, asks for a rewarded ad and idles the main looper so the facade's
 * callbacks arrive. The callbacks write into one-element arrays, because the anonymous listeners
 * can only capture effectively final locals.
 */
package com.minovex.business.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.minovex.adsdk.common.AdCallback;
import com.minovex.adsdk.common.util.AdErrorCode;
import com.minovex.library.base.AppContextHolder;
import com.minovex.library.base.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdFacadeNoFillTest {

    @Test
    public void rewardedAdRequestEndsInNoFillAndNoReward() {
        // The preferences work on the application context; consent given, so the ad layer starts.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Prefs.putBoolean("ppd_confirm", true);
        AdFacade.init(RuntimeEnvironment.getApplication());

        final boolean[] failed = {false};
        final boolean[] rewarded = {false};
        boolean started = AdFacade.tryShowAdWithListener(AdFacade.REWARD_PLACEMENT, AdFacade.UNLOCK_REWARD,
                new ForwardingAdListener() {
                    @Override
                    public void onAdLoadFailed(String placement, AdErrorCode errorCode) {
                        failed[0] = true;
                    }

                    @Override
                    public void onRewarded(String placement) {
                        rewarded[0] = true;
                    }
                });
        shadowOf(Looper.getMainLooper()).idle();

        // The request counts as started even though its load then fails. Afterwards canShow stays
        // false for the reward placement.
        assertTrue(started);
        assertTrue(failed[0]);
        assertFalse(rewarded[0]);
        assertFalse(AdFacade.canShow(AdFacade.REWARD_PLACEMENT, true, AdFacade.UNLOCK_REWARD));
    }

    @Test
    public void rewardedLoadStartedByAShowReachesThePlacementsListeners() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        Prefs.putBoolean("ppd_confirm", true);
        AdFacade.init(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();

        // A loading dialog waits on the reward placement, as AdLoadDialog registers itself.
        final boolean[] heard = {false};
        AdCallback waiting = new ForwardingAdListener() {
            @Override
            public void onAdLoadFailed(String placement, AdErrorCode errorCode) {
                heard[0] = true;
            }
        };
        // The listener is registered on the placement, not passed to the show, so the assertion
        // proves that a load started by a show also reaches the placement's own listeners.
        AdFacade.registerListener(AdFacade.REWARD_PLACEMENT, null, waiting);
        // A reward is asked for while none is loaded, so the show starts a load.
        AdFacade.tryShowAdWithListener(AdFacade.REWARD_PLACEMENT, AdFacade.REWARD_ID_COLOR,
                new ForwardingAdListener());
        shadowOf(Looper.getMainLooper()).idle();
        // It is removed so it does not stay registered with the facade after this test.
        AdFacade.removeListener(AdFacade.REWARD_PLACEMENT, waiting);

        assertTrue(heard[0]);
    }
}
