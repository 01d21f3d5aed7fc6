/*
 * Supplies ObservableTransformers that run the upstream on RxJava's io scheduler and deliver on
 * the Android main thread; one of them also unwraps BaseResponse data.
 */
package com.minovex.net.retrofit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.minovex.net.retrofit.entity.BaseResponse;

import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Observable;

public class ResponseTransformers {

    /**
     * Only the data field of each response is passed on. A response without data fails the stream
     * with the server's status message.
     */
    public static <T> ObservableTransformer<BaseResponse<T>, T> unwrapData() {
        return ResponseTransformers::unwrapAndSchedule;
    }

    private static <T> T extractData(BaseResponse<T> response) throws Exception {
        // 正常应该只返回data
        if (response.data == null) {
            // With no status, the exception carries a null message, which BaseObserver passes to
            // onFailure as null.
            throw new Exception(response.status != null ? response.status.message : null);
        }
        return response.data;
    }

    private static <T> ObservableSource<T> unwrapAndSchedule(Observable<BaseResponse<T>> source) {
        // A throw inside map becomes onError, so one response without data ends the stream.
        return source
                .map(ResponseTransformers::extractData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> ObservableSource<T> scheduleOnly(Observable<T> source) {
        // subscribeOn moves the subscription, and for a Retrofit source the request itself, off
        // the caller's thread.
        return source
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return ResponseTransformers::scheduleOnly;
    }
}
