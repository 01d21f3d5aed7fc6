/*
 * Runs background work on two lazily created, cached thread pools that differ only in thread
 * priority. Each pool is built on first use under double-checked locking on the class. Neither
 * keeps core threads; each grows as tasks arrive and retires threads idle for 60 seconds. Threads
 * from both factories log uncaught exceptions by thread name and message.
 */
package com.minovex.library.base;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPools {

    private static ExecutorService normalPool;
    private static ExecutorService lowPriorityPool;

    private static ExecutorService getNormalPool() {
        if (normalPool == null) {
            synchronized (ThreadPools.class) {
                if (normalPool == null) {
                    // A SynchronousQueue hands each task directly to an idle thread or a new one,
                    // so tasks never wait in a queue and thread count is bounded only by
                    // Integer.MAX_VALUE.
                    normalPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                            60L, TimeUnit.SECONDS,
                            new SynchronousQueue<>(),
                            new NormalThreadFactory());
                }
            }
        }
        return normalPool;
    }

    private static ExecutorService getLowPriorityPool() {
        if (lowPriorityPool == null) {
            synchronized (ThreadPools.class) {
                if (lowPriorityPool == null) {
                    lowPriorityPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
                            60L, TimeUnit.SECONDS,
                            new SynchronousQueue<>(),
                            new LowPriorityThreadFactory());
                }
            }
        }
        return lowPriorityPool;
    }

    public static void executeNormal(Runnable runnable) {
        // submit wraps the runnable in a Future that is discarded, so an exception thrown by the
        // task is stored in that Future and does not reach the thread's uncaught-exception
        // handler.
        ThreadPools.getNormalPool().submit(runnable);
    }

    public static void executeLowPriority(Runnable runnable) {
        ThreadPools.getLowPriorityPool().submit(runnable);
    }

    /*普通线程工厂*/
    private static class NormalThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            final Thread thread = new Thread(r);
            // Threads keep default names; their uncaught errors go through logUncaughtException.
            thread.setPriority(Thread.NORM_PRIORITY);
            thread.setUncaughtExceptionHandler((t, e) -> logUncaughtException(t, e));
            return thread;
        }
        private static void logUncaughtException(Thread t, Throwable e) {
            com.common.log.Logger.error( t.getName() + " Error !" + e.getMessage());
        }
    }

    /*低优先级线程工厂*/
    private static class LowPriorityThreadFactory implements ThreadFactory {
        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread thread = new Thread(r);
            // MIN_PRIORITY is a scheduling hint that the platform may honour loosely.
            thread.setPriority(Thread.MIN_PRIORITY);
            thread.setUncaughtExceptionHandler((t, e) -> logUncaughtException(t, e));
            return thread;
        }
        private static void logUncaughtException(Thread t, Throwable e) {
            com.common.log.Logger.error( t.getName() + " Error !" + e.getMessage());
        }
    }

}
