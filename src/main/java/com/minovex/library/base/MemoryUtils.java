/*
 * Reports memory as text: this process's Java heap, the device's total RAM in gigabytes, and a
 * byte-count formatter both can use.
 */
package com.minovex.library.base;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Locale;

public class MemoryUtils {
    /**
     * The Java heap use of this process: used, total and max.
     */
    public static String getMemoryInfoText() {
        Runtime rt = Runtime.getRuntime();
        long total = rt.totalMemory();
        // totalMemory is the heap reserved so far; subtracting its free part gives the bytes
        // actually in use.
        long used = total - rt.freeMemory();
        return "heap used=" + formatBytes(used) + " total=" + formatBytes(total)
                + " max=" + formatBytes(rt.maxMemory());
    }

    /**
     * The device's RAM in whole gigabytes, rounded up, as digits.
     */
    public static String getTotalMemoryGb(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        long gb = 1024L * 1024L * 1024L;
        // Adding gb - 1 before dividing rounds up: 3.5 GiB of RAM gives "4", exactly 4 GiB also
        // gives "4".
        return String.valueOf((info.totalMem + gb - 1) / gb);
    }

    /**
     * Below 1024 gives whole bytes, e.g. 512 gives "512B"; 1536 gives "1.5KB"; 3145728 gives
     * "3.0MB". Locale.US keeps the decimal point a dot.
     */
    public static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024f);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024f * 1024f));
    }
}
