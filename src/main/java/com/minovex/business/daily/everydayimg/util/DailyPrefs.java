/*
 * Stores the daily claim state as a day index, counted by UserTimestamp.getDaysSinceFirstCreate,
 * under one preference key, plus a one-time shown flag and an in-memory force flag. The static
 * methods read and write these values, while an instance lets ClaimListeners hear each change to
 * the claim key through a single shared preference listener.
 */
package com.minovex.business.daily.everydayimg.util;

import android.content.SharedPreferences;

import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.Prefs;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DailyPrefs {

    private static final String LAST_CLAIMED_KEY = "last_claimed_daily";
    private static final String IS_SHOWED_KEY = "is_showed_daily_key";

    /**
     * Held only in memory, so it starts false again whenever the class is freshly loaded.
     */
    private static boolean forceAvailable = false;
    // Stored value that keeps updateClaimState(false) from writing the current day
    private static final int RESET_MARK = -9;

    private List<ClaimListener> listeners = new ArrayList();
    private SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

    /**
     * Claimed when the stored day is at least the current day; the missing-key default -1 and the
     * reset mark both fall below any day index of 0 or more.
     */
    public static boolean isClaimedToday() {
        return Prefs.getInt(LAST_CLAIMED_KEY, -1) >= UserTimestamp.getDaysSinceFirstCreate();
    }

    public static void markClaimedToday(boolean claimed) {
        Prefs.putInt(LAST_CLAIMED_KEY, claimed ? UserTimestamp.getDaysSinceFirstCreate() : RESET_MARK);
    }

    public static boolean getForceAvailable() {
        return forceAvailable;
    }

    public static void setForceAvailable(boolean forceAvailable) {
        DailyPrefs.forceAvailable = forceAvailable;
    }

    public static boolean isShowedDaily() {
        return Prefs.getBoolean(IS_SHOWED_KEY, false);
    }

    public static void markShowedDaily() {
        Prefs.putBoolean(IS_SHOWED_KEY, true);
    }

    /**
     * With reset false, writes the current day only when the stored value is negative and not the
     * reset mark, as with a missing key read as -1. Example: no key on day 5 stores 5, so
     * isClaimedToday is true on day 5 and false on day 6; a stored -9 or any stored day is left
     * alone.
     */
    public static void updateClaimState(boolean reset) {
        if (reset) {
            Prefs.putInt(LAST_CLAIMED_KEY, RESET_MARK);
        } else {
            int lastClaimed = Prefs.getInt(LAST_CLAIMED_KEY, -1);
            if (lastClaimed == RESET_MARK) {
                return;
            }

            if (lastClaimed >= 0) {
                return;
            }

            Prefs.putInt(LAST_CLAIMED_KEY, UserTimestamp.getDaysSinceFirstCreate());
        }

    }

    /**
     * The preference listener is registered only when the first ClaimListener is added, and kept
     * in a field so removeListener can unregister the same instance; duplicate listeners are
     * ignored.
     */
    public void addListener(ClaimListener listener) {
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
            if (this.preferenceListener == null) {
                this.preferenceListener = (preferences, key) -> {
                    this.onPreferenceChanged(preferences, key);
                };
                Prefs.registerListener(this.preferenceListener);
            }
        }
    }

    private void onPreferenceChanged(SharedPreferences preferences, String key) {
        if (LAST_CLAIMED_KEY.equals(key) && this.listeners != null) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                ClaimListener listener = (ClaimListener)iterator.next();
                // The claim state is recomputed for each listener with the same test as
                // isClaimedToday.
                boolean claimed = preferences.getInt(LAST_CLAIMED_KEY, -1) >= UserTimestamp.getDaysSinceFirstCreate();
                listener.changed(claimed);
            }
        }

    }

    public void removeListener(ClaimListener listener) {
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
            // Unregisters once the last ClaimListener is gone; a later add registers a new
            // preference listener.
            if (this.listeners.size() == 0 && this.preferenceListener != null) {
                Prefs.unregisterListener(this.preferenceListener);
                this.preferenceListener = null;
            }
        }

    }

    public interface ClaimListener {
        void changed(boolean claimed);
    }
}
