/*
 * Sends plugin requests over HTTP through AsyncTaskRunner and reports the outcome to a
 * RequestCallback. Both entry points pair a listener with a Callable: the Callable does the
 * network work, and the listener passes the first response to onSuccess or the runner's exception
 * to onError. The JSON path hands the whole BaseRequest to HttpSender, while the form path builds
 * a multipart body itself from the FormRequest's headers, fields, files and streams. A send that
 * throws is reported from inside the Callable and returns null, so no onSuccess follows it.
 */
package com.brinetec.android.plugin.request;

import android.util.Pair;

import com.brinetec.android.plugin.order.BaseRequest;
import com.brinetec.android.plugin.order.FormRequest;
import com.brinetec.android.plugin.util.AsyncTaskRunner;
import com.brinetec.android.plugin.util.ValidationUtils;

import java.io.File;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class HttpRequestManager {

    /**
     * Created lazily by getInstance; the class holds no other state, so one instance serves every
     * request.
     */
    private static HttpRequestManager instance;

    private HttpRequestManager() {
    }

    public static HttpRequestManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (HttpRequestManager.class) {
                if (instance == null) {
                    instance = new HttpRequestManager();
                }
            }
        }
        return instance;
    }

    public void sendJsonRequest(final String url, final BaseRequest request,
                                final RequestCallback callback) {

        new AsyncTaskRunner<>().execute(new AsyncTaskRunner.AsyncResultListener<List<HttpResponse>>() {

            @Override
            public void onResult(List<HttpResponse> responses) {

                // An empty result list or a null first response, as after a caught send failure,
                // ends here without calling onSuccess.
                if (ValidationUtils.isNullOrEmpty(responses)) {
                    return;
                }
                HttpResponse response = responses.get(0);
                if (response == null) {
                    return;
                }
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Exception e) {

                callback.onError(e);
            }
        }, new Callable() {

            @Override
            public Object call() throws Exception {

                return sendRequest();
            }

            public HttpResponse sendRequest() throws Exception {

                HttpResponse response = null;
                try {
                    // Exceptions are caught and reported to the callback here rather than thrown,
                    // so they reach onError through this path and not through onFailure.
                    response = HttpSender.send(url, request);
                } catch (Exception e) {
                    callback.onError(e);
                }
                return response;
            }

        });
    }

    public void sendFormRequest(final String url, final FormRequest request,
                                final RequestCallback callback) {

        new AsyncTaskRunner<>().execute(new AsyncTaskRunner.AsyncResultListener<List<HttpResponse>>() {

            @Override
            public void onResult(List<HttpResponse> responses) {

                // Same guard as the JSON path: no list or a null first response means onSuccess is
                // skipped.
                if (ValidationUtils.isNullOrEmpty(responses))
                    return;
                HttpResponse response = responses.get(0);
                if (response == null)
                    return;
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(Exception e) {

                callback.onError(e);
            }
        }, new Callable() {

            @Override
            public Object call() throws Exception {

                return sendRequest();
            }

            public HttpResponse sendRequest() throws Exception {

                HttpResponse response = null;
                try {
                    // Headers go in before connect() and all body parts after it, in the order
                    // fields, files, streams; finish() then yields the response.
                    MultipartRequest httpRequest = new MultipartRequest(url, "utf-8");
                    Map<String, String> headerMap = request.getHeaders();
                    if (!ValidationUtils.isNullOrEmpty(headerMap)) {
                        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
                            httpRequest.addHeader(entry.getKey(), entry.getValue());
                        }
                    }
                    httpRequest.connect();
                    Map<String, String> paramMap = request.getParams();
                    if (!ValidationUtils.isNullOrEmpty(paramMap)) {
                        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
                            httpRequest.addFormField(entry.getKey(), entry.getValue());
                        }
                    }
                    Map<String, File> fileMap = request.getFiles();
                    if (!ValidationUtils.isNullOrEmpty(fileMap)) {
                        for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                            httpRequest.addFilePart(entry.getKey(), entry.getValue());
                        }
                    }
                    Map<String, Pair<String, InputStream>> streamMap = request.getStreams();
                    if (!ValidationUtils.isNullOrEmpty(streamMap)) {
                        for (Map.Entry<String, Pair<String, InputStream>> entry : streamMap
                                .entrySet()) {
                            // The Pair's String (first) and InputStream (second) are passed along
                            // with the entry's key as the part name.
                            httpRequest.addStreamPart(entry.getKey(), entry.getValue().first,
                                    entry.getValue().second);
                        }
                    }
                    response = httpRequest.finish();
                } catch (Exception e) {
                    // Any failure while building or sending is reported here and null is returned,
                    // so onResult skips onSuccess.
                    callback.onError(e);
                }
                return response;
            }

        });
    }
}
