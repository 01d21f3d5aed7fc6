/*
 * Background thread that, until stopped, builds the DebugInfo memory report and posts it to the
 * given handler about every three seconds; running is guarded by lock so the stopping thread's
 * write is seen by the loop.
 */
package com.obritor.debug;

import android.os.Handler;
import android.os.Message;

public class MemoryPoller extends Thread {
    private final Handler handler;
    private boolean running;
    private final Object lock = new Object();

    MemoryPoller(Handler handler) {
        super("DebugMemoryPOLL");
        this.handler = handler;
    }

    public boolean isRunning() {
        synchronized (lock) {
            return running;
        }
    }

    public void setRunning(boolean running) {
        synchronized (lock) {
            this.running = running;
        }
    }

    @Override
    public void run() {
        // Set here on the poller thread, so the loop runs from the moment the thread starts.
        running = true;
        while (isRunning()) {
            String message = DebugInfo.getMemoryInfo();
            Message msg = handler.obtainMessage();
            msg.obj = message;
            msg.what = 1;
            handler.sendMessage(msg);
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
