/*
 * Contract for a video producer: start begins asynchronous creation for a coloring id, isLoading
 * reports whether it is busy, and pause, resume and destroy follow the host's lifecycle.
 */
package com.minovex.business.color.video;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

public interface VideoMaker {

    boolean start(String id, int type, int mode, @Nullable Bitmap bitmap, boolean isPaused);

    boolean isLoading();

    void pause();

    void resume();

    void destroy();

}
