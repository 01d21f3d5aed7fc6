package com.minovex.adsdk.common;

import android.content.Context;

/**
 * Holds the application context the sdk's config parts run in.
 */
public class AdEnvironment {

    private static final AdEnvironment instance = new AdEnvironment();
    private Context context;

    public static AdEnvironment getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
