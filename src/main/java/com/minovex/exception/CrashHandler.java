/*
 * Installs a process-wide handler for uncaught Java exceptions that logs and reports the
 * throwable, finishes every tracked activity and then passes the crash to whatever default handler
 * was set before it. A separate static entry runs the same activity cleanup for native crashes,
 * without reporting or chaining. install() must run before the crashes it should catch, because it
 * captures the earlier default handler at that moment.
 */
package com.minovex.exception;

import android.app.Application;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.common.base.ActivityTracker;
import com.minovex.tinker.report.TinkerHelper;

/**
 * 捕捉java层的异常
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Holds the handler that was the default when install() ran; it can be null if none was set.
     */
    private static Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler install() {

        // The previous default is read before replacing it, so the new handler can still chain to
        // it.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        CrashHandler handler = new CrashHandler();
        Thread.setDefaultUncaughtExceptionHandler(handler);
        return handler;
    }


    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Logger.error("ColorAppCrashHandler uncaughtException: " + e.toString());

        TinkerHelper.reset();
        TinkerHelper.reportThrowable(e);

        // Without an application instance, the handler returns here and the previous handler is
        // never called.
        if (PbnApplicationLike.getInstance() == null) {
            return;
        }

        ActivityTracker activityStack = PbnApplicationLike.getActivityStack();
        if (activityStack != null) {
            activityStack.finishAllActivities();
            PbnApplicationLike.getInstance().unregisterActivityLifecycleCallbacks(activityStack);
        }

        // A SecurityException is not handed to the previous handler, so handling ends after the
        // activities are finished; every other throwable is chained.
        boolean handFinish = e instanceof java.lang.SecurityException;
        if (!handFinish && defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }




    /**
     * native 层崩溃时调用
     */
    public static void handleNativeCrash() {
        // This path only closes activities; it neither reports the crash nor chains to another
        // handler.
        Logger.error("ColorAppCrashHandler onNativeCrash");
        Application instance = PbnApplicationLike.getInstance();
        if (instance == null) {
            return;
        }

        ActivityTracker activityStack = PbnApplicationLike.getActivityStack();
        if (activityStack != null) {
            activityStack.finishAllActivities();
            instance.unregisterActivityLifecycleCallbacks(activityStack);
        }
    }

}
