/*
 * Sends a message through the DingTalk open API. Each sendMessage call builds a fresh Retrofit
 * instance on an OkHttp client with 10-second timeouts and passes the token and content to
 * WebhookApi.sendMessage. It returns that Observable, subscribed on the io scheduler.
 */
package com.minovex.adsdk.webhook;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class DingTalkClient {

    static final String DINGTALK_URL = "https://oapi.dingtalk.com";

    /**
     * Applied separately to the connect, read and write timeouts.
     */
    static final int TIMEOUT_SECONDS = 10;

    public Observable<String> sendMessage(String token, String content) {
        // Nothing is cached, so every message builds a new OkHttpClient and Retrofit. No
        // HeaderInterceptor is attached, so none of the app metadata is sent.
        WebhookApi api = createRetrofit().create(WebhookApi.class);
        return api.sendMessage(token, content);
    }

    private Retrofit createRetrofit() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(DINGTALK_URL)
                .client(builder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();

        return retrofit;
    }
}
