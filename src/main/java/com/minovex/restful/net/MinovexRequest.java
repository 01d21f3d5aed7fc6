/*
 * Builds and sends asynchronous GET or POST requests. Params and headers collect in lists;
 * buildRequestBuilder turns the params into a query string for GET or a form body for POST, and
 * enqueue sends the call and reports through RequestCallback. Results are posted to the main
 * looper of the Context given at construction. Each send reads the lists as they are at that
 * moment.
 */
package com.minovex.restful.net;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MinovexRequest {
    /**
     * Both methods run on the main looper. onError gets only 405 responses and transport failures;
     * every other status code goes to onSuccess.
     */
    public interface RequestCallback {
        void		onSuccess(String response);
        void		onError(String error);
    }

    /**
     * Name/value pair used both for query or form params and for headers.
     */
    static public class RequestParam {
        String name = "", value = "";

        public RequestParam(String name, String value) {
            // If either argument is null, both fields stay empty strings, so the pair is still
            // added but with an empty name and value.
            if (name == null || value == null)
                return;
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        /**
         * Equal only when both name and value match; a null argument gives false.
         */
        public boolean isSameAs(RequestParam p) {
            if (p == null)
                return false;
            return this.name.equals(p.name) && this.value.equals(p.value);
        }

    }

    Context						context = null;
    String						url = "";
    /**
     * Created on the first add and null until then; duplicates are kept in insertion order.
     */
    ArrayList<RequestParam>		params = null;
    ArrayList<RequestParam>		headers = null;

    enum RequestMethod {Get, Post};

    public MinovexRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }
    public void addParam(String name, String value) {
        if( params == null )
            params = new ArrayList<RequestParam>();
        RequestParam param = new RequestParam(name, value);
        params.add(param);
    }

    public void addHeader(String name, String value) {
        if( headers == null )
            headers = new ArrayList<RequestParam>();
        RequestParam header = new RequestParam(name, value);
        headers.add(header);
    }

    /**
     * base implementation for requests.
     */

    private void						enqueue(@Nullable OkHttpClient client, Request request, final RequestCallback callback)		{
        // With no client given, a new OkHttpClient is built for this one call, with
        // connection-failure retry, a 15 s connect timeout and 30 s read and write timeouts.
        if(client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.retryOnConnectionFailure(true)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS);
            client = builder.build();
        }
        client.newCall(request).enqueue(new Callback() {

            // Bound to the Context's main looper; a null context throws here when the callback
            // object is constructed, before enqueue is called.
            Handler		handler = new Handler(context.getMainLooper());
            String		responseString = "";

            @Override
            public void onFailure(Call call, final IOException e) {
                if( callback != null ) {
                    final String errorString = e == null ? "unknown error" : e.toString();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(errorString);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if( callback != null ) {
                    // try-with-resources closes the body; if reading fails, responseString stays
                    // empty.
                    try (ResponseBody responseBody = response.body()) {
                        responseString = responseBody.string();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    final int code = response.code();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only 405 becomes an error. An empty or unreadable body is reported
                            // through onSuccess as the text "body string error!", and any other
                            // status, such as 500 with a body, passes that body to onSuccess.
                            if (code == 405) {
                                callback.onError("not allow");
                            } else {
                                if (TextUtils.isEmpty(responseString)) {
                                    callback.onSuccess("body string error!");
                                } else {
                                    callback.onSuccess(responseString);
                                }
                            }
                        }
                    });
                }
            }
        });

    }

    private Request.Builder buildRequestBuilder(RequestMethod method) {

        String getUrl = "";

        Request.Builder builder = new Request.Builder();

        // GET puts params in the query string via buildUrl; POST keeps the plain url and sends
        // params as a form body, which is empty when no params were added.
        if( method == RequestMethod.Get ) {
            getUrl = buildUrl();
            builder.url(getUrl);
        } else {
            builder.url(url);
        }

        if( headers != null )
        {
            for (RequestParam param : headers) {
                // addHeader keeps earlier values, so two headers with the same name are both sent.
                builder.addHeader(param.getName(), param.getValue());
            }
        }

        if( method == RequestMethod.Get ) {
            builder.get();
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            if( params != null )
            {
                for (RequestParam param : params) {
                    formBuilder.add(param.getName(), param.getValue());
                }
            }
            builder.post(formBuilder.build());
        }

        return builder;
    }

    public void get(@Nullable OkHttpClient client, RequestCallback callback) {
        Request.Builder builder = buildRequestBuilder(RequestMethod.Get);
        Request request = builder.build();
        enqueue(client, request, callback);
    }

    public void post(@Nullable OkHttpClient client, RequestCallback callback) {
        Request.Builder builder = buildRequestBuilder(RequestMethod.Post);
        Request request = builder.build();
        enqueue(client, request, callback);
    }

    /**
     * Appends each param as &name=value, URL-encoded as UTF-8, then turns the first & into ?
     * unless url already contains a ?. For example, url base with a=1 and b="x y" gives
     * base?a=1&b=x+y, while url base?k=v gives base?k=v&a=1&b=x+y.
     */
    private String						buildUrl()										{
        String getUrl = url;
        StringBuilder paramSb = new StringBuilder();

        if (params != null) {
            try {
                for (RequestParam param : this.params) {
                    paramSb.append('&');
                    paramSb.append(URLEncoder.encode(param.getName(), "UTF-8"));
                    paramSb.append('=');
                    paramSb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
                }
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
        }

        int len = paramSb.length();
        if (len > 0) {
            if (getUrl.indexOf('?') == -1) {
                paramSb.setCharAt(0, '?');
            }
            getUrl += paramSb.toString();
        }

        return getUrl;
    }


}
