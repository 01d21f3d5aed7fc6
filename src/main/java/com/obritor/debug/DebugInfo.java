/*
 * Builds the multi-line memory report shown in the debug overlay, reading Java heap figures from
 * Runtime and native heap figures from android.os.Debug, each formatted with a K, M or G suffix,
 * plus a count of threads whose name contains "AdWorker".
 */
package com.obritor.debug;

import android.os.Debug;

class DebugInfo {
    static String getMemoryInfo() {
        Runtime info = Runtime.getRuntime();
        return " dalvikMax:" + formatBytes(info.maxMemory())
                + "\n" + " dalvikTotal:" + formatBytes(info.totalMemory())
                + "\n" + " dalvikFree:" + formatBytes(info.freeMemory())
                + "\n" + " nativeMax:" + formatBytes(Debug.getNativeHeapSize())
                + "\n" + " nativeAlloc:" + formatBytes(Debug.getNativeHeapAllocatedSize())
                + "\n" + " nativeFree:" + formatBytes(Debug.getNativeHeapFreeSize())
                + "\n" + " AdWorker:" + countAdWorkerThreads();
    }

    private static String formatBytes(long bytes) {
        return formatSize(bytes);
    }

    private static String formatSize(long size) {
        long value = size;
        int multiplier = 0;
        long remainder = 0;
        // Shifts by 10 bits per step, stopping at G (index 3) or once the next step would reach
        // zero; remainder keeps the low 10 bits of the last step only.
        while (multiplier < " KMG".length()-1) {
            long shifted = value >> 10;
            if (shifted == 0) {
                break;
            }
            remainder = value & 0x3FF;
            multiplier++;
            value = shifted;
        }
        // Turns the last remainder into hundredths, e.g. 1536 bytes: one step gives value 1 and
        // remainder 512, so 512*100/1024 = 50 and the result is "1.50K".
        remainder = (remainder* 100 / 1024);
        if (multiplier == 0 || multiplier >= " KMG".length()) {
            // Sizes below 1024 take no step and print as plain digits.
            return String.format("%d", size);
        }
        return String.format("%d.%02d%c", value, remainder, " KMG".charAt(multiplier));
    }

    public static int countAdWorkerThreads() {
        Thread t = Thread.currentThread();
        ThreadGroup r = t.getThreadGroup();
        ThreadGroup gr;
        gr = r;
        // Climbs to the root group so that threads in every group are counted, not just the
        // caller's.
        while (r != null) {
            gr = r;
            r = r.getParent();
        }
        // get active thread count, and with some extra space
        Thread[] ts = new Thread[gr == null ? 0 : gr.activeCount()<<1];
        // throw in all the threads
        int realsize = gr == null ? 0 : gr.enumerate(ts);
        // now shrink to actual size
        Thread[] tt = new Thread[realsize];
        System.arraycopy(ts,0,tt,0,realsize);
        int k = 0;
        for (Thread threadXX : tt) {
            final String s = threadXX.getName();
            if (s.indexOf("AdWorker") >= 0) {
                k++;
            }
        }
        return k;
    }
}
