package com.minovex.common.download;

/**
 * Progress and outcome of each item of a {@link DownloadBatch}, by index.
 */
public interface DownloadCallback {
    void onProgress(DownloadBatch batch, int index, long currentOffset, long totalLength);

    void onComplete(DownloadBatch batch, int index);

    void onError(DownloadBatch batch, int index, String cause);
}
