/*
 * Callback contract for a single file download: start, success with the saved path, error with its
 * url and code, and byte progress.
 */
package com.minovex.business.color.draw.ImageResource.download;

public interface DownloadListener {
    void onStart();

    void onSuccess(String targetPath);

    void onError(String url, int errorCode);

    void onProgress(long downloaded, long total);
}
