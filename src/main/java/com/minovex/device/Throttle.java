/*
 * Reports whether at least 800 ms have passed since the previous call; every call restarts the
 * interval, and the first call returns true.
 */
package com.minovex.device;

public class Throttle {

  private final static int MIN_INTERVAL_MS = 800;

  private static long lastTimeMillis;

  public static boolean isIntervalElapsed() {
    long currentTimeMillis = System.currentTimeMillis();
    long interval = currentTimeMillis - lastTimeMillis;
    boolean result = interval >= MIN_INTERVAL_MS;
    lastTimeMillis = currentTimeMillis;
    return result;
  }
}
