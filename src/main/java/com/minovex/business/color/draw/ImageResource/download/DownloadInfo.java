/*
 * Mutable record of one picture download: its payload, url, local path, file size, and flags for
 * started, cancelled, complete, failed and served from cache. ImageResourceDispatcher keeps the
 * last instance and reads isFromCache and isComplete to decide what a newly added listener is
 * told.
 */
package com.minovex.business.color.draw.ImageResource.download;

import com.minovex.daily.model.PictureInfo;

public class DownloadInfo {
    private PictureInfo payload;
    public long fileSize;
    private boolean cancelled;
    private boolean fromCache;
    private String url;
    private String localPath;
    private boolean complete;
    private boolean failed;
    private boolean started = false;

    public PictureInfo getPayload() {
        return payload;
    }

    public void setPayload(PictureInfo payload) {
        this.payload = payload;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * When true, ImageResourceDispatcher.addListener replays onSuccess; this check takes priority
     * over the complete flag.
     */
    public boolean isFromCache() {
        return fromCache;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    /**
     * Read by the dispatcher only when fromCache is false; a complete non-cached info is replayed
     * to new listeners as an error.
     */
    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isStarted() {
        return started;
    }
}
