/*
 * Retrofit service that posts a JSON string body to /robot/send with an access_token query;
 * nothing is sent until the returned Observable is subscribed.
 */
package com.minovex.adsdk.webhook;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface WebhookApi {
    @Headers("Content-Type:application/json; charset=utf-8")
    @POST("/robot/send?")
    Observable<String> sendMessage(@Body String message, @Query("access_token") String accessToken);
}
