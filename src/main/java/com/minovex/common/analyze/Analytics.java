/*
 * Static front for analytics calls. Each track method either forwards to PlatformRouter, which
 * fans the event out to the enabled platforms, or, while initialized is false, queues a lambda
 * that replays the same call later. init stores the application, opens the dayOnce preferences and
 * starts the enabled platforms, but it does not set initialized. Callers must call
 * setInitialized(true) and then flushPendingTasks to send what was queued. Replays go back through
 * the public methods, so the initialized check, the debug log and the once-per-day check all run
 * again when flushed.
 */
package com.minovex.common.analyze;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.log.Logger;

import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Analytics {

    private static boolean initialized = false;
    private static boolean debugLog = false;

    public static void setInitialized(boolean initialized) {
        Analytics.initialized = initialized;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static void setDebugLog(boolean debugLog) {
        Analytics.debugLog = debugLog;
    }

    public static final boolean ENABLED = true;

    /**
     * Drawn once per process: nextInt(100) gives 0 to 99 and ten of those values are below 10, so
     * about one run in ten is sampled, and every trackEventIfSampled call in that run is sent.
     */
    public static final boolean sampled = new Random().nextInt(100) < 10;

    private static final String PENDING_KEY = "PendingAnalyze";

    private static SharedPreferences dayOncePrefs;

    private static final String LOG_TAG = "Analyze";

    private static Application application;

    private Analytics() {
    }

    /**
     * Copy-on-write, so flushPendingTasks iterates a snapshot while other threads or the replays
     * themselves add entries.
     */
    private static List<Runnable> pendingTasks = new CopyOnWriteArrayList<>();

    public static Context getContext() {
        return application;
    }

    public static void init(Application application, String appKey) {
        Analytics.application = application;
        // A failure here leaves dayOncePrefs null; trackEventOncePerDay then catches the resulting
        // exception and sends the event without recording it.
        try {
            dayOncePrefs = application.getSharedPreferences("dayOnce", Context.MODE_PRIVATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        PlatformRouter.initPlatforms(application, appKey);
    }

    public static void trackEvent(String eventName) {
        if (!initialized) {
            pendingTasks.add(() -> Analytics.replayTrackEvent(eventName));
            return;
        }
        if (debugLog)
            Logger.error(LOG_TAG, "firebase:" + eventName);
        PlatformRouter.routeTrackEvent(eventName);
    }

    private static void replayTrackEvent(String eventName) {
        trackEvent(eventName);
    }

    /**
     * Unlike trackEvent, the routed call also reaches the Appsfly tracker.
     */
    public static void trackEventAll(String eventName) {
        if (!initialized) {
            pendingTasks.add(() -> Analytics.replayTrackEventAll(eventName));
            return;
        }
        if (debugLog)
            Logger.error(LOG_TAG, "firebase:" + eventName);
        PlatformRouter.routeTrackEventAll(eventName);
    }

    private static void replayTrackEventAll(String eventName) {
        trackEventAll(eventName);
    }

    public static void trackEventWithValue(String eventName, String value) {
        if (!initialized) {
            pendingTasks.add(() -> Analytics.replayTrackEventWithValue(eventName, value));
            return;
        }
        if (debugLog)
            Logger.error(LOG_TAG, "firebase:" + eventName + "\t\t" + value);
        PlatformRouter.routeTrackEventWithValue(eventName, value);
    }
    
    private static void replayTrackEventWithValue(String eventName, String value) {
        trackEventWithValue(eventName, value);
    }

    /**
     * Sends value as the parameter name with the fixed value "none", so ("miTab","home") becomes
     * the parameter home=none.
     */
    public static void trackEventDefault(String eventName, String value) {
        if (!initialized) {
            pendingTasks.add(() -> Analytics.replayTrackEventDefault(eventName, value));
            return;
        }
        trackEventWithParams(eventName, value, "none");
    }

    private static void replayTrackEventDefault(String eventName, String value) {
        trackEventDefault(eventName, value);
    }

    /**
     * Checks sampled before the initialized gate, so unsampled runs never queue these events.
     */
    public static void trackEventIfSampled(String eventName, String value) {
        if (sampled) {
            trackEventWithValue(eventName, value);
        }
    }

    public static void trackEventWithParams(String eventName, String paramName, String value) {
        if (!initialized) {
            pendingTasks.add(() -> Analytics.replayTrackEventWithParams(eventName, paramName, value));
            return;
        }
        if (debugLog)
            Logger.error(LOG_TAG, "firebase:" + eventName + "\t\t" + paramName + "\t\t" + value);
        PlatformRouter.routeTrackEventWithParams(eventName, paramName, value);
    }

    private static void replayTrackEventWithParams(String eventName, String paramName,
        String value) {
        trackEventWithParams(eventName, paramName, value);
    }

    public static void trackEventOncePerDay(String eventName, String paramName, String value) {
        if (!initialized) {
            pendingTasks.add(() -> Analytics.replayTrackEventOncePerDay(eventName, paramName, value));
            return;
        }
        try {
            // The key joins all three arguments, so ("miShow","src","home") is stored under
            // miShow_src_home and each distinct value has its own daily limit.
            String key = new StringBuilder(eventName).append("_").append(paramName).append("_").append(value).toString();
            long time = dayOncePrefs.getLong(key, -1L);
            // getLong returns -1 for a key never written, which is not today, so the first call
            // always goes through.
            if (DateUtils.isToday(time)) {
                return;
            }
            SharedPreferences.Editor editor = dayOncePrefs.edit();
            // The send time is recorded before PlatformRouter's prefix check, so a name not
            // starting with mi is still marked as sent for the day.
            editor.putLong(key, System.currentTimeMillis());
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (debugLog)
            Logger.error(LOG_TAG, "firebase:" + eventName + "\t\t" + paramName + "\t\t" + value);
        PlatformRouter.routeTrackEventWithParams(eventName, paramName, value);
    }

    private static void replayTrackEventOncePerDay(String eventName, String paramName, String value) {
        trackEventOncePerDay(eventName, paramName, value);
    }

    public static void trackEventWithLong(String eventName, String paramName,
        long value) {
        // Converts the number to text and goes through trackEventWithParams, so platforms receive
        // a string rather than using PlatformRouter's long route; for example, 42 becomes "42".
        trackEventWithParams(eventName, paramName, String.valueOf(value));
    }

    public static void trackEventBundle(String name, Bundle bundle) {
        // A null bundle is dropped at once and never queued; a non-null one is queued until
        // initialized is set.
        if (!initialized || bundle == null) {
            if (bundle != null) {
                pendingTasks.add(() -> Analytics.replayTrackEventBundle(name, bundle));
            }
            return;
        }
        if (debugLog)
            Logger.error(LOG_TAG, "trackEvents:" + name + "\t\t" + bundle.toString());
        PlatformRouter.routeTrackEventBundle(name, bundle);
    }

    private static void replayTrackEventBundle(String name, Bundle bundle) {
        trackEventBundle(name, bundle);
    }

    public static void trackAppsflyEvent(String eventName, @Nullable String value) {
        if (!initialized) {
            pendingTasks.add(() -> Analytics.replayAppsflyEvent(eventName, value));
            return;
        }
        if (debugLog)
            Logger.error(LOG_TAG, "appsfly:" + eventName + "\t\t" + value);
        PlatformRouter.routeAppsflyEvent(eventName, value);
    }

    private static void replayAppsflyEvent(String eventName, String value) {
        trackAppsflyEvent(eventName, value);
    }

    public static void trackRangersEvent(String eventName, @Nullable String value) {
        if (!initialized) {
            pendingTasks.add(() -> Analytics.replayRangersEvent(eventName, value));
            return;
        }
        if (debugLog)
            Logger.error(LOG_TAG, "appsfly:" + eventName + "\t\t" + value);
        PlatformRouter.routeRangersEvent(eventName, value);
    }

    private static void replayRangersEvent(String eventName, String value) {
        trackRangersEvent(eventName, value);
    }

    /**
     * Not queued before initialization; the call is routed at once.
     */
    public static void setFirebaseUserProperty(String eventName, String value) {
        PlatformRouter.routeFirebaseUserProperty(eventName, value);
    }


    public static void setFirebaseUserId(String user_id) {
        PlatformRouter.routeFirebaseUserId(user_id);
    }

    /**
     * Must run after setInitialized(true); otherwise each replay queues itself again, and the
     * clear below discards those copies, losing the events.
     */
    public static void flushPendingTasks() {
        if (pendingTasks.isEmpty()) {
            return;
        }
        for (Runnable r : pendingTasks) {
            r.run();
        }
        pendingTasks.clear();
    }

    public interface EventCallback {
        void onEvent(@NonNull String category, @Nullable String action, @Nullable String label);
    }
}
