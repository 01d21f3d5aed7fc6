/*
 * Loads ad groups in tiers ranked by load count, highest first. Each call to loadByPriority sorts
 * the groups, starts every group whose load count equals the current tier, and posts a timer on
 * the main looper. When the timer fires, the runnable lowers the tier to the next smaller load
 * count and calls loadByPriority again. The shared currentPriority field carries the tier between
 * these calls. The setters must run before loading, because loadByPriority reads the groups and
 * hands both listeners to each group.
 */
package com.minovex.adsdk;

import android.os.Handler;
import android.os.Looper;

import com.minovex.adsdk.common.AdAdapter;

import java.util.Collections;
import java.util.List;

class AdGroupManager
{
    static final int NO_PRIORITY = -1;

    private static final String TAG = "ADSDK_GroupManager";
    private int currentPriority = NO_PRIORITY;   // priority of the groups currently being loaded

    private int waitInterval;

    private Handler handler = new Handler(Looper.getMainLooper());

    private List<AdGroup> groups;

    private AdAdapter.LoadListener callback;

    private AdStatistics.StatisticListener loadCallback;

    /**
     * Relies on the groups being sorted in descending order, so the first group below the current
     * tier holds the next tier down. For example, with counts 3,3,2,1 and a current tier of 3, it
     * picks 2. When no lower count exists, it resets to NO_PRIORITY so the next loadByPriority
     * starts again from the top.
     */
    private Runnable nextPriorityRunnable = new Runnable() {
        @Override
        public void run() {
            for (AdGroup group : groups) {
                if (group.getLoadCount() < currentPriority) {
                    currentPriority = group.getLoadCount();
                    AdLog.debug(TAG, "waitNextPriorityRunnable  next group priority = " + currentPriority);
                    loadByPriority();
                    return;
                }
            }

            AdLog.debug(TAG, "waitNextPriorityRunnable  all groups execute finish  reset mCurrentLoadPriority = " + NO_PRIORITY);
            currentPriority = NO_PRIORITY;
        }
    };

    private void sortGroups() {
        if (groups == null || groups.size() == 0) {
            return;
        }
        Collections.sort(groups, (g1, g2) -> compareGroups(g1, g2));
    }

    // sorts by load count, highest first
    private static int compareGroups(AdGroup group1, AdGroup group2) {
        // The int difference is widened to double. A positive result returns -1, which puts the
        // larger load count first.
        double compareResult = group1.getLoadCount() - group2.getLoadCount();
        if (compareResult > 0) {
            return -1;
        } else if (compareResult < 0) {
            return 1;
        }
        return 0;
    }

    public void loadByPriority() {
        sortGroups();

        if (groups == null || groups.size() == 0) {
            return;
        }

        // start with the highest priority
        if (currentPriority == NO_PRIORITY) {
            // With sorted counts 5,5,2, the first load starts at tier 5.
            currentPriority = groups.get(0).getLoadCount();
        }

        AdLog.debug(TAG, "loadGroupByPriority  mCurrentLoadPriority = " + currentPriority);

        for (AdGroup group : groups) {
            if (group.getLoadCount() == currentPriority) {
                group.startLoad(AdHelper.getInstance().getCurrentActivity(), callback, loadCallback);
                if (group.getAdUnits() != null) {
                    AdLog.debug(TAG, "   group_inner_adunits_size = " + group.getAdUnits().size());
                }
            }

            // Because the list is in descending order, no later group can match the current tier.
            if (group.getLoadCount() < currentPriority) {
                break;
            }
        }

        // Removing the pending runnable first keeps only one advance scheduled. The delay is in
        // milliseconds, so a waitInterval of 5 waits 5000 ms.
        handler.removeCallbacks(nextPriorityRunnable);
        handler.postDelayed(nextPriorityRunnable, waitInterval * 1000);
    }

    public void setGroups(List<AdGroup> groups) {
        this.groups = groups;
    }

    public void setCallback(AdAdapter.LoadListener callback) {
        this.callback = callback;
    }

    public void setLoadCallback(AdStatistics.StatisticListener loadCallback) {
        this.loadCallback = loadCallback;
    }

    public void setWaitInterval(int waitInterval) {
        this.waitInterval = waitInterval;
    }
}
