package com.minovex.common.download;

/**
 * A group of downloads started and cancelled together; the callback hears about each item by
 * its index.
 */
public interface DownloadBatch {
    void start();

    void cancel();

    void setCallback(DownloadCallback callback);

    int getSize();

    DownloadItem getItem(int index);
}
