/*
 * Decides at app start whether this is a first launch, a relaunch of the same version or an
 * upgrade, and tells the UpdateListener. It reads the previously stored version name from
 * VersionStorage and compares it with the current one. The current name is stored only on a first
 * launch or an upgrade.
 */
package com.obritor.updater;

import android.content.Context;
import android.util.Log;

/**
 * 应用版本号管理器，用于在应用程序启动之时管理版本更新事件。
 */

public class VersionUpdateChecker implements AppLaunchObserver {

    private static final String TAG = "VersionUpdateApp";
    private final VersionStorage versionStorage;
    private UpdateListener listener;

    public static AppLaunchObserver create(Context context, UpdateListener listener) {
        return new VersionUpdateChecker(context, listener);
    }

    private VersionUpdateChecker(Context context, UpdateListener listener) {
        versionStorage = new VersionStorage(context);
        this.listener = listener;
    }

    @Override
    public void onApplicationCreate(Context context, String currLaunchVersionName) {
        Log.d(TAG, "onApplicationCreate");

        String lastLaunchVersionName = versionStorage.getLastVersionName();

        Log.d(TAG, "lastLaunchVersionName=" + lastLaunchVersionName
                + ",currLaunchVersionName=" + currLaunchVersionName);

        // Parsed before branching, so a malformed current name throws VersionNameException before
        // anything is stored or reported.
        Version currLaunchVersion = VersionParser.parse(currLaunchVersionName);
        if (lastLaunchVersionName == null) {
            Log.d(TAG, "first launch");
            versionStorage.saveLastVersionName(currLaunchVersionName);
            listener.onVersionChanged(null, currLaunchVersion);
        } else {
            Log.d(TAG, "not first launch");
            // Names are compared as strings here; only differing names are parsed and compared
            // numerically.
            if (lastLaunchVersionName.equals(currLaunchVersionName)) {
                Log.d(TAG, "same version relaunch");
                listener.onSameVersion(currLaunchVersion);
            } else {//版本号发生变化
                Log.d(TAG, "version changed");
                Version lastLaunchVersion = VersionParser.parse(lastLaunchVersionName);
                // For a stored 1.2.0 and current 1.3.0 the result is 1, so 1.3.0 is saved and
                // reported; a lower current version falls to the else branch.
                if (currLaunchVersion.compareWith(lastLaunchVersion) > 0) {//升级
                    Log.d(TAG, "handle version upgrade");
                    versionStorage.saveLastVersionName(currLaunchVersionName);
                    listener.onVersionChanged(lastLaunchVersion, currLaunchVersion);
                } else {//降级
                    // A downgrade is only logged: the stored name stays at the higher version and
                    // the listener is not called.
                    Log.w(TAG, "version downgrade??!!");
                }
            }
        }
    }
}
