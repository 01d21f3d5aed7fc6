/*
 * Task of type 2 that describes one region by a name, bounds, a sample size and a scale, all fixed
 * once the task is built. Its result stays null until it is set, and then pairs bounds and a
 * sample size with the produced bitmap.
 */
package com.minovex.color.fill.thread.task;

import android.graphics.Bitmap;
import android.graphics.Rect;

import androidx.annotation.Nullable;

public class PageTask extends Task{

    public static class Result {

        public final Rect bounds;
        public final int sampleSize;
        public final Bitmap bitmap;

        public Result(Rect bounds, int sampleSize, Bitmap bitmap) {
            this.bounds = bounds;
            this.sampleSize = sampleSize;
            this.bitmap = bitmap;
        }
    }

    public final Rect bounds;
    public final int sampleSize;
    public final String name;
    public final float scale;

    @Nullable
    public Result result;

    public PageTask(String name, Rect bounds, int sampleSize, float scale) {
        super(2);
        this.name = name;
        this.bounds = bounds;
        this.sampleSize = sampleSize;
        this.scale = scale;
    }
}
