/*
 * Holds the user's purchased rights, bought themes and coin balance in a process-wide enum
 * singleton, and keeps rights and coins in Prefs. Rights arrive from a user-info JSON string, from
 * fetchRemoteRights, from stored JSON through fetchLocalRights(), or from order history mapped by
 * goods id. None of these paths removes entries from the maps; clearRights is the only one that
 * does. Observers added with addObserver get fetchComplete when fetchRemoteRights succeeds or
 * clearRights runs.
 */
package com.minovex.cloud.user;

import io.reactivex.schedulers.Schedulers;
import android.util.SparseIntArray;

import androidx.annotation.IntDef;
import androidx.collection.ArrayMap;

import com.common.log.Logger;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.cnstore.PropBuyHelper;
import com.minovex.business.pay.entity.UserRightsInfo;
import com.minovex.business.userinfo.util.UserInfoUtils;
import com.minovex.common.skin.SkinManager;
import com.minovex.data.db.entities.HistoryOrderEntity;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.Prefs;
import com.minovex.net.retrofit.ApiService;
import com.minovex.net.retrofit.BaseObserver;
import com.minovex.net.retrofit.entity.BaseResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public enum UserRightsManager {

    INSTANCE;

    private static final String TAG = "UserRightsManager";

    private static final int RIGHTS_VERSION = 1;
    private static final String LOCAL_RIGHTS_KEY = "local_rights";

    private static final String LOCAL_COINS_KEY = "local_coins";

    private static final String NOVICE_PACKAGE_KEY = "novice_package_status";

    /**
     * Zero doubles as "not loaded yet", and getCurrentCoins re-reads Prefs whenever it is zero.
     */
    private int currentCoins;

    /**
     * Maps a UserRight value to 1 when that right is owned; absent keys read as 0 through
     * SparseIntArray.get.
     */
    private SparseIntArray mRightsMap = new SparseIntArray();

    /**
     * Theme goods ids from order history, each mapped to 1; filled only by mapOrdersToRights and
     * emptied by clearRights.
     */
    private ArrayMap<String, Integer> mThemeMap = new ArrayMap<>();

    /**
     * Holds strong references until removeObserver is called; addObserver keeps the entries
     * unique.
     */
    private List<UserRightsObserver> mList = new ArrayList<>();

    /**
     * Source-retained, so it only guides lint; the values are the keys looked up in mRightsMap,
     * which also receives raw integers from server rights lists.
     */
    @IntDef({UserRight.ROMVE_AD, UserRight.HELLO_KITTY, UserRight.REMOVE_WM, UserRight.RABBIT, UserRight.HINTS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface UserRight {
        int ROMVE_AD = 1;
        int HELLO_KITTY = 2;
        int REMOVE_WM = 3;
        int RABBIT = 5;
        int HINTS = 4;
    }

    public boolean isHKSkinBought() {
        return isOwnedRight(UserRight.HELLO_KITTY);
    }

    public boolean isRabbitSkinBought() {
        return isOwnedRight(UserRight.RABBIT);
    }

    public boolean isNoAdBought() {
        return isOwnedRight(UserRight.ROMVE_AD);
    }

    public boolean isNoWatermarkBought() {
        return isOwnedRight(UserRight.REMOVE_WM);
    }

    public boolean isOwnedRight(@UserRight int userRight) {
        return mRightsMap.get(userRight) == 1;
    }

    public boolean isBoughtTheme(String themeId) {
        // The null check guards the unboxing, since ArrayMap returns null for a missing theme id.
        return mThemeMap.get(themeId) != null && mThemeMap.get(themeId) == 1;
    }

    public static boolean isNoviceBought() {
        return Prefs.getBoolean(NOVICE_PACKAGE_KEY, false);
    }

    public static void setNoviceBought() {
        Prefs.putBoolean(NOVICE_PACKAGE_KEY, true);
    }

    public void updateRights(String rightsStr) {
        try {
            UserRightsInfo rightsInfo = GsonUtil.getGson().fromJson(rightsStr, UserRightsInfo.class);
            // Coins are stored before rights, so a payload with a null rights list still updates
            // the balance and just re-persists the map. Any parse or null error is logged and
            // swallowed, and no observer is notified from here.
            setCurrentCoins(rightsInfo.getData().getUserInfo().getVirtual_currency_count());
            applyRights(rightsInfo.getData().getUserInfo().getRights());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateRights(List<Integer> rightsList) {
        try {
            applyRights(rightsList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCurrentCoins(int virtual_currency_count) {
        // Memory and Prefs are updated together, so after a restart getCurrentCoins restores the
        // balance.
        currentCoins = virtual_currency_count;
        Prefs.putInt(LOCAL_COINS_KEY, currentCoins);
    }

    public void addCurrentCoins(int coins) {
        // Example: a balance of 30 plus 20 stores 50 and logs the charge amount "20".
        setCurrentCoins(getCurrentCoins() + coins);
        PbnAnalyze.ChargeActions.logGetMoneyCharge(String.valueOf(coins));
    }

    public int getCurrentCoins() {
        // A real zero balance cannot be told apart from "not loaded", so each call re-reads Prefs
        // until the balance is non-zero.
        if (currentCoins == 0) {
            currentCoins = Prefs.getInt(LOCAL_COINS_KEY, 0);
        }
        return currentCoins;
    }

    private void applyRights(List<Integer> rightsList) {

        // A list shorter than before leaves earlier rights in place; the map is persisted even
        // when the list is null or empty.
        if (rightsList != null && !rightsList.isEmpty()) {
            for (Integer right : rightsList) {
                mRightsMap.put(right, 1);
            }
        }
        persistRights();
    }

    public void clearRights() {
        mRightsMap.clear();
        mThemeMap.clear();
        Prefs.putString(LOCAL_RIGHTS_KEY, "");
        setCurrentCoins(0);
        // Observers are told before the skin falls back to the default and before the no-ad state
        // change is sent.
        notifyObservers();
        SkinManager.getInstance().setSkinId("SKIN_ID_DEFAULT");
        PropBuyHelper.sendNoAdStateChanged();
    }

    /**
     * The Prefs write runs on the Schedulers.io() scheduler with no observeOn, so the log
     * callbacks run on that thread too. Only mRightsMap is stored; mThemeMap is never persisted.
     */
    private void persistRights() {
        // Because the live mRightsMap is passed, the io thread serializes whatever the map holds
        // when the write runs, not a snapshot.
        Observable.just(mRightsMap)
                .map(UserRightsManager::saveRightsLocally)
                .subscribeOn(Schedulers.io())
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object result) {
                        handleResult((Boolean) result);
                    }

                    public void handleResult(Boolean saved) {
                        Logger.error(TAG, "update local success");
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                        Logger.error(TAG, "update local failed");
                    }
                });
    }

    private static Boolean saveRightsLocally(SparseIntArray rights) throws Exception {
        Prefs.putString(LOCAL_RIGHTS_KEY, GsonUtil.toJson(rights));
        return true;
    }

    public void fetchLocalRights() {
        // With no subscribeOn, the load, parse and merge run synchronously on the calling thread;
        // the emitted string is ignored because the JSON is read from Prefs.
        Observable.just("")
                .map(UserRightsManager::loadRightsLocally)
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object result) {
                        restoreRights((SparseIntArray) result);
                    }

                    public void restoreRights(SparseIntArray localRights) {
                        // Stored entries are merged over the current map: keys present in both
                        // take the stored value, and keys only in memory stay.
                        for (int i = 0; i < localRights.size(); i++) {
                            int rightType = localRights.keyAt(i);
                            mRightsMap.put(rightType, localRights.get(rightType));
                        }
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                    }
                });
    }

    private static SparseIntArray loadRightsLocally(String rightsStr) throws Exception {
        String rightsJson = Prefs.getString(LOCAL_RIGHTS_KEY);
        return GsonUtil.fromJson(rightsJson, SparseIntArray.class);
    }

    /**
     * Orders are mapped and the result is persisted after switching to the main thread. Rights
     * are only added, so replaying the same history is idempotent.
     */
    public void fetchLocalRights(List<HistoryOrderEntity> historyOrders) {
        // subscribeOn only moves the emission of the list; because observeOn comes before map,
        // mapOrdersToRights itself runs on the main thread.
        Observable.just(historyOrders)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(this::processHistoryOrders)
                .subscribe(new BaseObserver() {
                    @Override
                    public void onNext(Object result) {
                        handleResult((Boolean) result);
                    }

                    public void handleResult(Boolean processed) {
                        persistRights();
                    }

                    @Override
                    protected void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                    }
                });
    }

    private Boolean processHistoryOrders(List<HistoryOrderEntity> historyOrderEntities) throws Exception {
        mapOrdersToRights(historyOrderEntities);
        return true;
    }

    private void mapOrdersToRights(List<HistoryOrderEntity> orders) {
        // Null orders are skipped. Only ROMVE_AD, HELLO_KITTY and REMOVE_WM can be granted here,
        // and several goods ids grant both of the first two.
        for (HistoryOrderEntity order : orders) {
            if (order != null) {
                switch (order.getGoodsId()) {
                    case "5d70e8175c18e954f31f9a0c":
                        mRightsMap.put(UserRight.ROMVE_AD, 1);
                        break;
                    case "5d70f0045c18e954f31f9a15":
                        mRightsMap.put(UserRight.HELLO_KITTY, 1);
                        break;
                    case "5dc16887ada3720d4cc869ba":
                        mRightsMap.put(UserRight.REMOVE_WM, 1);
                        break;
                    case "5d70f2235c18e954f31f9a17":
                    case "5dc16747ada3720d4cc869b5":
                    case "5dc1675cada3720d4cc869b6":
                        mRightsMap.put(UserRight.ROMVE_AD, 1);
                        mRightsMap.put(UserRight.HELLO_KITTY, 1);
                        break;
                    case "5d70f1ec5c18e954f31f9a16":
                        mRightsMap.put(UserRight.ROMVE_AD, 1);
                        mRightsMap.put(UserRight.HELLO_KITTY, 1);
                        break;
                    default:
                        // any other goods id is a purchased theme
                        mThemeMap.put(order.getGoodsId(), 1);
                        break;
                }
            }
        }
    }

    public void fetchRemoteRights() {
        // Network work runs on io and the handler runs on the main thread; a failure only reaches
        // BaseObserver's onFailure and leaves rights and coins as they were.
        ApiService.instance.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver() {
                    @Override
                    protected void onFailure(String errorMsg) {
                        super.onFailure(errorMsg);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseResponse<UserRightsInfo.UserInfoData>) o);
                    }

                    public void handleResponse(BaseResponse<UserRightsInfo.UserInfoData> response) {
                        // Each level is null-checked, so a partial response changes nothing.
                        // Otherwise rights are merged, coins replaced and observers notified, and
                        // then birth date and gender are saved.
                        if (response != null && response.data != null && response.data.getUserInfo() != null) {
                            updateRights(response.data.getUserInfo().getRights());
                            setCurrentCoins(response.data.getUserInfo().getVirtual_currency_count());
                            notifyObservers();
                            UserInfoUtils.saveUserInfo(response.data.getUserInfo().getBirthDate(), response.data.getUserInfo().getGender());
                        }
                    }
                });
    }

    private void notifyObservers() {
        // Runs on the caller's thread, which for fetchRemoteRights is the main thread.
        for (UserRightsObserver observer : mList) {
            if (observer != null) {
                observer.fetchComplete();
            }
        }
    }

    public void addObserver(UserRightsObserver observer) {
        // Null and duplicate observers are ignored, so each observer gets one fetchComplete per
        // notification.
        if (observer != null && !mList.contains(observer)) {
            mList.add(observer);
        }
    }

    public void removeObserver(UserRightsObserver observer) {
        if (observer != null) {
            mList.remove(observer);
        }
    }

}
