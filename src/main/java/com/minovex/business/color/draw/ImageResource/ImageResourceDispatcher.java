/*
 * Singleton hub that fans download events out to the registered ImageResourceListener instances
 * and keeps the last DownloadInfo so a listener added later can catch up. Download code calls
 * onSuccess, onError and onProgress. addListener replays the stored outcome at once, and reset
 * clears it and notifies each listener. Progress from two resource types is merged into one
 * percentage. The analyze methods only pass start and end signals on to PicLoadAnalyzer.
 */
package com.minovex.business.color.draw.ImageResource;

import com.minovex.analyze.PicLoadAnalyzer;
import com.minovex.business.color.draw.ImageResource.download.DownloadInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageResourceDispatcher {

    /**
     * Created lazily; volatile lets the double-checked null test in getInstance see a fully built
     * object.
     */
    private static volatile ImageResourceDispatcher instance;
    private List<ImageResourceListener> listeners = new ArrayList<>();
    /**
     * Last outcome given to onSuccess or onError. reset clears it, and addListener reads it to
     * replay state.
     */
    private DownloadInfo downloadInfo;
    /**
     * The A pair holds the latest totals for resourceType 1 and the B pair for any other type;
     * each report overwrites its pair rather than adding to it.
     */
    private int totalCountA;
    private int downloadedCountA;
    private int totalCountB;
    private int downloadedCountB;

    public static ImageResourceDispatcher getInstance() {
        if (instance == null) {

            synchronized (ImageResourceDispatcher.class) {
                if (instance == null) {
                    instance = new ImageResourceDispatcher();
                }
            }
        }
        return instance;
    }

    private ImageResourceDispatcher() {
    }

    /**
     * Marks a new load with the analyzer, then drops the stored outcome so listeners added later
     * get onReset, then tells each non-null listener.
     */
    public void reset() {
        PicLoadAnalyzer.getInstance().beginLoad();
        if (downloadInfo != null) {
            downloadInfo = null;
        }

        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (ImageResourceListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onReset();
        }

    }

    public void onError(Throwable throwable, DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (ImageResourceListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onError(throwable);
        }
    }

    public void onSuccess(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        if (listeners == null || listeners.isEmpty()) {
            return;
        }
        for (ImageResourceListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onSuccess(downloadInfo);
        }
    }

    /**
     * Example: type 1 reports 30 of 100, and later type 2 reports 10 of 100, giving
     * (10+30)*100/(100+100) = 20. Integer division truncates, and a combined total of zero yields
     * 0 rather than dividing by zero.
     */
    public void onProgress(int downloadedNum, int totalNum, int resourceType) {
        if (listeners == null) {
            return;
        }
        // resourceType 1 is DownloadManager.TYPE_PNG; any other value, including TYPE_ZIP,
        // overwrites the B pair.
        if (resourceType == 1) {
            totalCountA = totalNum;
            downloadedCountA = downloadedNum;
        } else {
            totalCountB = totalNum;
            downloadedCountB = downloadedNum;
        }
        int p = totalCountB + totalCountA == 0 ? 0
                : (downloadedCountB + downloadedCountA) * 100 / (totalCountB + totalCountA);

        if (listeners.isEmpty()) {
            return;
        }
        for (ImageResourceListener listener : listeners) {
            if (listener == null) {
                continue;
            }
            listener.onProgress(p);
        }
    }

    public void addListener(ImageResourceListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        // With no outcome stored, the listener gets onReset; a cached outcome gives onSuccess; a
        // completed non-cached outcome is reported through onError with a null Throwable; any
        // other state sends nothing.
        if (downloadInfo == null) {
            listener.onReset();
        } else {
            if (downloadInfo.isFromCache()) {
                listener.onSuccess(downloadInfo);
            } else if (downloadInfo.isComplete()) {
                listener.onError(null);
            }
        }

    }

    public void removeListener(ImageResourceListener listener) {
        if (listener == null) {
            return;
        }

        if (listeners == null) {
            return;
        }

        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    /**
     * DownloadManager calls this just before it submits download tasks.
     */
    public void analyzeDownloadEnd() {
        PicLoadAnalyzer.getInstance().reset();
    }

    public void analyzeNetStart() {
        PicLoadAnalyzer.getInstance().setDownloadResult(false);
    }

    public void analyzeCacheStart() {
        PicLoadAnalyzer.getInstance().setDownloadResult(true);
    }
}
