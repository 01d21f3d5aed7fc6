/*
 * Routes SDK setup, availability checks, the modal and payments to one InterModal, which is loaded
 * by reflection only when ChannelUtils reports support. Each delegating method does nothing or
 * returns false when that load did not happen. payOrder shows a loading dialog and creates a
 * payment on the server from the SKU and the module's pay method. It then passes the returned
 * order id to the module's order dialog, which reports to the caller's PayCallback; request errors
 * call onFailure directly.
 */
package com.minovex.common.intermodal;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.gson.JsonObject;
import com.minovex.business.cnstore.CnStoreEntranceHelper;
import com.minovex.business.pay.entity.GoodsOrderInfo;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.common.util.ChannelUtils;
import com.minovex.net.retrofit.ApiService;
import com.minovex.ui.dialog.LoadingDialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

public class InterModalManager {

    private static InterModalManager instance;
    public InterModal modal;
    private InterModalManager() {
        // The implementation is found by class name at run time; if the class is absent or cannot
        // be instantiated, the exception is printed and modal stays null.
        if (ChannelUtils.isSupported()) {
            try {
                Class<?> aClass = Class.forName("com.minovex.common.intermodal.OppoInterModal");
                modal = (InterModal) aClass.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the manager on first use, repeating the null check inside the class lock so two
     * threads that pass the first check do not both construct it.
     */
    public static InterModalManager getInstance() {
        if (instance == null) {
            synchronized (InterModalManager.class) {
                if (instance == null) {
                    instance = new InterModalManager();
                }
            }
        }
        return instance;
    }

    public void init(Application application) {
        System.out.println("__________________________ 准备初始化  "+modal);
        if(modal!=null) {
            modal.initSdk(application);
        }
    }

    public boolean isAvailable() {
        if (modal != null) {
            return modal.isAvailable();
        }
        return false;
    }

    public void showInterModal(Activity activity,Runnable runnable){
        if(modal!=null){
            modal.showInterModal(activity, runnable);
        }
    }

    public void payOrder(Context context, String sku, int payType, String source, PayCallback payCallback) {
        if (modal == null) {
            return;
        }
        // The pay method is read once here and captured by the request that is built when the
        // dialog is created.
        int payMethod = modal.getPayMethod();
        new LoadingDialog(context) {
            private Disposable disposable;

            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);

                // The request is started in onCreate, so it begins only once the loading dialog is
                // shown; the network call runs on the io scheduler and the result is handled on
                // the main thread.
                disposable = Observable.just(payMethod)
                        .flatMap(integer -> {
                            JsonObject params = new JsonObject();
                            params.addProperty("sku", sku);
                            params.addProperty("pay_method", payMethod);
                            params.addProperty("install_timestamp", CnStoreEntranceHelper.getOrInitStartTime());
                            params.addProperty("userId", CloudUserStore.getCloudUserId());
                            return ApiService.instance.createPayment(params);
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(createResponse -> {
                            // A null response or null data counts as failure; otherwise the data
                            // is cast to GoodsOrderInfo to get the order id for the module's
                            // dialog.
                            if (createResponse == null || createResponse.data == null) {
                                payCallback.onFailure();
                            } else {
                                modal.showOrderDialog(context, ((GoodsOrderInfo) createResponse.data).getOrderId(),
                                        payType, source, payCallback);
                            }
                            // The loading dialog is closed after either outcome, and any exception
                            // from dismiss is printed and ignored.
                            try {
                                dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }, throwable -> {
                            payCallback.onFailure();
                            try {
                                dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        });

                // Dismissing the dialog disposes the subscription so a response that arrives later
                // no longer reaches the callbacks.
                setOnDismissListener(dialog -> {
                    try {
                        disposable.dispose();
                        disposable = null;
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                });
            }
        }.show();
    }

    public interface PayCallback {
        void onSuccess();

        void onFailure();
    }
}
