package com.minovex.business.ads;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Root of every screen: tells the ad layer which activity is in front.
 */
public abstract class AdSdkActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        AdFacade.setActivity(this);
    }
}
