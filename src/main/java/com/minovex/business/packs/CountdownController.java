/*
 * Drives the toolbar countdown for a pack. It derives the remaining time from the pack's start
 * time and duration, writes the time text once per second, and runs the finish callback when time
 * runs out. Ticks and the timer's end act only while running is true, which setVisible sets and
 * stopCountdown clears.
 */
package com.minovex.business.packs;

import android.os.CountDownTimer;
import android.view.View;

import com.minovex.data.jigsaw.PackJigsawRepo;
import com.minovex.data.jigsaw.PackJigsawState;

public class CountdownController {

    private CountDownTimer timer;
    private final ToolbarViews views;
    private Runnable onFinish;
    private boolean running;

    CountdownController(ToolbarViews v, Runnable onFinish) {
        this.views = v;
        this.onFinish = onFinish;
    }

    void startCountdown(PackJigsawState pack) {
        if (timer != null) {
            timer.cancel();
        }
        if (pack == null) {
            return;
        }

        long now = System.currentTimeMillis();
        // For example, start 1000, duration 60000 and now 16000 leave 45000 ms; zero or less
        // finishes at once, even when not running.
        long millis = pack.getStartTime() + pack.getDurationMillis() - now;
        if (millis <= 0) {
            if (onFinish != null) {
                onFinish.run();
            }
            return;
        }
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millis) {
                updateTime(millis);
            }

            @Override
            public void onFinish() {
                // Passes -1 so updateTime takes the finish branch.
                updateTime(-1);
            }
        };
        timer.start();
    }

    void restartCountdown(PackJigsawState pack) {
        if (!running) {
            return;
        }
        startCountdown(pack);
    }

    /**
     * Unlike stopCountdown, this leaves running as it is, so a later restartCountdown still starts
     * a new timer.
     */
    void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    void stopCountdown() {
        if (timer != null) {
            timer.cancel();
        }
        running = false;
    }

    void setVisible(boolean show) {
        running = show;
        views.timerContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateTime(long millis) {
        if (!running) {
            return;
        }
        if (millis < 0) {
            if (onFinish != null) {
                onFinish.run();
            }
            return;
        }
        String text = PackJigsawRepo.formatDuration(millis);
        views.timeText.setText(text);
    }
}
