/*
 * Tracks per-activity progress in Prefs: the current level under the activity id, and an inner
 * unlock position under a prefixed key. onPicFinished refreshes the affected list items and
 * advances the level when the finished level is the current one.
 */
package com.minovex.business.activities;

import android.util.Log;

import androidx.annotation.MainThread;

import com.minovex.business.activities.items.ActivitiesContentItem;
import com.minovex.common.adapter.MultiTypeAdapter;
import com.minovex.library.base.Prefs;

public class LevelManager {


    private final static String TAG = "LevelManager";
    private final static String INNER_UNLOCK_KEY = "a_i_u_e_p";

    @MainThread
    public static int getCurLevel(String activityId) {
        // A mock index of 0 or more overrides the stored level. Otherwise an activity with no
        // stored level starts at 0.
        int level = ActivityMockConfig.mockLevelIndex >= 0 ? ActivityMockConfig.mockLevelIndex : Prefs.getInt(activityId, 0);
        Log.d(TAG, "getCurLevel: " + level);
        return level;
    }

    @MainThread
    static void setCurLevel(String activityId, int level) {
        Log.d(TAG, "setCurLevel: " + level);
        Prefs.putInt(activityId, level);
    }
    @MainThread
    private static void levelUp(String activityId) {
        // Reads Prefs directly, so the mock index is ignored here and a stored 2 becomes 3. The
        // inner unlock position restarts at 0 for the new level.
        int level = Prefs.getInt(activityId, 0);
        Log.d(TAG, "levelUp before: " + level);
        Prefs.putInt(activityId, level + 1);
        setInnerUnlockEndPos(activityId, 0);
    }

    @MainThread
    public static int getInnerUnlockEndPos(String activityId) {
        int position = Prefs.getInt(INNER_UNLOCK_KEY + activityId, 0);
        Log.d(TAG, "getInnerUnlockEndPos: " + position);
        return position;
    }

    @MainThread
    public static void setInnerUnlockEndPos(String activityId, int position) {
        Log.d(TAG, "setInnerUnlockEndPos: " + position);
        Prefs.putInt(INNER_UNLOCK_KEY + activityId, position);
    }

    @MainThread
    public static void onPicFinished(String activityId, MultiTypeAdapter adapter,
                                     boolean refresh,
                                     int firstPosition, int secondPosition,
                                     int level, int levelCount) {

        Log.d(TAG, "onPicFinished: " + refresh + "," + firstPosition + "," + secondPosition + ","
              + level);
        // The first position is refreshed on every call. With refresh set, finishing level 2 while
        // the current level is 2 moves up a level and refreshes the second item, while finishing
        // level 1 changes nothing. Completion is flagged whenever level reaches levelCount, with
        // or without a level-up.
        int count = adapter.getItemCount();
        refreshItemAt(adapter, firstPosition, count);
        if (refresh) {
            int curLevel = getCurLevel(activityId);
            if (level == curLevel) { // 当前等级完成后，需要升级
                levelUp(activityId);
                refreshItemAt(adapter, secondPosition, count);
            }

            if (level >= levelCount) {
                ActivityState.isCompleted = true;
            }
        }
    }


    private static void refreshItemAt(MultiTypeAdapter adapter, int pos, int count) {

        // Positions outside 0..count-1, such as -1, are ignored, as are items that are not
        // activity content.
        if (pos >= 0 && pos < count) {
            MultiTypeAdapter.AdapterItem activitiesBaseItem = adapter.getItem(pos);
            if (activitiesBaseItem instanceof ActivitiesContentItem) {
                ((ActivitiesContentItem) activitiesBaseItem).refreshUnlockState();
            }
        }
    }
}
