/*
 * Process-wide download engine backed by OkDownload. Creating the single instance installs
 * OkDownload's global instance with an OkHttp connection factory. getStatus asks OkDownload's
 * status records about an item's destination file.
 */
package com.minovex.common.download.okdownload;

import com.liulishuo.okdownload.OkDownload;
import com.liulishuo.okdownload.StatusUtil;
import com.liulishuo.okdownload.core.connection.DownloadOkHttp3Connection;
import com.minovex.PbnApplicationLike;
import com.minovex.common.download.DownloadBatch;
import com.minovex.common.download.DownloadEngine;
import com.minovex.common.download.DownloadItem;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/*
* Ok下载引擎
* */
public class OkDownloadEngine implements DownloadEngine {

    private static OkDownloadEngine instance;
    public static final String TAG = "OK_COLOR_DOWNLOAD";

    /**
     * Synchronized so concurrent first calls create only one instance and configure OkDownload
     * once.
     */
    public synchronized static DownloadEngine getInstance() {
        if (instance == null) {
            instance = new OkDownloadEngine();
        }
        return instance;
    }

    private OkDownloadEngine() {
        // init
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectTimeout(40, TimeUnit.SECONDS)
                .readTimeout(40, TimeUnit.SECONDS) // read timeout
                .writeTimeout(40, TimeUnit.SECONDS); // write timeout

        // The builder carries 40-second connect, read and write timeouts and retry on connection
        // failure into every download connection.
        DownloadOkHttp3Connection.Factory connectionFactory = new DownloadOkHttp3Connection.Factory();
        connectionFactory.setBuilder(clientBuilder);
        // Sets OkDownload's global instance, built on the application context and the factory
        // above.
        OkDownload.setSingletonInstance(new OkDownload.Builder(PbnApplicationLike.getInstance())
                .connectionFactory(connectionFactory)
                .build());
    }

    @Override
    public int getStatus(DownloadItem item) {
        File fp = new File(item.filePath);
        StatusUtil.Status status;
        try {
            status = StatusUtil.getStatus(item.url, fp.getParent(), fp.getName());
        } catch (Exception e) {
            e.printStackTrace();
            status = null;
        }
        // Lookup failures and missing records both map to STATUS_NOT_FOUND; every status other
        // than COMPLETED counts as uncompleted.
        if (status == null) {
            return STATUS_NOT_FOUND;
        }
        if (status.equals(StatusUtil.Status.COMPLETED)) {
            return STATUS_COMPLETED;
        } else {
            return STATUS_UNCOMPLETED;
        }
    }


    @Override
    public DownloadBatch createBatch(List<DownloadItem> items) {
        return new OkDownloadCall(items);
    }

}
