/*
 * A process-wide flag with one holder: tryLock succeeds for only one caller until unlock clears
 * it, and every access is synchronized on a single monitor.
 */
package com.minovex.business.color.files;

/**
 * 确保任务
 */
public class TaskGuard {

    private static boolean locked;

    private static final Object LOCK = new Object();

    /**
     * Not reentrant: a second tryLock by the holder also returns false.
     */
    public static boolean tryLock() {
        synchronized (LOCK) {
            if (locked) {
                return false;
            } else {
                locked = true;
                return true;
            }
        }
    }

    public static void unlock() {
        synchronized (LOCK) {
            locked = false;
        }
    }

    public static boolean isLocked() {
        synchronized (LOCK) {
            return locked;
        }
    }
}
