/*
 * Singleton that uploads the locally stored successful orders for a fixed set of goods ids to the
 * server and reports the outcome to registered listeners. sync() refreshes remote rights when any
 * user or guest id exists, then reads the matching orders, passes them to fetchLocalRights and
 * builds a goods-id to order-id map. An empty map is reported as success at once; otherwise the
 * upload goes through a guest sign-in that saves the new guest id first, or runs directly under
 * the existing account or guest id. Both upload paths end in one shared observer, which notifies
 * listeners and clears the local order table when the server returns a true status. The syncing
 * flag is raised at the start of sync() and lowered whenever listeners are notified.
 */
package com.minovex.business.pay;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.minovex.business.pay.entity.GuestSign;
import com.minovex.business.pay.entity.SyncGoodsData;
import com.minovex.business.pay.entity.SyncResult;
import com.minovex.cloud.user.CloudUserStore;
import com.minovex.cloud.user.UserRightsManager;
import com.minovex.data.db.entities.HistoryOrderEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.entity.BaseResponse;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrderSyncManager {

    private static final String TAG = "OrderSyncManager";

    /**
     * Goods ids whose orders sync() collects; the whole array is passed to the DAO query together
     * with the "SUCCESS" status.
     */
    public static final String[] PRODUCT_IDS = {
            "5d70ee905c18e954f31f9a0e",
            "5d70eeec5c18e954f31f9a13",
            "5d70ef115c18e954f31f9a14",};

    private static volatile OrderSyncManager instance;

    /**
     * Double-checked locking; the volatile field makes the instance built inside the lock visible
     * to threads that skip the lock.
     */
    public static OrderSyncManager getInstance() {
        if (instance == null) {
            synchronized (OrderSyncManager.class) {
                if (instance == null) {
                    instance = new OrderSyncManager();
                }
            }
        }
        return instance;
    }

    private OrderSyncManager() {
    }

    /**
     * Set at the start of every sync() and cleared only in notifyListeners, so it stays true while
     * an upload is in flight.
     */
    private boolean syncing;

    /**
     * One observer shared by both upload paths: onNext hands the response data to onSyncResult,
     * and onFailure reports false after the base handling.
     */
    private BaseObserver syncCallback = new BaseObserver() {
        @Override
        public void onNext(Object o) {
            onSyncResponse((BaseResponse) o);
        }

        public void onSyncResponse(BaseResponse<SyncResult> result) {
            onSyncResult(result.data);
        }

        @Override
        protected void onFailure(String error) {
            super.onFailure(error);
            notifyListeners(false);
        }
    };

    private List<SyncListener> listeners = new CopyOnWriteArrayList<>();

    public void sync() {
        syncing = true;
        // Remote rights are refreshed whenever either id exists, whether or not there is anything
        // to upload.
        if (!TextUtils.isEmpty(CloudUserStore.getCloudUserId())
                || !TextUtils.isEmpty(CloudUserStore.getGuestUserId())
        ) {
            UserRightsManager.INSTANCE.fetchRemoteRights();
        }
        List<HistoryOrderEntity> list = ColorImageRepository.getInstance().getDatabase()
                .historyOrderDao().findByGoodsIdInAndStatus("SUCCESS", PRODUCT_IDS);
        ArrayMap<String, String> productInfo = new ArrayMap<>();
        if (list != null && !list.isEmpty()) {
            // The found orders go to fetchLocalRights before any network call is made.
            UserRightsManager.INSTANCE.fetchLocalRights(list);
            for (HistoryOrderEntity orderEntity : list) {
                if (orderEntity == null) {
                    continue;
                }
                // Keyed by goods id, so when several orders share one goods id the later order in
                // list order wins; two orders for the first id leave only the second order id in
                // the map.
                productInfo.put(orderEntity.getGoodsId(), orderEntity.getOrderId());
            }
        }
        if (!productInfo.isEmpty()) {
            SyncGoodsData goodsData = new SyncGoodsData();
            goodsData.productInfo = productInfo;
            // 未登录且没有 guest id 时，先获取 guest id 再同步
            if (TextUtils.isEmpty(CloudUserStore.getCloudUserId())
                    && TextUtils.isEmpty(CloudUserStore.getGuestUserId())) {
                syncWithGuestId(goodsData);
            } else {
                // 有 账号 或者 guest id 就基于它进同步，不会生成新的 guest id
                syncWithAccount(goodsData);
            }
        } else {
            // Nothing to upload counts as success and is reported synchronously on the caller's
            // thread.
            notifyListeners(true);
        }

    }

    /**
     * The guest sign-in and the chained upload both run on the io scheduler; with no observeOn,
     * syncCallback also runs there.
     */
    private void syncWithGuestId(SyncGoodsData data) {
        ApiService.instance.guestSignIn()
                .flatMap(result -> bindGuestAndSync(data, result))
                .subscribeOn(Schedulers.io())
                .subscribe(syncCallback);
    }

    /**
     * Stores the returned guest id before uploading, so the next sync() takes the account branch;
     * an empty id yields an error observable that ends in syncCallback.onFailure.
     */
    private static Observable bindGuestAndSync(SyncGoodsData data, BaseResponse result) throws Exception {
        String guestId = ((GuestSign) result.data).getGuestId();
        if (!TextUtils.isEmpty(guestId)) {
            CloudUserStore.setGuestUserId(guestId);
            return ApiService.instance.syncPurchaseInfo(data);
        }
        return Observable.error(new Exception("guestId is null"));
    }

    private void syncWithAccount(SyncGoodsData data) {
        ApiService.instance.syncPurchaseInfo(data)
                .subscribeOn(Schedulers.io())
                .subscribe(syncCallback);
    }

    /**
     * Listeners hear success whatever the status; only a true status deletes the local orders, so
     * any other result keeps them for the next sync().
     */
    private void onSyncResult(SyncResult sync) {
        notifyListeners(true);
        if (sync != null && sync.isStatus()) {
            ColorImageRepository.getInstance().getDatabase().historyOrderDao().deleteAll();
        }
    }

    /**
     * Iterating a CopyOnWriteArrayList walks a snapshot, so a listener may add or remove listeners
     * from inside its callback.
     */
    private void notifyListeners(boolean success) {
        for (SyncListener listener : listeners) {
            if (listener != null) {
                listener.onSyncFinished(success);
            }

        }
        syncing = false;
    }

    /**
     * Null and already-registered listeners are ignored, so each listener is called at most once
     * per notification.
     */
    public void addListener(SyncListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(SyncListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    public boolean isSyncing() {
        return syncing;
    }
}
