/*
 * A process-wide singleton that funnels render tasks onto one background thread. The first enqueue
 * lazily creates the queue, a RenderLooper that drains it, and a daemon thread named PdfThread to
 * run the looper. Every later task is simply added to that same queue.
 */
package com.minovex.color.fill.thread;

import androidx.annotation.AnyThread;

import com.minovex.color.fill.thread.task.Task;

import java.util.concurrent.LinkedBlockingQueue;

@AnyThread
public class PdfRenderThread {

    private Thread thread;
    private LinkedBlockingQueue<Task> queue;
    private boolean started;
    private RenderLooper looper;
    private final Object lock = new Object();

    /**
     * Class-level synchronization gives concurrent first callers one shared instance.
     */
    public static synchronized PdfRenderThread getInstance() {
        if (instance == null) {
            instance = new PdfRenderThread();
        }
        return instance;
    }

    private PdfRenderThread() {

    }

    // <editor-fold desc="Start Thread">
    private void startThread() {
        // The lock and the started flag make startup happen once, even when several threads
        // enqueue at the same time.
        synchronized (lock) {
            if (started) {
                return;
            }
            PdfLog.info("init thread and call start");
            queue = new LinkedBlockingQueue<>();
            looper = new RenderLooper(queue);
            looper.setRunning(true);
            thread = new Thread(looper, "PdfThread");
            // As a daemon, the thread does not keep the process alive.
            thread.setDaemon(true);
            thread.start();
            started = true;
        }
    }
    // </editor-fold>


    // <editor-fold desc="Enqueue">
    public void enqueue(Task task) {
        startThread();
        queue.add(task);
    }
    // </editor-fold>

    private static PdfRenderThread instance;

}
