/*
 * Retrofit API for the test pool. fetchTestPaints sends a GET with categoryId, testStatus, limit
 * and offset as query parameters, and emits the wrapped ImgEntitiesResponse as an RxJava
 * Observable.
 */
package com.minovex.debug;

import com.minovex.debug.testresource.model.ImgEntitiesResponse;
import com.minovex.net.retrofit.ApiFactory;
import com.minovex.net.retrofit.entity.BaseResponse;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 测试池的API
 */
public interface TestPoolApi {
    /**
     * Built once, when the interface is first initialized, through ApiFactory. Callers share this
     * instance.
     */
    TestPoolApi service = ApiFactory.create(TestPoolApi.class);

    @GET("/paint/v1/test_pool/paint")
    Observable<BaseResponse<ImgEntitiesResponse>> fetchTestPaints(@Query("categoryId") String categoryId,
                                                         @Query("testStatus") String testStatus,
                                                         @Query("limit") int limit,
                                                         @Query("offset") int offset);

}
