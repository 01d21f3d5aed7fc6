/*
 * Passes the theme-list update time to registered listeners once per process run, for a red-dot
 * badge. The first onThemeListResponse posts to the main thread. There each listener's
 * dispatchUpdate stores the time as currentUpdateTime and calls onUpdate. markCurrentUpdateTime
 * later saves that time so getSavedUpdateTime can be compared with a new one.
 */
package com.minovex.business.library.theme;

import android.os.Handler;
import android.os.Looper;

import com.common.log.Logger;
import com.minovex.library.base.Prefs;

import java.util.LinkedList;
import java.util.List;

public class ThemeRedPointLogic {

    public static final String TAG = "ThemeRedPointLogic";

    //whether we switch this feature on or not
    public static final boolean ENABLED = true;
    public static boolean hasRedPoint;
    private static final String lastUpdateKey = "thm_redp_last_update";
    /**
     * Static, so it resets only when the process restarts; later responses in the same run are
     * ignored.
     */
    private static boolean firstRequestInSession = true;
    private static long currentUpdateTime;

    private static final List<ThemeRedPointListener> listeners = new LinkedList<>();

    public static void markCurrentUpdateTime() {
        Logger.debug(TAG, "mark CurrentUpdate Time " + currentUpdateTime);
        Prefs.putLong(lastUpdateKey, currentUpdateTime);
    }

    public static long getCurrentUpdateTime() {
        return currentUpdateTime;
    }

    public static long getSavedUpdateTime() {
        return Prefs.getLong(lastUpdateKey, 0L);
    }

    public static void onThemeListResponse(long updateTime) {
        Logger.debug(TAG, "onThemeListResponse updateTime=" + updateTime,
            "isSessionFirstRequestThemeList=" + firstRequestInSession);
        if (!firstRequestInSession) {
            return;
        }
        firstRequestInSession = false;

        // The post moves the listener loop onto the main looper's thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ThemeRedPointListener listener : listeners) {
                    listener.dispatchUpdate(updateTime);
                }
            }
        });

    }

    public static abstract class ThemeRedPointListener {

        protected abstract void onUpdate(long updateTime);

        /**
         * Called only from the loop in onThemeListResponse, so currentUpdateTime is set before
         * each onUpdate runs.
         */
        private void dispatchUpdate(long updateTime) {
            currentUpdateTime = updateTime;
            this.onUpdate(updateTime);
        }

        public void register() {
            listeners.add(this);
        }

        public void unregister() {
            listeners.remove(this);
        }
    }
}
