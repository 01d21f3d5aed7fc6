/*
 * Enum singleton that owns one logging thread pool and hands it out, and each call to
 * getThreadPoolExecutor first logs the pool's counters at error level. The LinkedBlockingQueue has
 * a capacity of Integer.MAX_VALUE, so submitted work waits behind the single core thread instead
 * of starting more of the 20 allowed threads. The discard-oldest handler is reached only when that
 * queue is full or the pool is shut down.
 */
package com.minovex.color.fill.threadpool;

import com.common.log.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public enum ColorDrawThreadPool {
  INSTANCE;

  private static final String TAG = "color_draw_thread_pool";

  BlockingQueue<Runnable> sPoolWorkQueue =
          new LinkedBlockingQueue<Runnable>();

  private LoggingThreadPoolExecutor threadPoolExecutor = new LoggingThreadPoolExecutor(1, 20, 5L,
      TimeUnit.SECONDS, sPoolWorkQueue, new NamedThreadFactory("initTask"),
      new LoggingDiscardOldestPolicy());

  public ThreadPoolExecutor getThreadPoolExecutor() {
    Logger.error(TAG, "ActiveCount " + threadPoolExecutor.getActiveCount(),
        "CorePoolSize " + threadPoolExecutor.getCorePoolSize(),
        "MaximumPoolSize " + threadPoolExecutor.getMaximumPoolSize(),
        "Queue Size " + threadPoolExecutor.getQueue().size(),
        "sPoolWorkQueue " + sPoolWorkQueue.size(),
        "CompletedTaskCount " + threadPoolExecutor.getCompletedTaskCount(),
        "TotalTaskCount " + threadPoolExecutor.getTaskCount()
    );
    return threadPoolExecutor;
  }

}
