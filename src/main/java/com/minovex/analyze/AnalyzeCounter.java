package com.minovex.analyze;

public class AnalyzeCounter {

    private static AnalyzeCounter instance;

    private final Object lock = new Object();

    private int countOne;
    private int countTwo;

    private AnalyzeCounter() {
    }

    public static AnalyzeCounter getInstance() {
        if (instance == null) {
            instance = new AnalyzeCounter();
        }
        return instance;
    }

    public void incrementOne() {
        synchronized (lock) {
            countOne++;
        }
    }

    public void incrementTwo() {
        synchronized (lock) {
            countTwo++;
        }
    }

    /**
     * Counts are read and zeroed under the lock, then logged outside it, so increments made during
     * logging go to the next flush. When both counts are zero, nothing is logged.
     */
    public void flush() {
        int localOne;
        int localTwo;
        synchronized (lock) {
            localOne = countOne;
            localTwo = countTwo;
            countOne = 0;
            countTwo = 0;
        }
        if (localOne == 0 && localTwo == 0) {
            return;
        }
        PbnAnalyze.PicLibLoad.logCount(localOne);
        PbnAnalyze.PicLibLoad.logFailedCount(localTwo);
    }

    public void warmUp() {

    }
}
