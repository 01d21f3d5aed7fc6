/*
 * ThreadPoolExecutor subclass that keeps the standard scheduling and adds an error-level log line
 * after execute and after shutdown. Its four constructors only forward to the matching superclass
 * constructors. An omitted thread factory or rejection handler therefore falls back to the
 * ThreadPoolExecutor defaults.
 */
package com.minovex.color.fill.threadpool;

import com.common.log.Logger;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 1.核心线程数
 * 2.最大线程数
 * 3.线程空闲的存活时间
 * 4.存活时间的单位
 * 5.线程等待队列
 * 6.创建线程的工厂
 * 7.拒绝策略：
 * AbortPolicy丢弃任务，并抛出拒绝异常[RejectedExecutionException]。
 * DiscardPolicy丢弃任务，但是不抛出异常
 * DiscardOldestPolicy 丢弃队列里最旧的一个任务，并执行当前任务 {@link
 * LoggingDiscardOldestPolicy}。
 * CallerRunsPolicy 只要线程池没有关闭的话，则使用调用线程直接运行任务。一般并发比较小，性能要求不高，不允许失败。但是，由于调用者自己运行任务，如果任务提交速度过快，可能导致程序阻塞，性能效率上必然的损失较大
 */
public class LoggingThreadPoolExecutor extends ThreadPoolExecutor {
  private static final String TAG = "color_draw_thread_pool";

  /**
   * Uses the default thread factory and AbortPolicy, which throws RejectedExecutionException when
   * a task is rejected.
   */
  public LoggingThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                   TimeUnit unit, BlockingQueue<Runnable> workQueue) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
  }

  public LoggingThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                   TimeUnit unit, BlockingQueue<Runnable> workQueue,
                                   ThreadFactory threadFactory) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
  }

  /**
   * Threads come from the default thread factory.
   */
  public LoggingThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                   TimeUnit unit, BlockingQueue<Runnable> workQueue,
                                   RejectedExecutionHandler handler) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
  }

  public LoggingThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                   TimeUnit unit, BlockingQueue<Runnable> workQueue,
                                   ThreadFactory threadFactory, RejectedExecutionHandler handler) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
  }

  @Override
  public void execute(Runnable command) {
    // The log follows the call, so a task rejected by a throwing handler is never logged, while
    // one dropped by a non-throwing handler still is.
    super.execute(command);
    Logger.error(TAG, "execute: " + command);
  }

  @Override
  public void shutdown() {
    // Tasks already queued still run after this; new submissions go to the rejection handler.
    super.shutdown();
    Logger.error(TAG, "shutdown: ");
  }
}
