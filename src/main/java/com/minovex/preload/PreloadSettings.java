package com.minovex.preload;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide runtime settings. Only enabled and sizeLimit are volatile, and CACHE_AVAILABLE is
 * atomic. The other fields carry no cross-thread visibility guarantee.
 */
public class PreloadSettings {

    // 开关 默认关闭
    public static final boolean DEFAULT_ENABLED = false;

    public static final long DEFAULT_SIZE_LIMIT = 500 * 1024;

    // 回退模式默认值
    public static final boolean DEFAULT_FALLBACK_MODE = false;

    public static final boolean DEFAULT_DISASTER_MODE = false;

    public static final int DEFAULT_MAX_COUNT = 5 * 1024;

    public static final boolean DEFAULT_ALLOW_PRELOAD = true;

    // 允许的最大任务数
    public static final int DEFAULT_MAX_TASKS = 1;

    // 最短间隔 (ms)
    public static final long DEFAULT_MIN_INTERVAL = 120 * 1000; // 2min

    public static final boolean DEFAULT_FULL_SPEED = false;

    // 缓存是否可用
    public static final AtomicBoolean CACHE_AVAILABLE = new AtomicBoolean(true);

    // (运行时) 开关
    public static volatile boolean enabled = DEFAULT_ENABLED;

    // (运行时) 缓存总大小限制
    public static volatile long sizeLimit = DEFAULT_SIZE_LIMIT;

    // (运行时) 回退模式
    public static boolean fallbackMode = DEFAULT_FALLBACK_MODE;

    // (运行时) 允许全速运行
    public static boolean fullSpeed = DEFAULT_FULL_SPEED;

    // (运行时) 最大缓存数量限制
    public static int maxCount = DEFAULT_MAX_COUNT;

    // (运行时) 允许的最大任务数
    public static int maxTasks = DEFAULT_MAX_TASKS;

    // (运行时) 预加载最短间隔
    public static long minInterval = DEFAULT_MIN_INTERVAL;

    // (运行时) 空间不足模式
    public static boolean lowSpaceMode = false;

    // (运行时) 仅在 Wi-Fi 下预加载 / 允许蜂窝网络
    public static boolean wifiOnly = true;

    public static boolean cellularAllowed = false;

    /**
     * Leaves fullSpeed, lowSpaceMode and CACHE_AVAILABLE as they are.
     */
    public static void reset() {
        enabled = DEFAULT_ENABLED;
        sizeLimit = DEFAULT_SIZE_LIMIT;
        fallbackMode = DEFAULT_FALLBACK_MODE;
        maxCount = DEFAULT_MAX_COUNT;
        maxTasks = DEFAULT_MAX_TASKS;
        minInterval = DEFAULT_MIN_INTERVAL;
    }

    /**
     * Debug preset: sizeLimit 10 * 1024 = 10,240, maxCount 2,048, maxTasks 0, minInterval 5 * 60 *
     * 1000 = 300,000 ms (5 min).
     */
    public static void applyDebugEnabled() {
        enabled = !false;
        sizeLimit = 10 * 1024;
        fallbackMode = false;
        maxCount = 2 * 1024;
        maxTasks = 0;
        minInterval = 5 * 60 * 1000;
    }

    /**
     * Debug preset with the switch off: maxCount 10,240, maxTasks 3, minInterval 20 * 1000 =
     * 20,000 ms.
     */
    public static void applyDebugDisabled() {
        enabled = false;
        sizeLimit = 10 * 1024;
        fallbackMode = false;
        maxCount = 10 * 1024;
        maxTasks = 3;
        minInterval = 20 * 1000;
    }
}
