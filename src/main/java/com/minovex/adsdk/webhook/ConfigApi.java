/*
 * Retrofit declarations for four versions of one GET endpoint. Each takes configVersion and
 * configName as query parameters and returns the body as an Observable<String>; the paths differ
 * only in the version segment.
 */
package com.minovex.adsdk.webhook;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 负责网络请求的api
 */
public interface ConfigApi {

    /**
     * The leading slash makes Retrofit resolve the path from the host root, so any path in the
     * base URL is replaced.
     */
    @GET("/matrix/adconfig/getADConfig")
    Observable<String> fetchConfigV1(@Query("configVersion") String version, @Query("configName") String config);

    @GET("/matrix/v2/adconfig/getADConfig")
    Observable<String> fetchConfigV2(@Query("configVersion") String version, @Query("configName") String config);

    @GET("/matrix/v3/adconfig/getADConfig")
    Observable<String> fetchConfigV3(@Query("configVersion") String version, @Query("configName") String config);

    @GET("/matrix/v4/adconfig/getADConfig")
    Observable<String> fetchConfigV4(@Query("configVersion") String version, @Query("configName") String config);

}
