/*
 * Decodes regions of the first page of a PDF by handing tasks to the shared PdfRenderThread and
 * blocking on each task's latch until that thread completes it. initialize must succeed before
 * decodeRegion returns bitmaps. recycle enqueues a MessageTask carrying the password and waits for
 * it to complete.
 */
package com.minovex.color.fill.machine.pdf;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.minovex.color.fill.thread.PdfRenderThread;
import com.minovex.color.fill.thread.task.FileTask;
import com.minovex.color.fill.thread.task.MessageTask;
import com.minovex.color.fill.thread.task.PageTask;
import com.minovex.color.fill.view.gestures.decoder.RegionDecoder;

import java.io.File;

@TargetApi(21)
public class PdfThreadDecoder implements RegionDecoder {
    private volatile boolean initialized = false;

    private File file;
    private float scale;
    private String password;

    public PdfThreadDecoder(int pageIndex, File file, float ratio, @Nullable String password){
        // Only page 0 is accepted; any other index throws during construction.
        if(pageIndex != 0){
            throw new IllegalArgumentException("index must be 0");
        }
        this.file = file;
        this.scale = ratio;
        this.password = password;
    }


    @Override
    public Point initialize(Context context, Uri uri) {
        // A second initialize after a success throws. After a failed attempt or a recycle, it may
        // be called again.
        if(initialized){
            throw new IllegalStateException("already init");
        }

        FileTask name = new FileTask(file, scale);
        name.label = password;

        PdfRenderThread.getInstance().enqueue(name);

        try {
            // If the wait is interrupted, execution continues to the finished check, and null is
            // returned when the task has not completed.
            name.latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if(name.finished && name.result != null){
            FileTask.Info info = name.result;
            // The password is replaced with the label the render thread reports back. That value
            // is used for every later PageTask and for recycle.
            password = info.label;
            initialized = true;
            return info.size;
        }else{
            return null;
        }
    }

    public String getPassword(){
        return password;
    }

    @Override
    public Bitmap decodeRegion(Rect rect, int sampleSize) {
        if(!initialized)
            return null;

        // The rectangle is copied, so the caller may reuse its Rect while the render thread still
        // holds the task.
        Rect rect2 = new Rect(rect);
        PageTask task = new PageTask(password, rect2, sampleSize, scale);
        PdfRenderThread.getInstance().enqueue(task);
        try {
            task.latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(!task.finished)
            return null;
        if(task.result == null)
            return null;

        return task.result.bitmap;
    }

    @Override
    public boolean isReady() {
        return initialized;
    }

    @Override
    public void recycle() {
        // initialized is cleared first, so decodeRegion calls made during recycling return null at
        // once.
        initialized = false;
        MessageTask task = new MessageTask(password);
        PdfRenderThread.getInstance().enqueue(task);
        try {
            task.latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
