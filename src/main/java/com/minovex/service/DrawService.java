/*
 * Exposes a PDF renderer to other processes as a bound service. Each onBind creates a DrawBinder,
 * and its hasPackage opens a file through PdfCodec. The binder's other calls return the first page
 * as a Bitmap, as PNG bytes in shared memory behind a duplicated descriptor, or as a PNG file in
 * the app's files directory. Until hasPackage has opened a page, the size getters return 0 and the
 * render calls return null. onDestroy closes only the codec of the most recent binder.
 */
package com.minovex.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.IBinder;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.util.Log;

import com.minovex.color.fill.IDrawService;
import com.minovex.color.fill.machine.ErrorCodes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class DrawService extends Service {

    /**
     * Replaced on every onBind, so onDestroy releases only the codec held by the latest binder.
     */
    private DrawBinder binder;

    public DrawService() {
    }

    @Override
    public void onCreate() {
        Log.d("[jdoe][drawsrv]", "service create.............." + Process.myPid());
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("[jdoe][drawsrv]", "service onBind !");
        binder = new DrawBinder();
        binder.setContext(this);
        return binder;
    }

    class DrawBinder extends IDrawService.Stub {

        /**
         * Set by hasPackage and cleared by releaseCodec. It is null until a file is loaded, and
         * every getter checks that first.
         */
        PdfCodec codec;

        /**
         * Set in onBind before the binder is handed out; getDescription needs it to find the files
         * directory.
         */
        Context context;

        public String getFilesPath(Context context) {
            return context.getFilesDir().getPath();
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public int getCount() {
            if(codec == null) {
                return 0;
            }
            // Returns the page width in PDF points, or 0 when the open failed and the codec has no
            // page.
            return codec.getPageWidth();
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public int getType() {
            if(codec == null) {
                return 0;
            }
            // Returns the page height in PDF points, or 0 when the codec has no page.
            return codec.getPageHeight();
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public Bitmap getBitmap(int width, int height) {
            if(codec == null) {
                // Unlike getBitmapInRect, this reports a missing codec through a broadcast before
                // returning null.
                ErrorCodes.broadcastCode(20403);
                return null;
            }

            // Blocks this binder thread until the codec's worker has rendered the whole page
            // stretched to width x height. If its 20 second wait runs out first, the result is
            // null.
            return codec.renderPage(width, height);
        }

        // Copies the buffer into shared memory and hands out a duplicate of its descriptor.
        private ParcelFileDescriptor createMemoryFd(byte[] buffer) {
            // The name only labels the region; its size is exactly the PNG byte count.
            String fileName = "mem_" + System.currentTimeMillis();
            try {
                MemoryFile mf = new MemoryFile(fileName, buffer.length);
                mf.writeBytes(buffer, 0, 0, buffer.length);

                Method m = MemoryFile.class.getDeclaredMethod("deactivate");
                // The descriptor is fetched by reflection through MemoryFile's getFileDescriptor
                // method.
                Method m2 = MemoryFile.class.getDeclaredMethod("getFileDescriptor");

                FileDescriptor fd = (FileDescriptor)m2.invoke(mf);
                // dup returns an independent descriptor onto the same memory, so the caller owns
                // that copy and must close it.
                return ParcelFileDescriptor.dup(fd);
            } catch (Exception e) {
                // Any failure, reflection errors included, yields null, which the AIDL callers
                // pass straight back.
                e.printStackTrace();
                return null;
            }
        }

        public byte[] compressToPng(Bitmap bmp) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect; the whole bitmap is
            // encoded in memory.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
            return baos.toByteArray();
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public Bitmap getBitmapInRect(Rect rect, int resizePercent) {
            if(codec == null) {
                return null;
            }

            // Returns null without a broadcast when no file is loaded. rect and resizePercent
            // reach the codec as region and sample size.
            return  codec.decodeRegion(rect, resizePercent);
        }


        @Override
        public ParcelFileDescriptor getFileDescriptor(int width, int height) {
            // Renders the same way as getBitmap, but delivers the result as PNG bytes in shared
            // memory behind a descriptor instead of as a Bitmap.
            Bitmap bmp = getBitmap(width, height);
            if(bmp == null) {
                return null;
            }
            byte[] buffer = compressToPng(bmp);
            if(buffer == null) {
                return null;
            }

            return createMemoryFd(buffer);
        }

        private void writeFile(byte[] buffer, String filePath) {
            try {
                FileOutputStream fos = null;
                // Overwrites any existing file at the path; an IOException is only printed.
                fos = new FileOutputStream(filePath);
                fos.write(buffer, 0, buffer.length);
                fos.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public ParcelFileDescriptor getFileDescriptorInRect(Rect rect, int resizeRatio) {
            // Region variant of getFileDescriptor: it takes the same PNG-in-shared-memory path,
            // fed by getBitmapInRect.
            Bitmap bmp = getBitmapInRect(rect, resizeRatio);
            if(bmp == null) {
                return null;
            }
            byte[] buffer = compressToPng(bmp);
            if(buffer == null) {
                return null;
            }
            return createMemoryFd(buffer);
        }

        @Override
        public String getDescription(Rect rect, int resizeRatio) {
            Bitmap bmp = getBitmapInRect(rect, resizeRatio);
            if(bmp == null) {
                return null;
            }

            byte[] buffer = compressToPng(bmp);
            if (buffer == null) {
                return null;
            }

            // Relies on setContext, which onBind calls before returning the binder.
            String pkgRoot = getFilesPath(context);
            // Each call writes a new decode_<millis>.png in the files directory, and nothing here
            // deletes these files. The path is returned whether or not writeFile managed to write
            // it.
            String filePath =  pkgRoot + "/decode_" + System.currentTimeMillis() + ".png";
            writeFile(buffer, filePath);
            return filePath;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public boolean hasPackage(String filepath, int resize_rate) {
            Log.d("[jdoe][drawsrv]", "service load pdf from file : " + filepath);
            // Closes any previously loaded codec first, so its worker thread and open renderer do
            // not linger. resize_rate becomes the codec's scale for region renders.
            releaseCodec();
            codec = new PdfCodec(new File(filepath), resize_rate);
            // open blocks until the worker has opened page 0 or 20 seconds pass. When it returns
            // false, the codec stays assigned but has no page.
            return codec.open();
        }

        @Override
        public String getName() {
            return "1.0.0";
        }

        public void setContext(Context context) {
            this.context = context;
        }

        public void releaseCodec() {
            Log.d("[jdoe][drawsrv]", "service destroy pdf page and pdf render");
            // Once codec is null, repeated calls do nothing. close blocks until the worker has
            // released the renderer or the wait times out.
            if (codec != null) {
                codec.close();
                codec = null;
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("[jdoe][drawsrv]", "service onUnbind !");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.d("[jdoe][drawsrv]", "service die.............." + Process.myPid());
        super.onDestroy();
        // onBind may never have run, so binder can be null here.
        if (binder != null) {
            binder.releaseCodec();
        }
    }
}
