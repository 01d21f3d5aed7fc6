/*
 * Task of type 1 that names a file and a scale, both fixed at construction. The label and the
 * result start as null and are filled in later; the result is a size paired with a label.
 */
package com.minovex.color.fill.thread.task;

import android.graphics.Point;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public class FileTask extends Task{

    public static class Info {
        public final Point size;
        public final String label;

        public Info(Point size, String label) {
            this.size = size;
            this.label = label;
        }
    }

    @Nullable
    public String label;

    public final File file;
    public final float scale;

    @Nullable
    public Info result;

    public FileTask(@NonNull File file, float scale) {
        super(1);
        this.file = file;
        this.scale = scale;
    }
}
