/*
 * Abstract base whose runWhenReady hook does nothing unless a subclass overrides it.
 */
package com.minovex.business.splash;

import android.app.Activity;

public abstract class SplashRunnableHost {
    public void runWhenReady(Activity activity, Runnable run) {}
}
