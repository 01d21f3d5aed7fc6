/*
 * Callback contract for ImageResourceDispatcher: reset, success with its DownloadInfo, error, and
 * merged progress as an integer percentage.
 */
package com.minovex.business.color.draw.ImageResource;

import com.minovex.business.color.draw.ImageResource.download.DownloadInfo;

public interface ImageResourceListener {
    void onReset();

    void onSuccess(DownloadInfo info);

    void onError(Throwable throwable);

    void onProgress(int p);
}
