/*
 * Emits one user-status analytics bundle per launch once launch parameters have been recorded
 * while the resumed flag is set. recordParams copies the parameters into the shared pending
 * LaunchInfo, marks it recorded and calls flush. flush sends only when resumed, pending and
 * recorded all hold, and then clears all three. markResumed only sets the flag and does not flush,
 * so a send happens on a recordParams call made after markResumed. The public methods synchronize
 * on the class, and flush runs only from within recordParams, so the three fields change under one
 * lock.
 */
package com.minovex.analyze;

import android.os.Bundle;
import android.text.TextUtils;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.library.base.DateUtils2;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.MemoryUtils;
import com.minovex.library.base.Prefs;

import java.util.Calendar;

public final class ActLaunchAnalyzer {
    private final static String TAG = "ActLaunchAnl";

    private static boolean resumed;
    private static LaunchInfo pending;
    private static boolean recorded;

    public synchronized static void markResumed() {
        resumed = true;
    }

    public synchronized static void reset() {
        pending = null;
        recorded = false;
        resumed = false;
    }

    public synchronized static void recordParams(LaunchParams params) {
        if (pending == null) {
            pending = new LaunchInfo();
        }

        // Every field is overwritten, so a second call before a send replaces earlier values,
        // nulls included, rather than merging.
        pending.retentionDay = params.retentionDay;
        pending.premiumUser = params.premiumUser;
        pending.extraKey = params.extraKey;
        pending.extraValue = params.extraValue;
        pending.imageGroupNum = params.imageGroupNum;
        pending.hints = params.hints;
        pending.screenType = params.screenType;
        pending.pushState = params.pushState;
        pending.bid = params.bid;
        pending.remainingStorage = params.remainingStorage;
        pending.cleanableCache = params.cleanableCache;

        recorded = true;

        flush();
    }

    private static void flush() {
        if (!resumed) {
            return;
        }
        if (pending == null) {
            return;
        }
        if (!recorded) {
            return;
        }

        Bundle bundle = pending.toBundle();
        Logger.debug(TAG, GsonUtil.toJson(pending));

        PbnAnalyze.UserStatusEvents.logStatusBundle(bundle);

        // Clearing all three state fields means the next event needs both a fresh markResumed and
        // a fresh recordParams.
        pending = null;
        recorded = false;
        resumed = false;
    }

    public static class LaunchParams {
        String pushState;
        int retentionDay;
        int hints;
        String screenType;

        String premiumUser;
        String extraKey;
        String extraValue;
        String imageGroupNum;
        String bid;
        int remainingStorage;
        int cleanableCache;
    }

    private static class LaunchInfo {
        String pushState;
        int retentionDay;
        String screenType;
        int hints;

        String premiumUser;
        String extraKey;
        String extraValue;
        String imageGroupNum;
        String bid;
        int remainingStorage;
        int cleanableCache;

        /**
         * Builds the event: retention_day, hints and ram are always present, strings only when
         * non-null, and storage counts only when non-zero.
         */
        Bundle toBundle() {
            Bundle bundle = new Bundle();
            bundle.putString("retention_day", String.valueOf(this.retentionDay));
            if (premiumUser != null) {
                bundle.putString("premium_user", premiumUser);
            }
            if (imageGroupNum != null) {
                bundle.putString("imageGroupNum", imageGroupNum);
            }
            if (bid != null) {
                bundle.putString("bid", bid);
            }
            if (pushState != null) {
                bundle.putString("push_state", pushState);
            }
            // extraKey is used as the bundle key itself; a null extraValue is sent as an empty
            // string and is also stored back on this object.
            if(extraKey != null) {
                if (extraValue == null) {
                    extraValue = "";
                }
                bundle.putString(extraKey, extraValue);
            }

            bundle.putString("hints", String.valueOf(hints));

            bundle.putString("ram",
                    MemoryUtils.getTotalMemoryGb(PbnApplicationLike.getInstance()));

            if (screenType != null) {
                bundle.putString("screen_type", screenType);
            }

            if (remainingStorage != 0) {
                bundle.putString("remaining_storage", String.valueOf(remainingStorage));
            }

            if (cleanableCache != 0) {
                bundle.putString("cleanable_cache", String.valueOf(cleanableCache));
            }

            // The stored birth date is read as yyyyMMdd and reduced to its year, e.g. 19950314
            // gives birth_year 1995.
            String birth = Prefs.getString("key_user_information_birth");
            if (!TextUtils.isEmpty(birth)) {
                long t = DateUtils2.parseToMillis("yyyyMMdd", birth);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(t);
                int year = calendar.get(Calendar.YEAR);
                bundle.putString("birth_year", String.valueOf(year));
            }

            String genderString = Prefs.getString("key_user_information_gender");
            if (!TextUtils.isEmpty(genderString)) {
                // Gender is sent lower-cased, e.g. Female becomes female.
                bundle.putString("gender", genderString.toLowerCase());
            }

            return bundle;
        }
    }
}
