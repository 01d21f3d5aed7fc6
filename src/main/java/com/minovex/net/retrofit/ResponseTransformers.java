package com.minovex.net.retrofit;

import com.minovex.net.retrofit.entity.BaseResponse;

import io.reactivex.ae;
import io.reactivex.af;
import io.reactivex.z;

public class ResponseTransformers {

    /**
     * Only the data field of each response is passed on; nothing else in the response is inspected
     * here.
     */
    public static <T> af<BaseResponse<T>, T> unwrapData() {
        return ResponseTransformers::unwrapAndSchedule;
    }

    private static <T> T extractData(BaseResponse<T> response) throws Exception {
        // 正常应该只返回data
        return response.data;
    }

    private static <T> ae<T> unwrapAndSchedule(z<BaseResponse<T>> source) {
        return source
                .map(ResponseTransformers::extractData)
                .subscribeOn(io.reactivex.f.b_2.b())
                .observeOn(io.reactivex.a.b.a_2.a());
    }

    private static <T> ae<T> scheduleOnly(z<T> source) {
        return source
                .subscribeOn(io.reactivex.f.b_2.b())
                .observeOn(io.reactivex.a.b.a_2.a());
    }

    /**
     * This uses the same threading as unwrapData but leaves items unchanged.
     */
    public static <T> af<T, T> applySchedulers() {
        return ResponseTransformers::scheduleOnly;
    }
}
