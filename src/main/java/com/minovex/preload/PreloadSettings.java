package com.minovex.preload;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide runtime settings. Only enabled and bytesPerSecond are volatile, and
 * CACHE_AVAILABLE is atomic. The other fields carry no cross-thread visibility guarantee.
 */
public class PreloadSettings {

    // 开关 默认关闭
    public static final boolean DEFAULT_ENABLED = false;

    public static final long DEFAULT_BYTES_PER_SECOND = 500 * 1024;

    // 回退模式默认值
    public static final boolean DEFAULT_FALLBACK_MODE = false;

    public static final boolean DEFAULT_DISASTER_MODE = false;

    public static final int DEFAULT_BUFFER_SIZE = 5 * 1024;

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

    // (运行时) 下载限速 (字节/秒)
    public static volatile long bytesPerSecond = DEFAULT_BYTES_PER_SECOND;

    // (运行时) 回退模式
    public static boolean fallbackMode = DEFAULT_FALLBACK_MODE;

    // (运行时) 允许全速运行
    public static boolean fullSpeed = DEFAULT_FULL_SPEED;

    // (运行时) 下载缓冲区大小 (字节)
    public static int bufferSize = DEFAULT_BUFFER_SIZE;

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
        bytesPerSecond = DEFAULT_BYTES_PER_SECOND;
        fallbackMode = DEFAULT_FALLBACK_MODE;
        bufferSize = DEFAULT_BUFFER_SIZE;
        maxTasks = DEFAULT_MAX_TASKS;
        minInterval = DEFAULT_MIN_INTERVAL;
    }

    /**
     * Debug preset: bytesPerSecond 10 * 1024 = 10,240, bufferSize 2,048, maxTasks 0, minInterval
     * 5 * 60 * 1000 = 300,000 ms (5 min).
     */
    public static void applyDebugEnabled() {
        enabled = !false;
        bytesPerSecond = 10 * 1024;
        fallbackMode = false;
        bufferSize = 2 * 1024;
        maxTasks = 0;
        minInterval = 5 * 60 * 1000;
    }

    /**
     * Debug preset with the switch off: bufferSize 10,240, maxTasks 3, minInterval 20 * 1000 =
     * 20,000 ms.
     */
    public static void applyDebugDisabled() {
        enabled = false;
        bytesPerSecond = 10 * 1024;
        fallbackMode = false;
        bufferSize = 10 * 1024;
        maxTasks = 3;
        minInterval = 20 * 1000;
    }
}
