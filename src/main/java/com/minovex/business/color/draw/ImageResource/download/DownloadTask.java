/*
 * Downloads one png or zip to a fixed local file, first trying a preloaded copy from
 * PreloadCacheManager when useCache is set. download derives the directory and file name from the
 * resource type, deletes any old file, waits up to five seconds for a cache entry and copies it on
 * a hit. Otherwise it fetches the url with OkHttp and streams the body to disk, posting progress
 * to ImageResourceDispatcher on the main thread. It returns a DownloadResult holding the path, or
 * null on an HTTP or IO failure.
 */
package com.minovex.business.color.draw.ImageResource.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.common.log.Logger;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.color.draw.ImageResource.ImageResourceDispatcher;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.debug.main.DebugHelper;
import com.minovex.debug.toggle.DebugSwitch;
import com.minovex.library.base.FileUtils;
import com.minovex.preload.cache.PreloadCacheEntry;
import com.minovex.preload.cache.PreloadCacheManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadTask implements Callable {

    private final boolean useCache;
    private String url;
    private String targetDir;
    private String fileName;
    private int resourceType;
    private String resourceId;
    private Call httpCall;
    private final Handler mainHandler;
    /**
     * Total bytes written so far; reportProgress reads it later on the main thread.
     */
    int bytesDownloaded = 0;

    @Override
    public Object call() throws Exception {
        return download();
    }

    public DownloadTask(String url, String dir, int resourceType, String resId, boolean useCache) {
        this.url = url;
        this.resourceType = resourceType;
        this.targetDir = dir;
        this.resourceId = resId;
        this.useCache = useCache;
        // Bound to the main looper, so progress reports reach the dispatcher on the main thread
        // whatever thread runs the task.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Last five characters of the id, used in log lines: "abcdef123" gives "ef123". An id shorter
     * than five comes back whole, and a null or empty id gives an empty string.
     */
    String shortId() {
        if (TextUtils.isEmpty(resourceId)) {
            return "";
        }
        int length = resourceId.length();
        if (length < 5) {
            return resourceId;
        }
        return resourceId.substring(length - 5);
    }

    static public class DownloadResult {
        public boolean success;
        public String path;
    }

    public DownloadResult download() throws Exception {
        DownloadResult result = new DownloadResult();
        // Must run first: it rewrites targetDir and sets fileName, and the File objects below
        // depend on both.
        setTargetDir(targetDir);
        File targetDirF = new File(targetDir);
        if (!targetDirF.exists()) {
            targetDirF.mkdirs();
        }

        File targetFile = new File(targetDir, fileName);
        // Removes any earlier file so that the append-mode stream below starts from an empty file.
        if (targetFile.exists()) {
            targetFile.delete();
        }

        if (useCache) {
            logDebug("try useCache " + shortId(), true);
            PbnAnalyze.runWhenReady(this::analyzeLoadStart);
            Future<PreloadCacheEntry> f = PreloadCacheManager.getInstance().loadEntry(url);
            PreloadCacheEntry entry = null;
            try {
                // Waits at most 5000 ms. On interrupt or timeout the entry stays null and the
                // network path runs; an ExecutionException is not caught and propagates to the
                // caller.
                entry = f.get(5000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Logger.debug("ColorPreload", "ResDownloadTask", "find cache interrupted");
                e.printStackTrace();
            } catch (TimeoutException e) {
                Logger.debug("ColorPreload", "ResDownloadTask", "find cache time out");
                e.printStackTrace();
            }
            if (entry != null && (entry.success)) {
                logDebug("cache hit " + shortId(), true);
                Logger.info("ColorPreload", "ResDownloadTask", "cache hit");
                // A successful copy consumes the preload entry and returns success; a failed copy
                // falls through to the network.
                boolean copyRet = FileUtils.copyFile(entry.file, targetFile);
                if (copyRet) {
                    PreloadCacheManager.getInstance().removeEntry(url);
                    PbnAnalyze.runWhenReady(this::analyzeLoadEnd);
                    result.path = targetFile.getPath();
                    result.success = true;
                    return result;
                } else {
                    Logger.debug("ColorPreload", "ResDownloadTask", "cp cache file FAILED!");
                }
            }
        }

        // The network path leaves success false even when the file is written, so its result
        // carries only the path.
        result.success = false;

        url.endsWith("zip");

        logDebug("start download " + shortId(), true);

        Request request = new Request.Builder()
                .url(url)
                .build();
        httpCall = ColorImageRepository.getInstance().getHttpClient().newCall(request);
        // Blocks on the pool thread. A non-2xx response is closed and yields null, while an
        // IOException from execute propagates.
        Response response = httpCall.execute();
        if (!response.isSuccessful()) {
            logDebug("download failed " + response.code(), true);
            response.close();
            return null;
        }

        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // OkHttp reports -1 when the length is unknown, and that value reaches the dispatcher
            // as the total.
            long contentLength = response.body().contentLength();
            is = response.body().byteStream();
            fos = new FileOutputStream(targetFile, true);
            byte[] buffer = new byte[1024 * 5];
            int len;
            logDebug(shortId() + "total: " + contentLength / 1024 + "kb", true);

            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                bytesDownloaded += len;
                // Each chunk posts a delayed report. The lambda reads bytesDownloaded when it runs
                // 500 ms later, not when it is posted, so many reports can carry the same later
                // count.
                mainHandler.postDelayed(() -> reportProgress(contentLength), 500);
            }
            logDebug("download " + shortId() + " complete", true);
            fos.flush();
        } catch (IOException e) {
            logDebug("download failed " + e.getMessage(), true);
            // A read or write failure returns null. The finally block still closes both streams,
            // and the partial file stays on disk.
            return null;
        } finally {
            if (is != null) {
                is.close();
            }
            if (fos != null) {
                fos.close();
            }
        }

        result.path = targetFile.getPath();
        return result;
    }

    private void analyzeLoadStart() {
        PbnAnalyze.CacheActions.onCacheHit(resourceId);
    }

    private void analyzeLoadEnd() {
        PbnAnalyze.CacheActions.onCacheMiss(resourceId);
    }

    private void reportProgress(long contentLength) {
        ImageResourceDispatcher.getInstance().onProgress(bytesDownloaded,(int) contentLength, resourceType);
    }

    /**
     * Example: a png goes to root/<resourceId>/<resourceId>_png; any other type goes to
     * root/color_temp/temp.zip.
     */
    private void setTargetDir(String targetDir) {
        if (resourceType == DownloadManager.TYPE_PNG) {
            fileName = resourceId + "_png";
            this.targetDir = targetDir + File.separator + resourceId;
        } else {
            this.targetDir = targetDir + File.separator + "color_temp";
            this.fileName = "temp.zip";
        }
    }

    private void logDebug(String s, boolean analyze) {
        // Prints to the screen only when analyze is true and DebugSwitch is enabled; otherwise the
        // message is built and dropped.
        String msg = resourceType == DownloadManager.TYPE_PNG ? "PrepareLoad:png " + s : "PrepareLoad:zip " + s;
        if (analyze && DebugSwitch.isEnabled()) {
            DebugHelper.logToScreen(msg);
        }
    }


}
