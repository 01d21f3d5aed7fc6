/*
 * Creates payment orders on the server and later verifies them, publishing each outcome through
 * LiveData. pay() builds and sends the order request on an io thread. Back on the main thread, it
 * turns the reply into WeChat or AliPay client arguments and remembers the order in historyOrder.
 * verifyOrder() asks the server for an order's status, with verifyStatusMap blocking duplicate or
 * finished checks, and retries once on an empty reply or an error. The outcome then goes through
 * notifyResult into payResult or closeEvent. resumePendingVerify re-checks the stored order while
 * its status is PAYING, and onCleared disposes every outstanding request.
 */
package com.minovex.business.pay;

import androidx.collection.ArrayMap;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.JsonObject;
import com.minovex.business.cnstore.CnStoreEntranceHelper;
import com.minovex.business.pay.entity.GoodsOrderInfo;
import com.minovex.business.pay.entity.VerifyResultBean;
import com.minovex.business.pay.entity.WechatOrderInfo;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.data.db.entities.HistoryOrderEntity;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.entity.BaseResponse;
import com.minovex.nobug.BuglyLogger;
import com.minovex.pay.alipay.AliPay;
import com.minovex.pay.wepay.WechatPay;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class PayViewModel extends ViewModel {
    /**
     * notifyResult checks the AliPay client codes only for this type; onOrderResponse sends every
     * type other than 2, this one included, down the AliPay path.
     */
    private static final int PAY_TYPE_ALIPAY = 1;


    /**
     * These four LiveData fields are set only from main-thread Rx callbacks. The two builders
     * carry client arguments for a created order, payResult carries a status string, and
     * closeEvent gets false when a verify finishes with pay type 0.
     */
    MutableLiveData<WechatPay.WechatPayBuilder> wechatPayResult = new MutableLiveData<>();
    MutableLiveData<AliPay.AliPayBuilder> aliPayResult = new MutableLiveData<>();
    MutableLiveData<String> payResult = new MutableLiveData<>();
    MutableLiveData<Boolean> closeEvent = new MutableLiveData<>();

    private CompositeDisposable disposables;
    /**
     * Holds the last created order, with its sku and server order id, for resumePendingVerify to
     * re-check.
     */
    private MutableLiveData<HistoryOrderEntity> historyOrder = new MutableLiveData<>();
    /**
     * Maps an order id to its verify state: LOADING while a request is in flight, then the server
     * status or API_ERROR.
     */
    private ArrayMap<String, String> verifyStatusMap = new ArrayMap<>();
    /**
     * Shared by all orders; it allows one retry and goes back to zero only when verifyOrder runs
     * with isResume true.
     */
    private int retryCount;

    /**
     * Created lazily, so onCleared has nothing to dispose when no request was ever made.
     */
    private CompositeDisposable getDisposables() {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        return disposables;
    }

    public void pay(final int payType, final String sku) {
        CompositeDisposable compositeDisposable = getDisposables();
        // Because of subscribeOn(io), both Observable.just and the flatMap that builds the request
        // body run off the main thread. Results come back on the main thread because
        // LiveData.setValue requires it.
        compositeDisposable.add(Observable.just(payType)
                .flatMap(type -> buildOrderRequest(sku, payType, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> onOrderResponse(payType, sku, baseResponse), throwable -> onOrderError(throwable)));
    }

    /**
     * The type argument always equals payType and is not read.
     */
    private static Observable<BaseResponse<GoodsOrderInfo>> buildOrderRequest(final String sku, final int payType, Integer type) throws Exception {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("sku", sku);
        jsonObject.addProperty("pay_method", payType);
        jsonObject.addProperty("install_timestamp", CnStoreEntranceHelper.getOrInitStartTime());
        jsonObject.addProperty("userId",CloudUserStore.getCloudUserId());
        return ApiService.instance.createPayment(jsonObject);
    }

    private void onOrderResponse(int payType, String sku, BaseResponse<GoodsOrderInfo> baseResponse) throws Exception {
        if (baseResponse == null || baseResponse.data == null) {
            payResult.setValue("API_ERROR");
        } else {
            // Type 2 gets WeChat prepay arguments; any other type gets the AliPay order string.
            if (payType == 2) {
                wechatPayResult.setValue(toWechatPayArgs(baseResponse.data));
            } else {
                aliPayResult.setValue(toAliPayArgs(baseResponse.data));
            }
            HistoryOrderEntity historyOrderEntity = new HistoryOrderEntity();
            historyOrderEntity.setGoodsId(sku);
            historyOrderEntity.setOrderId(baseResponse.data.getOrderId());
            historyOrder.setValue(historyOrderEntity);
        }
    }

    private void onOrderError(Throwable throwable) throws Exception {
        payResult.setValue("API_ERROR");
    }

    // 更新历史状态.返回当前状态
    private HistoryOrderEntity updateHistoryStatus(String status) {
        // UNSET only reads the stored order and leaves its status unchanged.
        if (historyOrder.getValue() != null && !"UNSET".equals(status)) {
            historyOrder.getValue().setStatus(status);
        }
        return historyOrder.getValue();
    }

    private WechatPay.WechatPayBuilder toWechatPayArgs(GoodsOrderInfo data) {
        WechatOrderInfo wechatOrderInfo = data.getPrePayArguments();
        WechatPay.WechatPayBuilder builder = new WechatPay.WechatPayBuilder()
                .withAppId(wechatOrderInfo.getAppid())
                .withPartnerId(wechatOrderInfo.getPartnerid())
                .withPrepayId(wechatOrderInfo.getPrepayid())
                .withOrderId(data.getOrderId())
                .withPackageValue(wechatOrderInfo.getPackageValue())
                .withNonceStr(wechatOrderInfo.getNoncestr())
                .withTimeStamp(wechatOrderInfo.getTimestamp())
                .withSign(wechatOrderInfo.getSign());
        return builder;
    }

    private AliPay.AliPayBuilder toAliPayArgs(GoodsOrderInfo data) {
        return new AliPay.AliPayBuilder().withOrderId(data.getOrderId()).withPayInfo(data.getOrderInfo());
    }

    void resumePendingVerify(final int payType, boolean isResume) {
        // -5 is passed as the client code and matches none of the codes notifyResult checks, so a
        // failure is reported with the server's status.
        HistoryOrderEntity historyOrderEntity = updateHistoryStatus("UNSET");
        if (historyOrderEntity != null && "PAYING".equals(historyOrderEntity.getStatus())) {
            verifyOrder(historyOrderEntity.getOrderId(), -5, payType, isResume);
        }
    }

    void verifyOrder(final String orderId, final Integer payResult, final int payType, boolean isResume) {
        // An order that is already confirmed, or that has a request in flight, is not requested
        // again.
        if ("SUCCESS".equals(verifyStatusMap.get(orderId)) || "LOADING".equals(verifyStatusMap.get(orderId))) {
            return;
        }
        verifyStatusMap.put(orderId, "LOADING");
        if (isResume) {
            retryCount = 0;
        }
        final CompositeDisposable compositeDisposable = getDisposables();
        compositeDisposable.add(ApiService.instance.getOrder(orderId, CloudUserStore.getCloudUserId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> onVerifyResponse(orderId, payResult, payType, baseResponse), throwable -> onVerifyError(orderId, payResult, payType, throwable)));
    }

    private void onVerifyResponse(String orderId, Integer payResult, int payType, BaseResponse<VerifyResultBean> baseResponse) throws Exception {
        if (baseResponse == null || baseResponse.data == null) {
            // Example: the first empty reply raises retryCount from 0 to 1 and re-requests, and
            // the LOADING entry is removed first so the guard lets the retry through. A second
            // empty reply reports API_ERROR.
            if (retryCount < 1) {
                retryCount++;
                verifyStatusMap.remove(orderId);
                verifyOrder(orderId, payResult, payType, false);
            } else {
                notifyResult(payType, payResult, "API_ERROR");
                verifyStatusMap.put(orderId, "API_ERROR");
            }
        } else {
            verifyStatusMap.put(orderId, baseResponse.data.getStatus());
            if ("SUCCESS".equals(baseResponse.data.getStatus())) {
                // Success refreshes rights and sets payResult directly, without going through
                // notifyResult.
                UserRightsManager.INSTANCE.updateRights(baseResponse.data.getRights());
                this.payResult.setValue("SUCCESS");
            } else {
                notifyResult(payType, payResult, baseResponse.data.getStatus());
            }
        }
    }

    private void onVerifyError(String orderId, Integer payResult, int payType, Throwable throwable) throws Exception {
        // The same single-retry rule applies as for an empty reply in onVerifyResponse.
        if (retryCount < 1) {
            retryCount++;
            verifyStatusMap.remove(orderId);
            verifyOrder(orderId, payResult, payType, false);
        } else {
            notifyResult(payType, payResult, "API_ERROR");
            verifyStatusMap.put(orderId, "API_ERROR");
        }

    }


    /**
     * Pay type 0 only sets closeEvent to false and leaves payResult alone. Client code -2 for type
     * 2, or 6001 for type 1, becomes PAY_CANCEL. Codes 0 and 9000 respectively keep the server
     * status and only add an error report.
     */
    private void notifyResult(int payType, int failCode, String status) {
        if (payType == 0) {
            closeEvent.setValue(false);
        } else {
            if (payType == 2) {
                if (-2 == failCode) {
                    status = "PAY_CANCEL";
                } else if (failCode == 0) {
                    BuglyLogger.reportError("AliPay client pay success,server failed", false,false);
                }
            } else if (payType == PAY_TYPE_ALIPAY) {
                if (6001 == failCode) {
                    status = "PAY_CANCEL";
                } else if (9000 == failCode) {
                    BuglyLogger.reportError("AliPay client pay success,server failed", false,false);
                }
            }
            payResult.setValue(status);
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing stops pending order and verify callbacks from writing LiveData after the
        // ViewModel is cleared.
        if (disposables != null) {
            disposables.dispose();
        }
        verifyStatusMap.clear();
    }
}
