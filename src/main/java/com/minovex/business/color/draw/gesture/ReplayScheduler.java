/*
 * Replays a list of fill records onto a colour view on a background timer. Each tick hands the
 * view one record, and once the queue is empty the timer stops and onEnd runs. A shared lock
 * guards the queue and the finished and released flags between the caller and the timer thread.
 * stop pauses the replay and keeps the records that remain, start continues from them, and after
 * release every call does nothing.
 */
package com.minovex.business.color.draw.gesture;

import com.common.log.Logger;
import com.minovex.color.fill.FillColorImageView;
import com.minovex.color.fill.data.model.ColorRecord;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;

public class ReplayScheduler {

    private static final String TAG ="ReplayScheduler";

    /**
     * Copied into a scheduler-owned LinkedList; the timer thread polls it under lock.
     */
    private final Queue<ColorRecord> pendingFills;

    private final FillColorImageView colorView;

    private Timer timer;

    private final Object lock = new Object();

    private boolean finished = false;

    private boolean released = false;

    private Runnable onEnd;


    public ReplayScheduler(List<ColorRecord> pendingFills, FillColorImageView colorView, Runnable onEnd) {
        this.pendingFills = new LinkedList<>(pendingFills);
        this.colorView = colorView;
        this.onEnd = onEnd;
    }

    public void start() {
        Logger.debug(TAG, "start");

        synchronized (lock) {
            // Once the queue has drained or the scheduler is released, start is a no-op. After a
            // plain stop it resumes with the records still queued.
            if (finished) {
                return;
            }

            if (released) {
                return;
            }
        }


        // Cancel any running timer before scheduling a new one.
        stop();

        ReplayTask task = new ReplayTask(colorView, pendingFills, lock, new Runnable() {
            @Override
            public void run() {
                // Runs on the timer thread from inside the task itself; cancelling there lets this
                // run finish and stops all later ticks.
                stop();

                synchronized (lock) {
                    finished = true;

                    // Release suppresses onEnd, so a replay that ends after release never calls
                    // back. When it does run, onEnd runs on the timer thread.
                    if (released) {
                        return;
                    }
                }

                if (onEnd != null) {
                    Logger.debug(TAG, "onEnd");
                    onEnd.run();
                }
            }
        });


        // Daemon thread, first tick immediately, then one record every 50 ms: for example, 40
        // records take about 2 s, plus one final tick to detect the empty queue.
        timer = new Timer(TAG, true);
        timer.scheduleAtFixedRate(task, 0, 50);
    }

    public void stop() {
        Logger.debug(TAG, "stop");

        synchronized (lock) {
            // Once released, stop does nothing; release therefore calls stop before setting the
            // flag.
            if (released) {
                return;
            }
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void release() {
        stop();

        synchronized (lock) {
            released = true;
        }
    }


    private static class ReplayTask extends TimerTask {
        final Queue<ColorRecord> queue;
        final FillColorImageView colorView;
        final Object lock;
        final Runnable onEnd;

        ReplayTask(FillColorImageView colorView, Queue<ColorRecord> queue, Object lock, Runnable onAddFillTask) {
            this.queue = queue;
            this.colorView = colorView;
            this.lock = lock;
            this.onEnd = onAddFillTask;
        }


        @Override
        public void run() {

            ColorRecord record;
            synchronized (lock) {
                record = queue.poll();
            }

            // A null poll means the queue is drained, which triggers the end runnable.
            if (record != null) {
                FillColorImageView colorView = this.colorView;
                colorView.addFillTask(record, 0, 0);
            } else {
                onEnd.run();
            }
        }
    }
}
