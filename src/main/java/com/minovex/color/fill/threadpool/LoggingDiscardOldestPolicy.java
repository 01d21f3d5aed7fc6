/*
 * Discard-oldest rejection handler that also logs each rejection.
 */
package com.minovex.color.fill.threadpool;

import com.common.log.Logger;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * 当队列满时，移除最旧的请求，重新调用执行
 */
public class LoggingDiscardOldestPolicy extends ThreadPoolExecutor.DiscardOldestPolicy {
  private static final String TAG = "color_draw_thread_pool";

  @Override
  public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
    // After shutdown the superclass drops r silently; otherwise it evicts the queue head and
    // retries r.
    super.rejectedExecution(r, e);

    Logger.error(TAG, "rejectedExecution");
  }
}
