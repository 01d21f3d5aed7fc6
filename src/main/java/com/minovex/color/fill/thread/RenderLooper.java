/*
 * Runs on the render thread, taking tasks from the shared queue one at a time and dispatching them
 * by type. Type 1 opens a PDF's first page, 2 renders a region tile, 3 closes the open document
 * and 4 renders the whole page. The looper holds at most one CachedRenderState, and tile, page and
 * close tasks must name the id that processInit returns. Each handler sets result and finished,
 * then counts down the task's latch on both its success and failure paths.
 */
package com.minovex.color.fill.thread;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import com.minovex.color.fill.thread.task.FileTask;
import com.minovex.color.fill.thread.task.MessageTask;
import com.minovex.color.fill.thread.task.PageTask;
import com.minovex.color.fill.thread.task.RenderTask;
import com.minovex.color.fill.thread.task.Task;

import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

@TargetApi(21)
public class RenderLooper implements Runnable {

    private final LinkedBlockingQueue<Task> queue;
    /**
     * The single open document; a type 1 task replaces it and a type 3 task clears it.
     */
    private CachedRenderState renderState;

    RenderLooper(LinkedBlockingQueue<Task> queue) {
        this.queue = queue;
    }

    /**
     * Read and written under lock so that a change made from another thread is seen by the loop.
     */
    private boolean running;
    private final Object lock = new Object();

