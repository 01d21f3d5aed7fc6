/*
 * Counts picture-library loads and load failures in a process-wide singleton. It reports both
 * totals through PbnAnalyze.PicLibLoad on each flush, then starts counting again from zero.
 */
package com.minovex.analyze;

public class AnalyzeCounter {

    private static AnalyzeCounter instance;

    private final Object lock = new Object();

    private int loadCount;
    private int failedCount;

    private AnalyzeCounter() {
    }

    public static AnalyzeCounter getInstance() {
        if (instance == null) {
            instance = new AnalyzeCounter();
        }
        return instance;
    }

    public void incrementLoadCount() {
        synchronized (lock) {
            loadCount++;
        }
    }

    public void incrementFailedCount() {
        synchronized (lock) {
            failedCount++;
        }
    }

    /**
     * Copies and zeroes both counters under the lock, so increments that arrive while logging land
     * in the next batch. A batch with no loads and no failures logs nothing; 3 loads and 0
     * failures logs 3 and 0.
     */
    public void flush() {
        int loads;
        int failures;
        synchronized (lock) {
            loads = loadCount;
            failures = failedCount;
            loadCount = 0;
            failedCount = 0;
        }
        if (loads == 0 && failures == 0) {
            return;
        }
        PbnAnalyze.PicLibLoad.logCount(loads);
        PbnAnalyze.PicLibLoad.logFailedCount(failures);
    }

    public void warmUp() {

    }
}
