/*
 * Renders page 0 of a PDF file with PdfRenderer on one dedicated worker thread. open starts the
 * thread and posts an init message. decodeRegion and renderPage each post a request object to a
 * blocking queue, then wait on its lock until the worker fills in the result and marks it done, or
 * until 20 seconds pass. close posts a final message that releases the renderer and ends the loop;
 * after that, requests return at once with empty results. open must run before any other request.
 */
package com.minovex.service;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.Nullable;

import com.common.log.Logger;
import com.minovex.color.fill.machine.ErrorCodes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PdfCodec {

    /**
     * Message code for a full-page render; codes 1 to 3 below are init, region decode and close.
     */
    private static final int MSG_SAVE = 4;

    /**
     * Base of every request. done and lock let the caller wait for the worker without missing a
     * notify that happened before the wait began.
     */
    static class Request2 {
        boolean done = false;
        final Object lock = new Object();
    }

    static class RegionRequest extends Request2 {
        Rect region;
        int sampleSize;
        Bitmap bitmap;
    }

    static class PageRequest extends Request2 {
        int width;
        int height;
        Bitmap bitmap;
    }

    static class InitRequest extends Request2 {
        boolean success;
    }

    static class Message2 {
        int what;
        Request2 request;
    }

    private PdfRenderer renderer;
    private PdfRenderer.Page page;

    private File file;
    /**
     * Applied to page points before the sample-size division in renderRegion; full-page renders
     * ignore it.
     */
    private float scale;

    private ParcelFileDescriptor fileDescriptor;

    private Thread thread;

    /**
     * Unbounded queue that runLoop drains in order, so requests are handled one at a time as
     * posted.
     */
    private final LinkedBlockingQueue<Message2> taskQueue
            = new LinkedBlockingQueue<>();

    private static final int MSG_INIT = 1;

    private static final int MSG_DECODE = 2;

    private static final int MSG_CLOSE = 3;

    /**
     * Volatile because close sets it on the caller's thread and the close message sets it on the
     * worker, and both threads read it.
     */
    private volatile boolean stopped = false;

    public PdfCodec(File file, float scale) {
        this.file = file;
        this.scale = scale;
    }

    public boolean open() {
        // The worker must be running before the init message is posted, since sendRequest blocks
        // until that message is handled.
        this.thread = new Thread(this::runLoop, "PdfCodec");
        thread.start();

        InitRequest request = new InitRequest();
        sendRequest(MSG_INIT, request);

        // success stays false if the wait timed out or was interrupted, so a slow init counts as a
        // failed open.
        return request.success;
    }

    /**
     * Runs on the worker thread. It opens the file read-only and keeps page 0 open for every later
     * render.
     */
    public boolean initRenderer(Context context, Uri uri) {
        try {
            try {
                fileDescriptor =
                        ParcelFileDescriptor.open(
                                file, ParcelFileDescriptor.MODE_READ_ONLY);
                renderer = new PdfRenderer(fileDescriptor);
                page = renderer.openPage(0);
                return true;
            } catch (FileNotFoundException e) {
                // FileNotFoundException is an IOException, so both branches report the same code.
                e.printStackTrace();
                ErrorCodes.broadcastError(20409, e.toString());
            } catch (IOException e) {
                e.printStackTrace();
                ErrorCodes.broadcastError(20409, e.toString());
            }
        } catch (Throwable e) {
            // any other failure also counts as a failed open
        }
        // Reached on every failure. release closes whatever was opened before the exception and
        // leaves page null, so later renders return null.
        release();
        return false;
    }

    public Bitmap decodeRegion(Rect region, int sampleSize) {
        RegionRequest request = new RegionRequest();
        request.region = region;
        request.sampleSize = sampleSize;
        sendRequest(MSG_DECODE, request);
        // bitmap stays null if the codec is stopped, the wait times out or is interrupted, or no
        // page is open.
        return request.bitmap;
    }

    public Bitmap renderRegion(Rect region, int sampleSize) {
        if (page == null) {
            return null;
        }

        // Example: region (100, 200, 500, 600) with sampleSize 2 gives a 200 x 200 bitmap. A
        // sampleSize of 0 throws on the division, and a region smaller than sampleSize gives a
        // zero size that createBitmap rejects. Neither exception is caught, so it escapes runLoop
        // and ends the worker thread.
        Bitmap bmp =
                Bitmap.createBitmap(
                        region.width() / sampleSize, region.height() / sampleSize, Bitmap.Config.ARGB_8888);

        Matrix matrix = new Matrix();
        // A page point p lands at (p * scale - left) / sampleSize, so the region is measured in
        // pixels of the page scaled by scale. With scale 1.5 and sampleSize 2, the matrix scales
        // by 0.75 and shifts by (-50, -100). The offsets use integer division.
        matrix.setScale(scale / sampleSize, scale / sampleSize);
        matrix.postTranslate(-region.left / sampleSize, -region.top / sampleSize);
        try {
            page.render(bmp, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        } catch (Exception e) {
            Logger.error("[jdoe][drawsrv]", "PDFRenderHelper error : " + e.toString());
            ErrorCodes.broadcastError(20410, e.toString());
        }
        return bmp;
    }

    public Bitmap renderPage(int targetWidth, int targetHeight) {
        PageRequest request = new PageRequest();
        request.width = targetWidth;
        request.height = targetHeight;
        sendRequest(MSG_SAVE, request);
        return request.bitmap;
    }

    private Bitmap renderPageBitmap(int targetWidth, int targetHeight) {
        if (page == null) {
            ErrorCodes.broadcastCode(20411);
            return null;
        }
        // With a null transform PdfRenderer stretches the whole page to fill the bitmap, so the
        // target size decides the aspect ratio.
        Bitmap bmp =
                Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        try {
            page.render(bmp, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        } catch (Exception e) {
            ErrorCodes.broadcastError(20412, e.toString());
            Logger.error("[jdoe][drawsrv]", "PDFRenderHelper _save error : " + e.toString());
        }
        return bmp;
    }

    public void close() {
        // Dropping queued messages lets the close run next. Callers of the dropped requests are
        // never notified and wait until their timeout.
        taskQueue.clear();
        // Blocks until the worker has released the renderer, so the file is closed when this
        // returns unless the wait timed out.
        sendRequest(MSG_CLOSE, null);
        markStopped();
        // Interrupting a worker blocked in take makes it fall through with no message and see
        // stopped, which ends the loop.
        if (thread != null && thread.isAlive() && !thread.isInterrupted()) {
            thread.interrupt();
        }
    }

    public void release() {
        // The page is closed before the renderer because PdfRenderer refuses to close while a page
        // is still open.
        if (page != null) {
            page.close();
        }
        if (renderer != null) {
            renderer.close();
        }

        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Nulling the fields makes a second call skip every close step.
        page = null;
        renderer = null;
        fileDescriptor = null;
    }

    public PdfRenderer.Page getPage() {
        return page;
    }

    /**
     * Reads the page on the caller's thread; the size is in PDF points and is 0 when no page is
     * open.
     */
    public int getPageWidth() {
        if (page != null) {
            return page.getWidth();
        } else {
            return 0;
        }
    }

    public int getPageHeight() {
        if (page != null) {
            return page.getHeight();
        } else {
            return 0;
        }
    }

    private void markStopped() {
        stopped = true;
    }

    private void enqueue(int msgInit, Request2 request) {
        Message2 msg = new Message2();
        msg.request = request;
        msg.what = msgInit;
        taskQueue.offer(msg);
    }
    private void sendRequest(int msgInit, @Nullable Request2 request) {
        sendRequestWithTimeout(msgInit, request, 20 * 1000);
    }

    // Queues the request for the worker thread and waits until it is handled or the timeout passes.
    private void sendRequestWithTimeout(int type, @Nullable Request2 request, int milliseconds) {
        // After close, requests return at once with their result fields untouched; only a page
        // render broadcasts a code.
        if (stopped) {
            if (type == MSG_SAVE) {
                ErrorCodes.broadcastCode(20404);
            }
            return;
        }

        if (request == null) {
            // Close messages carry no request, but the worker still needs a lock to notify.
            request = new Request2();
        }

        enqueue(type, request);

        // done is checked under the lock before waiting, so a request the worker has already
        // finished does not wait out the full timeout.
        synchronized (request.lock) {
            if (!request.done) {
                try {
                    request.lock.wait(milliseconds);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    if (type == MSG_SAVE) {
                        ErrorCodes.broadcastError(20405, e.toString());
                    }
                    return;
                }
            }

            // A timeout leaves the message queued or in progress, so the worker may still fill in
            // the result after the caller has returned.
            if (!request.done) {
                if (type == MSG_INIT) {
                    ErrorCodes.broadcastError(20406, "init timeout");
                } else if (type == MSG_DECODE) {
                    ErrorCodes.broadcastError(20407, "decode timeout");
                } else if (type == MSG_SAVE) {
                    ErrorCodes.broadcastError(20408, "save timeout");
                }
                Logger.warn("[jdoe][drawsrv]", "pdf region thread msg : " + type + " timeout!!");
            }
        }
    }

    public boolean isAvailable() {
        return true;
    }

    private void runLoop() {
        Logger.info("[jdoe][drawsrv]", "PdfRenderTask _threadProc start");
        while (!stopped) {
            Message2 msg = null;
            try {
                // An interrupt leaves msg null, so the loop only rechecks stopped.
                msg = taskQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            if (msg != null) {
                if (msg.what == MSG_INIT) {
                    // Each public method pairs its message code with the matching request class,
                    // which these casts rely on.
                    InitRequest request = (InitRequest) msg.request;
                    request.success = initRenderer(null, null);
                } else if (msg.what == MSG_DECODE) {
                    RegionRequest request = (RegionRequest) msg.request;
                    request.bitmap = renderRegion(request.region, request.sampleSize);
                } else if (msg.what == MSG_SAVE) {
                    PageRequest request = (PageRequest) msg.request;
                    request.bitmap = renderPageBitmap(request.width, request.height);
                } else if (msg.what == MSG_CLOSE) {
                    release();
                    // Setting stopped on the worker ends the loop right after this message.
                    stopped = true;
                }

                // Every message taken from the queue, close included, is marked done under its
                // lock and wakes its waiter.
                synchronized (msg.request.lock) {
                    msg.request.done = true;
                    msg.request.lock.notifyAll();
                }
            }
        }
        Logger.info("[jdoe][drawsrv]", "PdfRenderTask _threadProc end");
    }
}
