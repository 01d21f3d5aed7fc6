/*
 * Fetches a GlideUrl over OkHttp and hands Glide the response body as an InputStream. loadData
 * runs the request synchronously on the calling thread with the GlideUrl headers copied onto it,
 * and counts each attempt and each failure through AnalyzeCounter. On success the body stream is
 * stored and left open for Glide to read; cleanup closes it and the body afterwards, and cancel
 * aborts the stored call.
 */
package com.minovex.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.minovex.analyze.AnalyzeCounter;
import com.minovex.abtest.util.IoUtils;
import com.common.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A DataFetcher that retrieves an {@link InputStream} for a model using GlideUrl.
 */
public class OkHttpStreamFetcher implements DataFetcher<InputStream> {

    private static final String TAG = "OkHttpStreamFetcher";
    private final OkHttpClient client;
    private final GlideUrl glideUrl;
    /**
     * Set only on a successful load; this stream and responseBody stay open from onDataReady until
     * cleanup.
     */
    private InputStream stream;
    private ResponseBody responseBody;
    private Call call;

    public OkHttpStreamFetcher(OkHttpClient client, GlideUrl url, Options options) {

        this.client = client;
        this.glideUrl = url;
    }

    @Override
    public void loadData(@NonNull Priority priority,
                         @NonNull final DataCallback<? super InputStream> callback) {
        // Counted before the request is built, so each loadData call adds one load whether or not
        // it succeeds.
        AnalyzeCounter.getInstance().incrementLoadCount();

        Request.Builder requestBuilder =
                new Request.Builder().url(glideUrl.toStringUrl());
        for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
            String key = headerEntry.getKey();
            requestBuilder.addHeader(key, headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        Response response = null;
        try {
            call = client.newCall(request);
            // execute blocks until the response arrives; a cancel from another thread makes it
            // throw an IOException, which takes the catch branch.
            response = call.execute();
            responseBody = response.body();
            Logger.debug(TAG, "resp " + request.url().toString());
        } catch (IOException e) {
            AnalyzeCounter.getInstance().incrementFailedCount();
            IoUtils.closeQuietly(responseBody);
            IoUtils.closeQuietly(response);
            callback.onLoadFailed(e);
            return;
        }
        // Non-2xx codes fail with the code in the message, e.g. a 404 reports "Request failed with
        // code: 404"; body and response are closed here because Glide never receives them.
        if (!response.isSuccessful()) {
            AnalyzeCounter.getInstance().incrementFailedCount();
            callback.onLoadFailed(new IOException("Request failed with code: " + response.code()));
            IoUtils.closeQuietly(responseBody);
            IoUtils.closeQuietly(response);
            return;
        }
        // A successful response with no body still counts as a failure.
        if (responseBody == null) {
            AnalyzeCounter.getInstance().incrementFailedCount();
            callback.onLoadFailed(new IOException("Empty Body"));
            IoUtils.closeQuietly(response);
            return;
        }

        // no need to close resp, will close by this out steam
        long contentLength = responseBody.contentLength();
        // Wraps the body stream so that reading can be checked against the length the body
        // declares; the wrapper then becomes the stream that Glide reads and cleanup closes.
        stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
        callback.onDataReady(stream);
    }

    @Override
    public void cleanup() {
        // Closes the wrapper stream, then the body; both are null if loadData failed before
        // delivery or never ran.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
    }

    @Override
    public void cancel() {
        // call is null if cancel comes before loadData has created it, and then nothing happens.
        if (call != null) {
            call.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }
}
