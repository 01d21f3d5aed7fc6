/*
 * Downloads one URL into a given file with a blocking OkHttp call and returns a DownloadResult
 * instead of throwing. The request is built in the constructor, so cancel can abort it from
 * another thread at any point; call and download then execute it. Each failing step returns its
 * own code and closes the response, and a failure while streaming also deletes the partial file.
 * When fullSpeed is off, reads are paced to bytesPerSecond by sleeping between chunks.
 */
package com.minovex.preload.download;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.common.util.IoUtils;
import com.minovex.library.base.NetworkUtils;
import com.minovex.preload.PreloadSettings;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

final class DownloadTask implements Callable {

    private final OkHttpClient client;
    private final String url;
    private final File file;
    /**
     * An OkHttp Call can be executed only once, so each task downloads a single time.
     */
    private final Call call;


    DownloadTask(OkHttpClient client, String url, File file) {
        this.client = client;
        this.url = url;
        this.file = file;
        call = client.newCall(new Request.Builder().url(url).get().build());
    }


    /**
     * Cancelling makes a pending execute or body read fail with an IOException, which download
     * reports as code 1 or 9.
     */
    public void cancel() {
        call.cancel();
    }

    @Override
    public Object call() throws Exception {
        return download();
    }

    public DownloadResult download() {
        // Rechecked for each file, so losing Wi-Fi partway through a preload makes later downloads
        // fail with code -1.
        if(PreloadSettings.wifiOnly && !NetworkUtils.isWifiConnected(PbnApplicationLike.getInstance())) {
            return DownloadResult.failure(-1, new IOException("wifi not available"));
        }


        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !PreloadSettings.cellularAllowed){
            PowerManager pm = (PowerManager) PbnApplicationLike.getInstance().getSystemService(Context.POWER_SERVICE);
            if(null != pm){
                pm.isPowerSaveMode();
            }
        }

        Response response;


        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
            return DownloadResult.failure(1, e);
        }


        // A non-2xx status fails with code 2, and the message carries the status code.
        if(!response.isSuccessful()){
            response.close();
            return DownloadResult.failure(2, new IOException("ResponseCode " + response.code()));
        }

        ResponseBody responseBody = response.body();


        if(null == responseBody){
            response.close();
            return DownloadResult.failure(3, new IOException("Response No Body"));
        }



        // Double quotes around the ETag are stripped, e.g. "abc" becomes abc; a missing or empty
        // value fails with code 4 before the file is touched.
        String md5 = response.header("Etag");

        if (null != md5 && md5.startsWith("\"") && md5.endsWith("\"")){
            md5 = md5.substring(1, md5.length() - 1);
        }

        if(TextUtils.isEmpty(md5)){
            response.close();
            return DownloadResult.failure(4, new IOException("Response No Etag"));
        }


        // createNewFile below returns false for an existing file, so an old file at this path is
        // deleted first.
        if (file.exists()) {
            Logger.debug("ColorPreload", "delete temp file");
            if (!file.delete()) {
                response.close();
                return DownloadResult.failure(5,  new IOException("Cannot Delete tempfile"));
            }
        }

        try {
            if (!file.createNewFile()) {

                response.close();
                return DownloadResult.failure(6,  new IOException("Create Temp File Fail"));
            }
        } catch (IOException e) {
            e.printStackTrace();
            response.close();
            return DownloadResult.failure(7,  new IOException("Create Temp File Err"));
        }

        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            response.close();
            return DownloadResult.failure(8,  new IOException("Tempfile Not Found"));
        }

        InputStream inputStream = responseBody.byteStream();
        // bufferSize must be positive, because reading into an empty array returns 0 and the loop
        // would never reach end of stream.
        byte[] buffer = new byte[PreloadSettings.bufferSize];
        int bytesRead;

        try {
            while(true) {
                long startTime = System.nanoTime();
                bytesRead = inputStream.read(buffer);
                if (bytesRead == -1) {
                    break;
                }

                fos.write(buffer, 0, bytesRead);
                if(!PreloadSettings.fullSpeed){
                    fos.flush();
                    long actualTime = System.nanoTime() - startTime;
                    // bytesPerSecond must be positive. Example: bytesPerSecond
                    // 1,000,000 and 8,192 bytes read gives 8,192,000 ns, so a read taking 2 ms
                    // sleeps about 6 ms.
                    long targetTime = (long)(bytesRead / (PreloadSettings.bytesPerSecond / 1000000000d));

                    // throttle to the configured transfer rate
                    if(targetTime > actualTime){
                        Thread.yield();
                        // Sleeps in whole milliseconds, so a shortfall under 1 ms sleeps 0; an
                        // interrupt here throws and ends as failure 9.
                        Thread.sleep((targetTime - actualTime) / 1000000);
                    }

                }

            }

        } catch (Exception e){
            // Any read, write or sleep error closes both streams and the response and deletes the
            // partial file.
            e.printStackTrace();
            Logger.error("ColorPreload", "IOErr" , e);
            IoUtils.closeQuietly(fos);
            IoUtils.closeQuietly((Closeable) inputStream);
            response.close();
            file.delete();
            return DownloadResult.failure(9, e);
        }

        IoUtils.closeQuietly(fos);
        IoUtils.closeQuietly((Closeable) inputStream);
        response.close();




        // The size is the file's length on disk after the streams are closed.
        return DownloadResult.success(url, file, md5, file.length());
    }

}
