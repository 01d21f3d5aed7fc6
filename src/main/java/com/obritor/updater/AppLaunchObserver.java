/*
 * Hook that receives the application context and current version name when the app is created.
 */
package com.obritor.updater;

import android.content.Context;

public interface AppLaunchObserver {

    void onApplicationCreate(Context context, String versionName);
}
