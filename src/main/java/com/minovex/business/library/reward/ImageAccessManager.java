/*
 * Decides whether an image is already unlocked and drives the reward ad that unlocks it. tryUnlock
 * checks the local unlock record off the main thread. If there is no record, checkReward reports
 * whether a reward ad can be shown, and registerListener shows the ad and records the unlock once
 * the reward arrives. pendingImgId works as a single-request lock: while it is set, new requests
 * get RESULT_BUSY.
 */
package com.minovex.business.library.reward;

import android.app.Activity;
import android.util.Log;

import androidx.core.util.Consumer;

import com.common.log.Logger;
import com.minovex.analyze.AdAnalyzeEvent;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.ads.AdFacade;
import com.minovex.business.ads.ForwardingAdListener;
import com.minovex.business.ads.RewardAdController;
import com.minovex.data.repository.ColorImageRepository;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ImageAccessManager implements ImageAccessController {
    /**
     * Codes 3, 4, 5 and 7 extend the interface's codes 0, 1, 2 and 6 without overlapping them.
     */
    public static final int RESULT_NOT_READY = 3;
    public static final int RESULT_CLOSED = 4;
    public static final int RESULT_BUSY = 5;
    public static final int RESULT_READY = 7;

    /**
     * The ad type label sent with analytics events; setAdType changes it.
     */
    private String adType = "pic";
    private Activity host;
    private Consumer<Integer> callback;



    /**
     * Created by checkReward, replaced when the ad is displayed, then sent and cleared when the ad
     * closes.
     */
    private AdAnalyzeEvent event;

    public static ImageAccessController create() {
        return new ImageAccessManager();
    }

    private ImageAccessManager() {
    }

    public void setAdType(String type) {
        adType = type;
    }

    @Override
    public void setHost(Activity host) {
        this.host = host;
    }

    @Override
    public void setCallback(Consumer<Integer> callback) {
        this.callback = callback;
    }

    @Override
    public void requestUnlock(String imgId) {
        // No replacement host is passed, so if the stored host is finishing or destroyed, the
        // request is dropped without a callback.
        tryUnlock(imgId,null);
    }


    /**
     * Returns without any callback when the stored host or imgId is null. If the stored host is
     * finishing or destroyed, a different non-null host argument replaces it and clears the
     * pending request; otherwise the call is dropped.
     */
    public void tryUnlock(String imgId,Activity host) {
        if (this.host == null || imgId == null) {
            Logger.error("[reward] mHost or imgId is null : " + this.host + ", " + imgId);
            return;
        }else if(this.host.isFinishing()||this.host.isDestroyed()){
            Logger.error("[reward] mHost isFinishing or Destroyed");
            if(host==this.host||host==null){
                return;
            }else {
                this.pendingImgId = null;
                this.host = host;
            }
        }
        // A request that is still in flight blocks new ones with RESULT_BUSY and leaves the
        // pending id unchanged.
        if (this.pendingImgId != null) {
            Logger.error("[reward] RESULT_REWARD_BUSY.......");
            if (callback != null) callback.accept(RESULT_BUSY);
            return;
        }

        this.pendingImgId = imgId;
        // The repository lookup runs on the io scheduler, and its result is handled on the main
        // thread.
        Observable.fromCallable(() -> hasImage(imgId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((Boolean) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    // already unlocked: report at once, otherwise check whether a reward ad can be shown
                    public void handleResult(Boolean has) {
                        if (has) {
                            pendingImgId = null;
                            if (callback != null) callback.accept(RESULT_UNLOCKED);
                        } else {
                            checkReward();
                        }
                    }
                });
    }

    /**
     * An image counts as unlocked when a record exists for its id.
     */
    private static Boolean hasImage(String imgId) throws Exception {
        return ColorImageRepository.getInstance().getUnlockRecord(imgId) != null;
    }

    private String pendingImgId;

    /**
     * This only reports RESULT_READY; the ad itself is shown through registerListener. The pending
     * id stays set after READY, so further requests get RESULT_BUSY until the ad flow ends. When
     * not ready, the lock is cleared even if no callback is set.
     */
    private void checkReward() {
        event = new AdAnalyzeEvent();
        boolean canShow = AdFacade.canShow("reward01",
                !RewardAdController.isNewDay(), "reward01");
        if (!canShow) {
            pendingImgId = null;
            if (callback != null) {
                Logger.error("[reward] RESULT_REWARD_NOT_READY!");
                callback.accept(RESULT_NOT_READY);
            }
            return;
        }

        if (callback != null) callback.accept(RESULT_READY);
    }

    public void registerListener() {
        AdFacade.tryShowAdWithListener("reward01", "UnLock", new ForwardingAdListener() {


            @Override
            public void onAdDisplayed(String ad) {
                // Display is reported as RESULT_REWARD_GRANTED before any reward arrives.
                if (callback != null) {
                    callback.accept(RESULT_REWARD_GRANTED);
                }
                // A fresh event replaces the existing one only when an event exists. After a close
                // has cleared it, later displays and clicks are not recorded.
                if (event != null) {
                    event = new AdAnalyzeEvent();
                    event.showAd(adType, ad);
                }
            }

            @Override
            public void onAdClicked(String ad) {
                if (event != null) {
                    event.clickAd(adType, ad);
                }
            }

            @Override
            public void onAdClosed(String ad) {

                PbnAnalyze.RewardedAds.logCloseAd(adType);
                if (event != null) {
                    event.send();
                    event = null;
                }

            }

            @Override
            public void onRewarded(String ad) {

                PbnAnalyze.RewardedAds.logGetReward(adType);

                // Records the unlock for the image that is still pending; once saved, the callback
                // gets RESULT_AD_REWARDED.
                recordUnlock(pendingImgId);
            }

            @Override
            public void onEmptyEvent() {
                // With no ad to show, the lock is released and RESULT_CLOSED is reported.
                pendingImgId = null;
                if (callback != null) {
                    callback.accept(RESULT_CLOSED);
                }
            }

        });

    }

    /**
     * Null ids are ignored. The record is written on the io scheduler, and completion is handled
     * on the main thread.
     */
    public void recordUnlock(String imgId) {
        Log.i("cml", " recordAndCallback imgId:" + imgId);
        if (imgId == null) return;
        Observable.fromCallable(() -> saveUnlockRecord(imgId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onUnlockComplete)
                .subscribe();
    }

    private static Boolean saveUnlockRecord(String imgId) throws Exception {
        ColorImageRepository.getInstance().insertUnlockRecord(imgId);
        return true;
    }

    /**
     * The success value is ignored; clearing the pending id here ends the request.
     */
    private void onUnlockComplete(Boolean success) throws Exception {
        pendingImgId = null;
        Log.i("cml", "ad mCallback" + callback);
        if (callback != null) callback.accept(RESULT_AD_REWARDED);
    }

    @Override
    public void reset() {
        // Clears the lock so a new request can start, and hides the reward ad.
        pendingImgId = null;
        AdFacade.hideAd("reward01");
    }

    @Override
    public void release() {
        reset();
        // After release, no later result reaches a callback until a new one is set.
        callback = null;
    }


}
