/*
 * Serves PDF regions to a tiled viewer by binding to a separate drawing service and asking it for
 * the page size and for bitmaps of rectangles. initialize binds, polls until the service connects,
 * has the service load the file and computes the scaled size; decodeRegion then fetches each tile.
 * Failures are reported through ErrorCodes broadcasts. recycle unbinds and resets the state, so
 * isReady turns false.
 */
package com.minovex.color.fill.machine.pdf;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import com.common.log.Logger;
import com.minovex.color.fill.IDrawService;
import com.minovex.color.fill.machine.ErrorCodes;
import com.minovex.color.fill.view.gestures.decoder.RegionDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

@TargetApi(21)
public class PdfRegionClientDecoder implements RegionDecoder {

    Context context;

    IDrawService service;

    private File file;

    ServiceConnection connection;

    /**
     * True when bindService accepted the request. recycle unbinds only when this is set.
     */
    boolean bindOk;

    private float scale;

    /**
     * Set only after the service accepts the file. Until then, decodeRegion and getBitmap return
     * null.
     */
    private volatile boolean ready = false;

    /**
     * Shared by all instances. It is set when the service disconnects before recycle, so such a
     * disconnect can be told apart from one caused by recycle itself.
     */
    public static boolean unexpectedDisconnect;

    /**
     * Set by recycle, so a disconnect that follows the unbind is not flagged as unexpected.
     */
    private AtomicBoolean recycled = new AtomicBoolean(false);

    public PdfRegionClientDecoder( File file, float scale) {
        this.file = file;
        this.scale = scale;
    }


