/*
 * Runs a main-thread timer that reschedules itself every 60 seconds once register has created the
 * item set, unless it is paused. register adds an item and restarts the countdown from zero. pause
 * removes the pending run, and resume restarts the timer only if pause was called before.
 */
package com.minovex.adsdk;

import android.os.Handler;
import android.os.Looper;


import java.util.HashSet;
import java.util.Set;

class AdTimerStatistic {
    private static Handler handler = new Handler(Looper.getMainLooper());
    static final int UPLOAD_INTERVAL_MS = 60 * 1000;
    private boolean paused = false;
    private Set<PlacementAdUnits> registeredItems;
    private static final String TAG = "ADSDK_AdTimerStatistic";

    /**
     * It only logs and reschedules itself; the paused and null checks are what end the loop.
     */
    private Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            if (paused || registeredItems == null) return;
            AdLog.debug(TAG, "start  upload");
            scheduleUpload();
        }
    };

    private void scheduleUpload() {
        handler.removeCallbacks(uploadTask);
        handler.postDelayed(uploadTask, UPLOAD_INTERVAL_MS);
    }

    public void register(PlacementAdUnits item) {
        AdLog.debug(TAG, "register: " + item.getPlacementId());

        if (registeredItems == null) {
            registeredItems = new HashSet<>();
        }
        registeredItems.add(item);

        scheduleUpload();
    }

    public void unregister(PlacementAdUnits item) {
        // Removing the last item leaves the timer running.
        if (registeredItems == null || !registeredItems.contains(item)) return;
        registeredItems.remove(item);
    }

    public void pause() {
        AdLog.debug(TAG, "pause");

        handler.removeCallbacks(uploadTask);
        paused = true;
    }

    public void resume() {
        AdLog.debug(TAG, "resume");

        if (paused) {
            paused = false;
            scheduleUpload();
        }
    }
}
