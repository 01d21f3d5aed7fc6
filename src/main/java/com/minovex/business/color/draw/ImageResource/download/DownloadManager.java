/*
 * Runs the png and zip downloads for one picture on a two-thread pool and blocks the caller until
 * they finish. loadResource is synchronized: it cancels the tasks of earlier calls, chooses which
 * files to fetch from the request type, submits DownloadTask instances and waits on their futures.
 * It returns the zip result when a zip was fetched, and the png result otherwise. Submitted
 * futures are tracked by url in a static map. The dispatcher's analyze methods are signalled
 * around the work, with the analyzer reset just before submission.
 */
package com.minovex.business.color.draw.ImageResource.download;

import android.text.TextUtils;

import com.minovex.PbnApplicationLike;
import com.minovex.business.color.draw.ImageResource.ImageResourceDispatcher;
import com.minovex.business.color.draw.ImageResource.ResourceLoader;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.common.util.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class DownloadManager {

    public static final int TYPE_PNG = 1;
    public static final int TYPE_ZIP = 2;

    private ExecutorService executor;
    private static final int THREAD_POOL_SIZE = 2;
    private static DownloadManager instance;
    /**
     * Maps each url to the future of its task. The map is created together with the singleton, so
     * getInstance must run before any other use.
     */
    private static Map<String, Future<DownloadTask.DownloadResult>> runningTasks;

    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                    runningTasks = new HashMap<>();
                }
            }
        }
        return instance;
    }

    /**
     * Creates the pool on first use. scheduleTasks calls this before it reads the executor field
     * directly.
     */
    private ExecutorService getExecutor() {
        if (executor == null) {
            executor = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
        }
        return executor;
    }

    /**
     * Returns null when a url needed for the type is empty, when the type is unknown, when a
     * download fails, or when waiting throws. The second cancelRunningTasks empties the map again
     * and cancels any future that is still running. analyzeCacheStart runs in every case, preceded
     * by analyzeNetStart when the path is missing.
     */
    public synchronized DownloadTask.DownloadResult loadResource(String zipUrl, String pngUrl, int requestType, String resourceId, boolean useCache) {
        DownloadTask.DownloadResult result = scheduleTasks(zipUrl, pngUrl, requestType, resourceId, useCache);
        cancelRunningTasks();
        if (result == null || TextUtils.isEmpty(result.path)) {
            ImageResourceDispatcher.getInstance().analyzeNetStart();
        }
        ImageResourceDispatcher.getInstance().analyzeCacheStart();
        return result;
    }

    private DownloadTask.DownloadResult scheduleTasks(String zipUrl, String pngUrl, int requestType, String resourceId, boolean useCache) {

        try {
            // Cancels and forgets the tasks of earlier calls before the map is read.
            cancelRunningTasks();
            Future<DownloadTask.DownloadResult> zipFuture = runningTasks.get(zipUrl);
            Future<DownloadTask.DownloadResult> pngFuture = runningTasks.get(pngUrl);

            if (pngFuture != null && pngFuture.isDone()) {
                runningTasks.remove(pngUrl);
                pngFuture = null;
            }

            if (zipFuture != null && zipFuture.isDone()) {
                runningTasks.remove(zipUrl);
                zipFuture = null;
            }

            DownloadTask pngTask;
            DownloadTask zipTask;

            // A needed url that is empty returns null before anything is submitted; any other
            // requestType submits nothing and ends with null.
            switch (requestType) {
                case ResourceLoader.STATE_NONE: // zip and png
                    if (TextUtils.isEmpty(zipUrl) || TextUtils.isEmpty(pngUrl)) {
                        return null;
                    }
                    zipTask = zipFuture == null ? new DownloadTask(zipUrl, getResourceRoot(), TYPE_ZIP, resourceId, useCache) : null;
                    pngTask = pngFuture == null ? new DownloadTask(pngUrl, getResourceRoot(), TYPE_PNG, resourceId, useCache) : null;
                    break;
                case ResourceLoader.STATE_NEED_REMOTE: // zip only
                    if (TextUtils.isEmpty(zipUrl)) {
                        return null;
                    }
                    zipTask = zipFuture == null ? new DownloadTask(zipUrl, getResourceRoot(), TYPE_ZIP, resourceId, useCache) : null;
                    pngTask = null;
                    break;
                case ResourceLoader.STATE_NEED_LOCAL: // png only
                    if (TextUtils.isEmpty(pngUrl)) {
                        return null;
                    }
                    pngTask = pngFuture == null ? new DownloadTask(pngUrl, getResourceRoot(), TYPE_PNG, resourceId, useCache) : null;
                    zipTask = null;
                    break;
                default:
                    pngTask = null;
                    zipTask = null;
                    break;

            }


            getExecutor();
            // The analyzer is reset before submission, even when no task will be submitted.
            ImageResourceDispatcher.getInstance().analyzeDownloadEnd();
            if (pngTask != null) {
                if (pngFuture == null) {
                    pngFuture = executor.submit(pngTask);
                }

                runningTasks.put(pngUrl, pngFuture);
            }

            if (zipTask != null) {
                if (zipFuture == null) {
                    zipFuture = executor.submit(zipTask);
                }

                runningTasks.put(zipUrl, zipFuture);
            }


            // When both files are fetched, the code waits on the png first so both are on disk
            // before returning, then returns the zip result; the png result is dropped.
            if (pngFuture != null && zipFuture != null) {
                pngFuture.get();
                return zipFuture.get();
            } else if (pngFuture == null && zipFuture != null) {
                return zipFuture.get();
            } else if (pngFuture != null) {
                return pngFuture.get();
            }
        } catch (Exception e) {
            // Interruption, cancellation and an exception thrown by a task all end here, and the
            // method returns null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The application's files directory plus ColorFileCache.ROOT_DIR_NAME; DownloadTask adds a
     * subdirectory that depends on the resource type.
     */
    public String getResourceRoot() {
        return StorageUtils.getFilesDirPath(PbnApplicationLike.getInstance()) + File.separator + ColorFileCache.ROOT_DIR_NAME;
    }

    /**
     * cancel(true) interrupts a running task, and the map is emptied whether or not cancel
     * succeeds.
     */
    private void cancelRunningTasks() {
        for (Map.Entry<String, Future<DownloadTask.DownloadResult>> future : runningTasks.entrySet()) {
            if (future.getValue() != null) {
                future.getValue().cancel(true);
            }
        }
        runningTasks.clear();
    }


}
