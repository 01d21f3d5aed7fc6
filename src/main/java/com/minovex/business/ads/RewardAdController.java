/*
 * Placement-bound AdController whose onActivityResult override does nothing, like the base one;
 * all ad flow comes from AdController.
 */
package com.minovex.business.ads;

import android.content.Intent;

public class RewardAdController extends AdController {

    public RewardAdController(String placement) {
        super(placement);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, Runnable verificationFailedAction) {

    }
}
