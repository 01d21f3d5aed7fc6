/*
 * Accumulates the time spent on one picture across sessions. The running total is stored in the
 * "pbn_picture_record" SharedPreferences under the key given at construction. start moves the
 * recorder from IDLE to RUNNING, pause to PAUSED, resume back to RUNNING and stop to IDLE. Each
 * pause, or each stop while RUNNING, adds the elapsed interval and saves the new total. clear
 * removes a picture's saved total.
 */
package com.minovex.analyze;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.log.Logger;

public class PicTimeRecorder {

    private static final String TAG = "Analyze-Pic";
    private static final String PREF_NAME = "pbn_picture_record";
    private static final int STATE_IDLE = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_PAUSED = 2;
    private final SharedPreferences prefs;
    private final String key;
    private long startTime;
    private long totalTime;
    private int state = STATE_IDLE;

    public PicTimeRecorder(Context context, String key) {
        this.prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        this.key = key;
    }

    /**
     * Returns true only when it starts from idle and no total is saved, that is, a first session.
     * When a saved total exists it is loaded and false is returned; false is also returned when
     * already running or paused. A stored 0 counts as no total.
     */
    public boolean start() {
        if (state != STATE_IDLE) {
            return false;
        }
        Logger.info(TAG, "start");
        startTime = System.currentTimeMillis();
        state = STATE_RUNNING;

        long savedTime = prefs.getLong(key, 0);
        if (savedTime == 0) {
            totalTime = 0;
            return true;
        } else {
            totalTime = savedTime;
        }
        return false;
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            Logger.info(TAG, "resume with status=" + state);
            startTime = System.currentTimeMillis();
            state = STATE_RUNNING;
        } else {
            Logger.debug(TAG, "resume with status=" + state);
        }
    }

    public void pause() {
        if (state == STATE_RUNNING) {
            Logger.info(TAG, "pause with status=" + state);
            state = STATE_PAUSED;
            accumulate();
        } else {
            Logger.debug(TAG, "pause with status=" + state);
        }
    }

    /**
     * From PAUSED the interval was already added by pause, so only RUNNING adds time here.
     */
    public void stop() {
        if (state == STATE_IDLE) {
            return;
        }
        Logger.info(TAG, "stop with status=" + state);
        if (state == STATE_RUNNING) {
            accumulate();
        }
        state = STATE_IDLE;
    }

    public long getSavedTime() {
        return prefs.getLong(key, 0);
    }

    /**
     * Adds now minus startTime to totalTime and persists only when that interval is positive; for
     * example, a total of 5000 plus 2000 ms running stores 7000.
     */
    private void accumulate() {
        if (startTime == 0) {
            return;
        }
        long add = System.currentTimeMillis() - startTime;
        long sum = totalTime + add;
        Logger.info(TAG, "record cost:" + totalTime + "->" + sum);
        totalTime = sum;
        if (add > 0) {
            prefs.edit().putLong(key, sum).apply();
        }
    }

    /**
     * Builds a throwaway recorder only to reach the same preferences file and key.
     */
    public static void clear(Context context, String picId) {
        Logger.debug(TAG, "onClear record id=" + picId);
        PicTimeRecorder recorder = new PicTimeRecorder(context, picId);
        recorder.prefs.edit().remove(recorder.key).apply();
    }
}
