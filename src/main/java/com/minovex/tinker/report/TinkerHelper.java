package com.minovex.tinker.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.minovex.tinker.install.TinkerManager;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.util.TinkerLog;

/**
 * Crash protection for hot patches: crashes that come quickly after start are counted, and after
 * MAX_CRASH_COUNT of them in a row the loaded patch is cleaned, so a bad patch cannot keep the app
 * from starting.
 */
public class TinkerHelper {
    private static final String TAG = "Tinker.TinkerHelper";
    private static final String PREFS = "tinker_crash_protect";
    private static final String KEY_COUNT = "crash_count";
    /** A crash within this time after start counts as a quick crash. */
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;
    private static final int MAX_CRASH_COUNT = 3;

    /**
     * Clears the quick-crash count when the app has been running long enough, so only crashes
     * that follow each other right after start add up.
     */
    public static void reset() {
        ApplicationLike like = TinkerManager.getApplicationLike();
        if (like == null) {
            return;
        }
        long elapsed = SystemClock.elapsedRealtime() - like.getApplicationStartElapsedTime();
        if (elapsed >= QUICK_CRASH_ELAPSE) {
            prefs(like).edit().putInt(KEY_COUNT, 0).apply();
        }
    }

    /**
     * Logs the crash and, while a patch is loaded, counts it as a quick crash; at MAX_CRASH_COUNT
     * the patch is cleaned.
     */
    public static void reportThrowable(Throwable e) {
        TinkerLog.printErrStackTrace(TAG, e, "uncaught exception");
        ApplicationLike like = TinkerManager.getApplicationLike();
        if (like == null || !TinkerApplicationHelper.isTinkerLoadSuccess(like)) {
            return;
        }
        long elapsed = SystemClock.elapsedRealtime() - like.getApplicationStartElapsedTime();
        if (elapsed >= QUICK_CRASH_ELAPSE) {
            return;
        }
        SharedPreferences prefs = prefs(like);
        int count = prefs.getInt(KEY_COUNT, 0) + 1;
        if (count >= MAX_CRASH_COUNT) {
            TinkerLog.e(TAG, "quick crash %d times, clean patch", count);
            TinkerApplicationHelper.cleanPatch(like);
            count = 0;
        }
        prefs.edit().putInt(KEY_COUNT, count).commit();
    }

    private static SharedPreferences prefs(ApplicationLike like) {
        return like.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
