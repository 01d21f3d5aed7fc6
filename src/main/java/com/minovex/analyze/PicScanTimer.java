/*
 * Measures how long a user scans before choosing a picture. start records the time and rearms the
 * timer. The first onPicSelected after start logs the whole seconds elapsed, unless that picture
 * already has a task list. Later calls, and calls after finish, do nothing.
 */
package com.minovex.analyze;

import com.minovex.business.color.files.ColorImageLocalStore;

public class PicScanTimer {
    private final static String tag = "MainPicScanTimeAnl";

    private long startTime;
    private boolean finished;

    public void start() {
        this.finished = false;
        startTime = System.currentTimeMillis();
    }

    public void finish() {
        finished = true;
    }

    public void cancel() {
    }

    public void onPicSelected(String id) {
        if (finished) {
            return;
        }
        finished = true;

        if (!ColorImageLocalStore.hasTaskList(id)) {
            // Integer division truncates, so 2,999 ms logs 2.
            long spendSecond = (System.currentTimeMillis() - startTime) / 1000;
            com.common.log.Logger.debug(tag, new Object[]{"spend second = " + spendSecond});
            PbnAnalyze.ScanPictureTime.logClickPicture(spendSecond);
        } else {
            com.common.log.Logger.debug(tag, new Object[]{"archived picture clicked, stop analyze"});
        }
    }
}
