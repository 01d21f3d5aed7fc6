/*
 * Retrofit GET declarations for the price endpoint in versions 3 and 4, each taking configVersion
 * and configName and returning the raw body as an Observable<String>.
 */
package com.minovex.adsdk.webhook;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PriceApi {
    @GET("/matrix/v3/adconfig/getADPrice")
    Observable<String> fetchPriceV3(@Query("configVersion") String configVersion, @Query("configName") String configName);
    @GET("/matrix/v4/adconfig/getADPrice")
    Observable<String> fetchPriceV4(@Query("configVersion") String configVersion, @Query("configName") String configName);
}
