/*
 * Reloads every registered placement on a fixed interval through a task posted to the main looper.
 * register adds a placement and restarts the countdown. Each run calls autoLoad(true) on every
 * placement, unless AdHelper.isBlocked() is true, and then schedules itself again. pause cancels
 * the pending run and stops the chain. resume posts a run right away.
 */
package com.minovex.adsdk;

import android.os.Handler;
import android.os.Looper;


import java.util.HashSet;
import java.util.Set;

class AdAutoLoader {
    private static final String TAG = "ADSDK_AdAutoLoader";
    /**
     * The handler is static and shared by all instances, but removeCallbacks only removes this
     * instance's own autoLoadTask object.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created on the first register; as a HashSet, adding a placement equal to one already held
     * leaves a single entry.
     */
    private Set<PlacementAdUnits> adUnits;
    // reschedules itself after every run until paused
    private Runnable autoLoadTask = new Runnable() {
        @Override public void run() {
            if (!paused && adUnits != null) {
                AdLog.debug(TAG, "start auto load");
                // Placements reload with load(true) only while AdHelper.isBlocked() is false.
                // Otherwise the run only reschedules.
                if(!AdHelper.isBlocked()){
                    for(PlacementAdUnits placementAdUnits: adUnits){
                        placementAdUnits.autoLoad(true);
                    }
                }
                scheduleNext();
            }
        }
    };
    /**
     * While true, a run that still fires, for example one posted by register after pause, does
     * nothing and does not reschedule, so the chain ends.
     */
    private boolean paused = false;

    /**
     * Removing the pending task first keeps at most one run queued; the interval is in seconds, so
     * an interval of 30 posts the task 30000 ms later.
     */
    private void scheduleNext() {
        mainHandler.removeCallbacks(autoLoadTask);
        mainHandler.postDelayed(autoLoadTask, AdHelper.getInstance().getRequestInterval() * 1000);
    }

    public void register(PlacementAdUnits placementAdUnits) {
        AdLog.debug(TAG, "register: " + placementAdUnits.getPlacementId());
        if(adUnits == null){
            adUnits = new HashSet<>();
        }
        adUnits.add(placementAdUnits);
        // Every registration restarts the countdown, so registering several placements in a row
        // pushes the next run back each time.
        scheduleNext();
    }

    public void unregister(PlacementAdUnits placementAdUnits) {
        if(adUnits != null && adUnits.contains(placementAdUnits)) {
            adUnits.remove(placementAdUnits);
        }
    }

    public void pause() {
        AdLog.debug(TAG, "pause");
        mainHandler.removeCallbacks(autoLoadTask);
        paused = true;
    }

    public void resume() {
        AdLog.debug(TAG, "resume");
        // Only a paused loader is restarted, and the first run is posted immediately rather than
        // after the interval.
        if(paused) {
            paused = false;
            mainHandler.post(autoLoadTask);
        }
    }

}
