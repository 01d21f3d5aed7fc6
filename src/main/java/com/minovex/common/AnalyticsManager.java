package com.minovex.common;

import com.minovex.data.timestamp.UserTimestamp;

/**
 * Start-up analytics state: the first open of the app and whether the remote (A/B) config has
 * been loaded in this process.
 */
public class AnalyticsManager {
    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    private volatile boolean remoteConfigLoaded;

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    /**
     * True only at the first launch ever (it records the first-launch time).
     */
    public boolean isFirstOpen() {
        return UserTimestamp.checkFirstLaunch();
    }

    public void setRemoteConfigLoaded(boolean loaded) {
        remoteConfigLoaded = loaded;
    }
}
