/*
 * Declares three older endpoints for guest sign-in, purchase sync and virtual currencies. Unlike
 * ApiService it holds no proxy, so callers build one, for example with ApiFactory.create.
 */
package com.minovex.net.retrofit;

import com.minovex.business.cnstore.entity.CurrencyListEntity;
import com.minovex.business.pay.entity.GuestSign;
import com.minovex.business.pay.entity.SyncGoodsData;
import com.minovex.business.pay.entity.SyncResult;
import com.minovex.net.retrofit.entity.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;

public interface LegacyApiService {

    @GET("/paint/v1/paint/guest/sign_in")
    Observable<BaseResponse<GuestSign>> getLegacyGuestSign();

    @GET("/paint/v1/paint/user/sync/purchase_info")
    Observable<BaseResponse<SyncResult>> syncLegacyPurchase(@Body SyncGoodsData syncGoodsData);

    /**
     * Same URL as ApiService.getVirtualCurrencies.
     */
    @GET("/paint/v1/sku/virtual_currency")
    Observable<BaseResponse<CurrencyListEntity>> getLegacyCurrencies();

}
