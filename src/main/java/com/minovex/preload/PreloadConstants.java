/*
 * Fixed names, a debug flag and byte and count limits for the preload cache, exposed through
 * static getters.
 */
package com.minovex.preload;

import android.os.Build;

public class PreloadConstants {

    // 日志打印
    public static final String LOG_TAG = "ColorPreload";

    public static final String CACHE_DIR_NAME = "PreLoad-v1";

    public static final String FILES_DIR_NAME = "files";

    public static final String TEMPS_DIR_NAME = "temps";

    // 开发者模式
    public static final boolean DEV_MODE = true;

    /**
     * Entry-count cap returned by getMaxCacheCount: 35 when SDK_INT is above 20, otherwise 36.
     */
    public static final int S_MODE_TEM_CFG = Build.VERSION.SDK_INT > 20 ? 35 : 36;

    /**
     * The products are computed in int and fit: 200 * 1024 * 1024 = 209,715,200 bytes, and 500 *
     * 1024 * 1024 = 524,288,000.
     */
    public static final long CACHE_SIZE_LIMIT = 200 * 1024 * 1024; //200M
    public static final long INTERVAL_MS = 5000L;
    public static final long MAX_SIZE_LIMIT = 500 * 1024 * 1024; // 500M
    public static final long MIN_SIZE_LIMIT = 100 * 1024 * 1024; // 100M

    public static int getMaxCacheCount() {
        return S_MODE_TEM_CFG;
    }

    public static long getCacheSizeLimit() {
        return CACHE_SIZE_LIMIT;
    }

    public static long getMaxSizeLimit() {
        return MAX_SIZE_LIMIT;
    }

    public static long getMinSizeLimit() {
        return MIN_SIZE_LIMIT;
    }
}
