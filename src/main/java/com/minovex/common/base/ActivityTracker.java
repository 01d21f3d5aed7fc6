/*
 * Keeps a stack of live activities and detects when the app moves between foreground and
 * background. Created activities are pushed and destroyed ones are removed, so the stack holds
 * them in creation order and serves lookups for the top, previous or main activity. A shared
 * started counter marks when the first activity starts (app opened) and when the last one stops
 * (app backgrounded), and each transition runs timestamp, notification and cache work. The same
 * transitions feed checkForegroundSplash, which records when the app left and, on return, starts a
 * splash activity only once SPLASH_INTERVAL has passed.
 */
package com.minovex.common.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.minovex.business.ads.AdFacade;
import com.minovex.business.cnstore.CnStoreEntranceHelper;
import com.minovex.business.main.MainActivity;
import com.minovex.business.mywork.login.LoginActivity;
import com.minovex.business.mywork.login.StoreLoginActivity;
import com.minovex.business.pay.PurchaseRights;
import com.minovex.business.setting.CacheCleanDialog;
import com.minovex.business.splash.SplashActivity;
import com.minovex.business.splash.forground.ForGroundSplashActivity;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.device.AdActivateReporter;
import com.minovex.library.base.NetworkUtils;
import com.minovex.library.base.Prefs;
import com.minovex.notification.NotificationCanceller;
import com.minovex.notification.NotificationHelper;

import java.util.Stack;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    public static final String EXIT_TIME_KEY = "exit_time";

    /**
     * Null whenever it becomes empty: removeActivity drops it and pushActivity recreates it, so
     * callers of getActivityStack can receive null.
     */
    private Stack<Activity> activityStack = new Stack<>();

    /**
     * Starts true, so the first start of the app skips the splash check; it becomes false only
     * when the started count falls to zero.
     */
    private boolean isForeground = true;

    /**
     * Counts activities that are started but not yet stopped; it is static and public, so every
     * instance shares it.
     */
    public static int startedCount = 0;

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        pushActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // A count of zero means no activity was visible, so this start opens or reopens the app.
        if (startedCount == 0) {
            UserTimestamp.saveLastOpenAppTime();
            NotificationHelper.cancelAllNotifications();
            CnStoreEntranceHelper.getInstance().updateCountdown();
            UserTimestamp.addUpdateListener(null);
            AdActivateReporter.recordRetentionDay1();
        }
        startedCount++;
        if (!isForeground) {
            isForeground = true;
            checkForegroundSplash(activity);
        }

    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // The last visible activity has stopped, so the app is now in the background.
        if (startedCount <= 0) {
            isForeground = false;
            Prefs.putLong(EXIT_TIME_KEY, System.currentTimeMillis());
            NotificationCanceller.cancel();
            // isForeground is already false here, so this call only stamps lastSplashTime as the
            // moment the app left.
            checkForegroundSplash(activity);
            NotificationHelper.scheduleNotifications(activity.getApplication());
            CacheCleanDialog.onHomePressed();
        }
    }

    private void checkForegroundSplash(Activity activity) {
        try {
            if (!shouldShowSplash(activity)) {
                return;
            }

            // Example: leaving at t=0 and returning at t=3000 gives 3000 < 5000, so no splash is
            // shown and the stamp moves to 3000; returning at t=8000 instead starts the splash.
            if (!isForeground ||
                    System.currentTimeMillis() - lastSplashTime < SPLASH_INTERVAL) {
                lastSplashTime = System.currentTimeMillis();
                return;
            }

            Intent intent = new Intent(activity, ForGroundSplashActivity.class);
            activity.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so it outlives instances; its initial 0 lets the first return pass the interval
     * check.
     */
    private static long lastSplashTime;
    private static final long SPLASH_INTERVAL = 5000;

    private boolean shouldShowSplash(Activity activity) {
        // Excludes the login and splash screens themselves, and also requires a BaseActivity, an
        // available network, a day count other than zero, no no-ad purchase and non-debug mode.
        return StoreLoginActivity.class != activity.getClass()
                && LoginActivity.class != activity.getClass()
                && ForGroundSplashActivity.class != activity.getClass()
                && SplashActivity.class != activity.getClass() &&
                activity instanceof BaseActivity && NetworkUtils.isNetworkAvailable(activity) &&
                UserTimestamp.getDaysSinceFirstCreate() != 0 && !PurchaseRights.hasNoAdBought() && !AdFacade.isDebugMode();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        removeActivity(activity);
    }

    public Activity getTopActivity() {
        if (activityStack == null || activityStack.isEmpty()) {
            return null;
        }

        return activityStack.peek();
    }

    // 添加Activity到堆栈
    private void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }

        // An activity already in the stack is skipped, so the same instance is never stacked
        // twice.
        if (!activityStack.contains(activity)) {
            activityStack.push(activity);
        }
    }

    // 从堆栈中移除Activity
    private void removeActivity(Activity activity) {
        if (activityStack == null) {
            return;
        }

        activityStack.remove(activity);

        // Setting the empty stack to null means pushActivity must recreate it before the next
        // push.
        if (activityStack.size() == 0) {
            activityStack = null;
        }
    }

    //结束所有Activity
    public void finishAllActivities() {
        if (activityStack == null) {
            return;
        }

        // Popping before finishing empties the stack right away, so the later onActivityDestroyed
        // calls find nothing to remove.
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            if (activity != null) {
                activity.finish();

                // 不显示关闭动画
                activity.overridePendingTransition(0, 0);
            }
        }
    }

    public boolean hasActivity(Class clazz) {
        if (activityStack == null) {
            return false;
        }

        for (Activity activity : activityStack) {
            // Compares class names, so only the exact class matches and subclasses do not.
            if (activity.getClass().getName().equals(clazz.getName())) {
                return true;
            }
        }
        return false;
    }

    public Activity getPreviousActivity() {
        int size = activityStack == null ? 0 : activityStack.size();
        if (size >= 2) {
            // Example: with three activities, size 3 returns index 1, the one created just before
            // the top.
            return activityStack.get(size - 2);
        }
        return null;
    }

    public Stack<Activity> getActivityStack() {
        return activityStack;
    }

    public MainActivity getMainActivity() {
        if (activityStack == null) {
            return null;
        }
        // Iteration starts at the bottom of the stack, so the oldest MainActivity is returned.
        for (Activity activity : activityStack) {
            if (activity != null && activity instanceof MainActivity) {
                return (MainActivity) activity;
            }
        }
        return null;
    }
}
