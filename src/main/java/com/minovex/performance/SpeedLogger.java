/*
 * Measures wall-clock time since start() and logs debug lines prefixed "[speed] ". start() should
 * run first, because until then startTime is 0 and elapsed values equal the whole epoch time. The
 * enabled flag gates logElapsed and the Application overload of printAdbCommands, while the
 * Context overload and elapsedMillis run regardless of it. printAdbCommands logs adb commands
 * built from the package name and its launcher activity.
 */
package com.minovex.performance;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;

import com.common.log.Logger;

import java.util.List;

public class SpeedLogger {

    private static String PREFIX = "[speed] ";
    private static long startTime;
    private static boolean enabled;

    public static void printAdbCommands( Application app) {
        if (enabled)
            printAdbCommands((Context) app);
    }

    public static long elapsedMillis() {
        // Uses currentTimeMillis, so a change to the device clock shifts the result.
        return System.currentTimeMillis() - startTime;
    }

    public static void logElapsed(String title) {
        if (!enabled)
            return;
        long elapsed = System.currentTimeMillis() - startTime;
        log(title + " (total " + elapsed + "ms)");
    }

    public static void printAdbCommands(Context app) {
        String pkgName = app.getPackageName();
        log("use adb cmds below to view time info:");
        log("adb shell am start -W -n " + pkgName + "/" + findLauncherActivity(app, pkgName));
        log("adb shell logcat | grep Displayed " + pkgName);
    }

    /**
     * Returns the first launcher activity whose package matches. With none, it returns "", and the
     * logged command ends in "/".
     */
    private static String findLauncherActivity(Context app, String pkgName) {
        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        PackageManager pm = app.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        for (int i = 0; i < list.size(); i++) {
            ResolveInfo resolveInfo = list.get(i);
            ActivityInfo ai = resolveInfo.activityInfo;
            if (ai.packageName.equals(pkgName)) {
                return ai.name;
            }
        }
        return "";
    }

    private static void logProviders(Context app) {
        ApplicationInfo ai = app.getApplicationInfo();
        PackageManager pm = app.getPackageManager();
        // Lists the providers that run in this app's process under its uid.
        List<ProviderInfo> providerInfo = pm.queryContentProviders(ai.processName, ai.uid, 0);
        int count = providerInfo.size();
        log("providerInfo count == " + count);
        for (int i = 0; i < count; i++) {
            log("providerInfo[" + i + "]:  " + providerInfo.get(i).name);
        }
    }

    private static void log(String message) {
        Logger.debug(PREFIX + message);
    }

    public static void start() {
        startTime = System.currentTimeMillis();
    }
}
