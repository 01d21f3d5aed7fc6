/*
 * Keeps local progress and the server copy in step: uploadChaosData posts a fresh snapshot of
 * local state, and fetchChaosData downloads the server copy and writes it to local storage. Both
 * need a cloud user id and share one syncing flag, so while either request runs, calls to either
 * method do nothing. Every success and error callback clears the flag.
 */
package com.minovex.cloud.params;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.minovex.cloud.user.CloudUserStore;
import com.minovex.common.model.FlagHolder;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.ResponseTransformers;
import com.minovex.net.retrofit.entity.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class ChaosDataSyncManager {

    private static ChaosDataSyncManager instance;

    /**
     * Set before each request and cleared only by that request's callbacks.
     */
    private boolean syncing = false;

    public void uploadChaosData() {
        if (TextUtils.isEmpty(CloudUserStore.getCloudUserId()) || syncing) {
            return;
        }

        syncing = true;
        sendChaosData();
    }


    @SuppressLint("CheckResult")
    private void sendChaosData() {
        // new ChaosData() reads local state at this moment, so the body reflects what is stored
        // when the upload starts.
        ApiService.instance.postChaos(new ChaosData()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((BaseResponse) o);
                    }

                    public void onSuccess(BaseResponse response) {
                        syncing = false;
                    }

                    @Override
                    protected void onFailure(String msg) {
                        syncing = false;
                    }
                });
    }

    public void fetchChaosData() {
        if (TextUtils.isEmpty(CloudUserStore.getCloudUserId()) || syncing) {
            return;
        }

        syncing = true;
        fetchAndApply();
    }

    @SuppressLint("CheckResult")
    private void fetchAndApply() {
        // FlagHolder(false) goes out before the request; only a successful save posts true, so
        // after a failed fetch listeners last saw false.
        EventBus.getDefault().post(new FlagHolder(false));
        ApiService.instance.getChaosData()
                .compose(ResponseTransformers.unwrapData())
                .subscribe(this::saveChaosData, this::onFetchError);
    }

    /**
     * No observeOn is applied, so this runs on the thread that delivers the response; if saving
     * throws, RxJava passes the error to onFetchError, which clears syncing.
     */
    private void saveChaosData(ChaosData data) throws Exception {

        data.getChaos().saveDataToDisk();

        syncing = false;
        EventBus.getDefault().post(new FlagHolder(true));

    }

    private void onFetchError(Throwable throwable) throws Exception {
        syncing = false;
    }

    public static ChaosDataSyncManager getInstance() {
        if (instance == null) {
            synchronized (ChaosDataSyncManager.class) {
                instance = new ChaosDataSyncManager();
            }
        }
        return instance;
    }

    private ChaosDataSyncManager() {
    }
}