    @Override
    public void run() {

        PdfLog.info("RendererLooper start");
        prepare();

        // The flag is checked only between tasks, so clearing it takes effect after take returns
        // the next task.
        while (isRunning()) {
            Task msg = null;
            try {
                msg = queue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // An interrupted take leaves msg null, and the loop just goes around again.
            if (msg == null) {
                PdfLog.info("Render looper take msg NULL");
                continue;
            } else {
                PdfLog.info("Render looper take msg " + msg.getClass().getSimpleName());
            }
            switch (msg.type) {
                case 1:
                    processInit((FileTask) msg);
                    break;
                case 3:
                    processUnInit((MessageTask) msg);
                    break;
                case 2:
                    processDecode((PageTask) msg);
                    break;
                case 4:
                    processSave((RenderTask) msg);
                    break;
                // An unknown type throws out of run, which ends the looper and its thread.
                default:
                    throw new RuntimeException("Undefined msg " + msg.type);
            }
        }
        PdfLog.info("RendererLooper end");
    }

    private void prepare() {

    }

    private void processInit(FileTask msg) {
        PdfLog.info("call processInit");
        if (renderState != null) {
            if (renderState.isOpen()) {
                // Reuse happens only when the caller passes back the id from an earlier result,
                // since ids are random UUIDs generated below.
                if (renderState.getId().equals(msg.label)) {
                    PdfLog.info("lazyInit renderId matched, previous renderer will be returned");
                    // The scaled size rounds to nearest. For example, a 595-point width at scale
                    // 1.5 gives 892.5 + 0.5, which truncates to 893.
                    int w = (int) (renderState.getPage().getWidth() * msg.scale + 0.5f);
                    int h = (int) (renderState.getPage().getHeight() * msg.scale + 0.5f);
                    Point size = new Point(w, h);
                    msg.result = new FileTask.Info(size, renderState.getId());
                    msg.finished = true;
                    msg.latch.countDown();
                    return;
                }
            }
            //不相等?那么直接关闭原有的
            PdfLog.error("previous state exists, close it");
            renderState.close();
            renderState = null;
        }
        // A fresh random id for each opened document lets later tasks be refused when they name a
        // document that has since been replaced.
        String renderId = UUID.randomUUID().toString();
        CachedRenderState state = new CachedRenderState(renderId, msg.file);
        try {
            state.open();
        } catch (Exception e) {
            e.printStackTrace();
            msg.finished = false;
            msg.latch.countDown();
            return;
        }
        // open can return normally and still leave the state closed.
        if (!state.isOpen()) {
            msg.finished = false;
            msg.latch.countDown();
            return;
        }

        this.renderState = state;
        PdfLog.info("processInit renderId=" + renderId);
        int width = (int) (state.getPage().getWidth() * msg.scale + 0.5f);
        int height = (int) (state.getPage().getHeight() * msg.scale + 0.5f);
        Point size = new Point(width, height);
        msg.result = new FileTask.Info(size, renderId);
        msg.finished = true;
        msg.latch.countDown();
    }

    private void processUnInit(MessageTask msg) {
        PdfLog.info("call processUnInit " + msg.message);
        if (renderState == null) {
            PdfLog.error("previous renderState NULL !!");
            msg.finished = false;
            msg.latch.countDown();
            return;
        }
        // A null message closes whatever is open; a non-null message must match the current id.
        if (msg.message != null) {
            if (!renderState.getId().equals(msg.message)) {
                PdfLog.error("previous id not match!!! " + renderState.getId());
                msg.finished = false;
                msg.latch.countDown();
                return;
            }
        }
        renderState.close();
        renderState = null;
        msg.finished = true;
        msg.latch.countDown();
    }

    private void processSave(RenderTask msg) {
        PdfLog.info("call processSave " + msg.key);
        if (renderState == null) {
            PdfLog.error("previous renderState NULL !!");
            msg.finished = false;
            msg.latch.countDown();
            return;
        }
        if (!renderState.getId().equals(msg.key)) {
            PdfLog.error("previous renderState id not match !! " + renderState.getId());
            msg.finished = false;
            msg.latch.countDown();
            return;
        }

        PdfRenderer.Page page = renderState.getPage();
        Bitmap bitmap = Bitmap.createBitmap(msg.width, msg.height, Bitmap.Config.ARGB_8888);
        // With no clip and no transform, the page is scaled to fill the whole bitmap, so msg.width
        // and msg.height set the output size and aspect.
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        PdfLog.info("processSave done");
        msg.result = new RenderTask.Result(msg.width, msg.height, bitmap);
        msg.finished = true;
        msg.latch.countDown();
    }

    private void processDecode(PageTask msg) {
        PdfLog.info("call processDecode " + msg.name);
        if (renderState == null) {
            PdfLog.error("previous renderState NULL !!");
            msg.finished = false;
            msg.latch.countDown();
            return;
        }
        if (!renderState.getId().equals(msg.name)) {
            PdfLog.error("previous renderState id not match !! " + renderState.getId());
            msg.finished = false;
            msg.latch.countDown();
            return;
        }

        // bounds are in the coordinates of the page scaled by msg.scale, and the matrix maps that
        // region to the bitmap origin. For example, bounds (200,100)-(600,400) with scale 1.5 and
        // sampleSize 2 give a 200x150 bitmap, a matrix scale of 0.75 and a translate of
        // (-100,-50). The point at (200,100) in 1.5x page coordinates then lands on pixel (0,0).
        Rect part = msg.bounds;
        int inSampleSize = msg.sampleSize;
        float scale = msg.scale;

        int pageW = part.width();
        int pageH = part.height();

        // sampleSize must be at least 1, because zero throws ArithmeticException here and the task
        // fails.
        Bitmap bitmap;
        try {
            // A region narrower or shorter than sampleSize yields a zero dimension, so
            // createBitmap throws and the catch turns it into a failed task.
            bitmap = Bitmap.createBitmap(pageW / inSampleSize, pageH / inSampleSize, Bitmap.Config.ARGB_8888);
            Matrix matrix = new Matrix();
            scale = scale / inSampleSize;
            matrix.setScale(scale, scale);
            // Integer division truncates the offset, so a left edge of 201 with sampleSize 2
            // shifts by 100.
            matrix.postTranslate(-part.left / inSampleSize, -part.top / inSampleSize);
            renderState.getPage().render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        } catch (RuntimeException e) {
            e.printStackTrace();
            msg.finished = false;
            msg.latch.countDown();
            return;
        }

        // scale here is the effective per-pixel scale after dividing by sampleSize.
        PdfLog.info("processDecode done " + scale);
        msg.result = new PageTask.Result(part, inSampleSize, bitmap);
        msg.finished = true;
        msg.latch.countDown();
    }

    boolean isRunning() {
        synchronized (lock) {
            return running;
        }
    }

    void setRunning(boolean _running) {
        synchronized (lock) {
            this.running = _running;
        }
    }

}
