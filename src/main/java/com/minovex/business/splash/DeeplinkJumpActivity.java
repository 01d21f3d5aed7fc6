/*
 * Routes a deep-link launch to the main screen, either at once or after a currently showing
 * interstitial or rewarded slot closes. onCreate copies the launch extras and, for each of the two
 * checked slots reported as showing, registers a close listener that starts MainActivity from the
 * top activity. Only when no slot is showing does it start MainActivity itself. The activity
 * finishes inside onCreate in every case, so the deferred start rests on the listener outliving
 * it.
 */
package com.minovex.business.splash;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.minovex.PbnApplicationLike;
import com.minovex.adsdk.common.AdCallback;
import com.minovex.business.ads.AdFacade;
import com.minovex.business.main.MainActivity;

public class DeeplinkJumpActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        Intent intent = getIntent();
        if (intent != null) {
            bundle.putAll(intent.getExtras());
        }

        // Set whenever a listener is registered, so the direct start at the end is skipped while
        // an ad is on screen; if both slots report showing, two listeners are registered.
        boolean jumped = false;
        if (hasAd("inter01")) {
            jumped = true;
            showAdAndJump("inter01", bundle);
        }

        if (hasAd("reward01")) {
            jumped = true;
            showAdAndJump("reward01", bundle);
        }

        if (!jumped && hasAd("reward01")) {
            jumped = true;
            showAdAndJump("reward01", bundle);
        }

        if (!jumped && hasAd("reward01")) {
            jumped = true;
            showAdAndJump("reward01", bundle);
        }

        if (!jumped) {
            jumpMain(bundle);
        }
        finish();
    }

    private boolean hasAd(String adName) {
        return AdFacade.isAdShowing(adName);
    }

    private void showAdAndJump(String adName, Bundle bundle) {
        AdFacade.registerListener(adName, null, new AdCallback() {
            @Override
            public void onAdClosed(String s) {
                // Uses the top of the activity stack because this activity has already finished by
                // the time the ad closes.
                Activity activity = PbnApplicationLike.getActivityStack().getTopActivity();
                if (activity != null) {
                    MainActivity.startWithNotification(activity, false, bundle);
                }

                // Removes itself after one close so a later close of the same slot does not start
                // MainActivity again.
                AdFacade.removeListener(adName, this);
            }
        });
    }

    private void jumpMain(Bundle bundle) {
        MainActivity.startWithNotification(this, false, bundle);
    }

    /**
     * The bundle becomes the launch extras that onCreate copies and passes on.
     */
    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, DeeplinkJumpActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
}