    private void bindService(Context context) {
        Logger.debug((Object) "[rkt] pdfRegionClient bindService begin.....");
        Intent i = new Intent();
        i.setClassName(context, "com.minovex.service.DrawService");
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                Logger.debug((Object) "[rkt] drawService onServiceConnected!");
                // The polling loop in waitForService watches for this assignment.
                PdfRegionClientDecoder.this.service = IDrawService.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
                if(!recycled.get()){
                    Logger.warn("[rkt] drawService onServiceDisconnected unexpected!!!!");
                    unexpectedDisconnect = true;
                }
                PdfRegionClientDecoder.this.service = null;
            }
        };
        bindOk = context.bindService(i, connection, Context.BIND_AUTO_CREATE);
    }

    private boolean waitForService(Context context, int delay){

        bindService(context);

        if(!bindOk){
            ErrorCodes.broadcastCode(ErrorCodes.ERROR_BIND_FAILED);
            return false;
        }

        int wait = delay;
        int step = 20;
        // Polls every 20 ms while wait stays non-negative. A delay of 3000 therefore allows 151
        // sleeps, about 3 seconds. An interrupted sleep is reported, but the loop keeps waiting.
        while(wait >= 0 && service == null){
            try {
                Thread.sleep(step);
            } catch (InterruptedException e) {
                e.printStackTrace();
                ErrorCodes.broadcastCode(ErrorCodes.ERROR_SLEEP_INTERRUPTED);
            }
            wait -= step;
        }

        if(service == null){
            ErrorCodes.broadcastCode(ErrorCodes.ERROR_SERVICE_MISSING);
        }

        return service != null;
    }


    @Override
    public Point initialize(Context context, Uri uri) {

        // Binding and loading happen only while not ready. Once ready, later calls go straight to
        // computing the size.
        if(!ready){
            this.context = context;

            if(!waitForService(context, 3000)){
                ErrorCodes.broadcastCode(ErrorCodes.ERROR_REGION_INIT);
                return null;
            }

            try {
                // The scale is truncated when passed to the service, so 1.5 is sent as 1, while
                // the size below uses the full float. A false result leaves ready false, and the
                // method returns null without a broadcast.
                ready = service.hasPackage(file.getAbsolutePath(), (int) scale);
            }catch (Exception e){
                Logger.error("[rkt] pdfRegionClient loadPdfFromFile exception :" + e.toString());
                ErrorCodes.broadcastError(ErrorCodes.ERROR_LOAD_PDF, e.toString());
                recycle();
                return null;
            }
        }

        int width;
        int height;
        try{
            if(ready){
                // getCount and getType are scaled and rounded as width and height. For example,
                // 600 and 800 at scale 1.5 give a 900 by 1200 point.
                width = (int) (service.getCount()  * scale + 0.5F);
                height = (int) (service.getType() * scale + 0.5F);
                return new Point(width, height);
            }
        }catch (Exception e){
            ErrorCodes.broadcastError(ErrorCodes.ERROR_INIT_EXCEPTION, e.toString());
            Logger.error("[rkt] pdfRegionClient init error :" + e.toString());
            return null;
        }

        return null;
    }

    // Falls back to reading the region through a file descriptor when the service returns no bitmap
    private Bitmap decodeRegionDirect(Rect rect, int sampleSize){
        Bitmap bitmap = null;
        try {

            System.currentTimeMillis();
            bitmap = service.getBitmapInRect(rect, sampleSize);

            if(bitmap != null)
                return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return decodeRegionFromStream(rect, sampleSize);
    }

    /**
     * Reads the whole descriptor into memory in 1024-byte chunks, closes the stream and
     * descriptor, then decodes. It returns null when the service gives no descriptor, when the
     * bytes do not decode, or when anything throws.
     */
    private Bitmap decodeRegionFromStream(Rect rect, int sampleSize){
        try{

            long start = System.currentTimeMillis();
            ParcelFileDescriptor parcelFd = service.getFileDescriptorInRect(rect, sampleSize);
            if(parcelFd == null){
                return null;
            }else{

                FileInputStream fi = new FileInputStream(parcelFd.getFileDescriptor());

                byte b[] = new byte[1024];
                int n;
                ByteArrayOutputStream ba = new ByteArrayOutputStream();
                while ((n = fi.read(b)) != -1) {
                    ba.write(b, 0, n);
                }

                fi.close();
                b = ba.toByteArray();
                ba.close();

                try {
                    parcelFd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap bm = BitmapFactory.decodeByteArray(b, 0, b.length);

                if(bm == null){
                    return null;
                }

                Logger.debug("[rkt] pdf decodeFromServerFile bitmap ok, w = " + bm.getWidth()
                        + ", h = " + bm.getHeight() + ", takes time " + (System.currentTimeMillis() - start));
                return bm;
            }
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    private Bitmap decodeRegionFromFile(Rect rect, int sampleSize){

        try{
            long start = System.currentTimeMillis();
            String filePath = service.getDescription(rect, sampleSize);
            Logger.debug("[rkt] pdf decodeRegion render2File filePath = " + filePath);
            Bitmap bm = BitmapFactory.decodeFile(filePath);

            if(bm == null){
                return null;
            }

            Logger.debug("[rkt] pdf decodeRegion3 bitmap ok, w = " + bm.getWidth() + ", h = "
                    + bm.getHeight() + ", takes time " + (System.currentTimeMillis() - start));
            return bm;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public Bitmap decodeRegion(Rect rect, int sampleSize) {

        // Before initialize succeeds, or after recycle, no service call is made and null is
        // returned.
        if(!ready){
            return null;
        }

        return decodeRegionDirect(rect, sampleSize);
    }

    public Bitmap getBitmap(int viewWidth, int viewHeight){
        // Unlike decodeRegion, this method reports ERROR_NOT_READY when called too early.
        if(!ready){
            ErrorCodes.broadcastCode(ErrorCodes.ERROR_NOT_READY);
            return null;
        }
        try {
            // Any exception from the service becomes a null result plus an ERROR_GET_BITMAP
            // broadcast carrying the exception text.
            return service.getBitmap(viewWidth, viewHeight);
        }catch (Exception e){
            ErrorCodes.broadcastError(ErrorCodes.ERROR_GET_BITMAP, e.toString());
            Logger.error("[rkt] pdfRegionClient getBitmap exception :" + e.toString());
            return null;
        }
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void recycle() {
        Logger.debug("[rkt] pdfRegionClientDecoder recycle! bindOK = " + bindOk + ", ctx = " + context);
        // ready and recycled are set before unbinding, so decode calls stop and the disconnect
        // callback sees a deliberate teardown. Unbind errors are ignored and the fields are reset
        // afterwards, so a later initialize binds again.
        ready = false;
        recycled.set(true);

        if(connection != null){
            if(bindOk){
                try{
                    context.unbindService(connection);
                }catch (Exception e){

                }
            }
        }

        service = null;
        connection = null;
        context = null;
        bindOk = false;
    }
}
