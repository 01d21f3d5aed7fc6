/*
 * Task of type 4 that asks for output of a given width and height under a non-null key. The result
 * stays null until it is set. It records a bitmap together with its own width and height, which
 * are kept apart from the requested ones.
 */
package com.minovex.color.fill.thread.task;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class RenderTask extends Task{

    public static class Result {

        public final int width;
        public final int height;
        public final Bitmap bitmap;

        public Result(int width, int height,
                      Bitmap bitmap) {
            this.width = width;
            this.height = height;
            this.bitmap = bitmap;
        }

    }

    public final String key;
    public final int width;
    public final int height;

    @Nullable
    public Result result;

    public RenderTask(@NonNull String key, int width, int height) {
        super(4);
        this.key = key;
        this.width = width;
        this.height = height;
    }

}
