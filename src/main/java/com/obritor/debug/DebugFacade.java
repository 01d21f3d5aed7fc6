/*
 * Static entry point holding one DebugOverlay; start creates it only when overlay permission is
 * already granted, and every other method does nothing until that has happened.
 */
package com.obritor.debug;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

public class DebugFacade {
    private static DebugOverlay overlay;
    private static boolean hasPermission;

    public static void start(Application application, int sdkVersion) {
        hasPermission = Screenlog.Galgo.hasOverlayPermission(application, sdkVersion);
        // Without permission no overlay is created, so every later call through this class becomes
        // a no-op.
        if (!hasPermission) return;

        overlay = new DebugOverlay(application);
        overlay.start(sdkVersion);
    }

    public static void setOverlayEnabled(Activity activity, boolean enabled) {
        if (overlay != null) overlay.setOverlayEnabled(activity, enabled);
    }

    public static void handleCommand(final Commands.Command command) {
        if (overlay != null) overlay.handleCommand(command);
    }

    public static void log(String message) {
        if (overlay != null) overlay.log(message);
    }

    public static void stopLogging(Context context) {
        if (overlay != null) overlay.stopLogging();
    }
}
