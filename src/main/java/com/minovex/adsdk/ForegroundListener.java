/*
 * Tracks whether the app is in the foreground by counting started activities through the
 * Application's lifecycle callbacks. When that count leaves zero it tells AdHelper to resume ads
 * and banners, and when it falls back to zero it pauses them. Each call to register adds another
 * callback that shares the same counter.
 */
package com.minovex.adsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;


public class ForegroundListener {

    /**
     * Counts activities started but not yet stopped; only the lifecycle callbacks below change it.
     */
    private int activityCount = 0;
    final static String TAG = "ADSDK_ForeGroundListen";

    private static ForegroundListener instance;

    public static ForegroundListener getInstance(){
        if (instance == null){
            synchronized (ForegroundListener.class){
                if (instance == null) instance = new ForegroundListener();
            }
        }
        return instance;
    }

    public void register(Application app){
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                AdLog.logInfo(TAG, "onActivityCreated()  mActivityCount = " + activityCount);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Resets a negative count, which follows stops seen without matching starts, so
                // the next start still counts as entering the foreground.
                if (activityCount < 0){
                    activityCount = 0;
                }

                if (activityCount == 0) {
                    AdLog.logInfo(TAG, "enter foreground ");
                    AdHelper.getInstance().resumeAds();
                    AdHelper.getInstance().resumeOrPauseBanners(true);
                }

                activityCount++;
                AdLog.logInfo(TAG, "onActivityStarted()  mActivityCount = " + activityCount);

            }

            @Override
            public void onActivityResumed(Activity activity) {

                AdLog.logInfo(TAG, "onActivityResumed()  mActivityCount = " + activityCount);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Example: two started activities give a count of 2. Stopping one leaves 1 and ads
                // keep running; stopping the second reaches 0 and pauses ads and banners.
                activityCount--;
                AdLog.logInfo(TAG, "onActivityStopped()  mActivityCount = " + activityCount);
                if (activityCount <= 0) {
                    AdLog.logInfo(TAG, "enter background ");
                    AdHelper.getInstance().pauseAds();
                    AdHelper.getInstance().resumeOrPauseBanners(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

        });


    }
}
