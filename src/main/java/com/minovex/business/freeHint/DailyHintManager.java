/*
 * Holds, as a process-wide singleton, the per-plan state for the two daily hint plans: one config,
 * one status LiveData and one icon LiveData per plan id, kept in SparseArrays. initViewModel must
 * run before initHints, because registering each plan hands its config to the activity-scoped view
 * model, which then fills in the time bounds and starts computing statuses. Views read the
 * LiveData through the getters, while collecting and ad requests go to the view model and to the
 * reward-ad flow, whose reward callback collects the hint.
 */
package com.minovex.business.freeHint;

import android.app.Activity;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;

import com.minovex.adsdk.common.util.AdErrorCode;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.ads.AdFacade;
import com.minovex.business.ads.ForwardingAdListener;
import com.minovex.business.ads.RewardAdController;
import com.minovex.business.ads.AdController.AdCloseListener;
import com.minovex.business.freeHint.entity.HintCollectConfig;
import com.minovex.business.freeHint.entity.HintProgress;

public class DailyHintManager {

    /**
     * Hours of stageOne and stageTwo for plan A; the view shows them as 11:00-13:00, and the view
     * model uses them as the award window.
     */
    private static final int[] PLAN_A_TIME_SLOT = new int[]{11, 13};

    /**
     * Two hour, minute, second triples, 13:00:01 and 16:59:59. They become the adStart and
     * adEnd bounds of the ad window.
     */
    private static final int[] PLAN_A_TIME_RANGE = new int[]{13, 0, 1, 16, 59, 59};

    /**
     * Plan B's award hours, shown as 17:00-19:00.
     */
    private static final int[] PLAN_B_TIME_SLOT = new int[]{17, 19};

    /**
     * Plan B's ad window, 19:00:01 to 23:59:59, in the same triple layout as plan A.
     */
    private static final int[] PLAN_B_TIME_RANGE = new int[]{19, 0, 1, 23, 59, 59};

    /**
     * volatile so that the double-checked lazy creation below publishes a fully built instance.
     */
    private static volatile DailyHintManager instance;

    /**
     * Created on the first ad request and reused until releaseAd.
     */
    private RewardAdController adManager;

    private SparseArray<MutableLiveData<Integer>> statusLiveDataMap = new SparseArray<>();

    private SparseArray<HintCollectConfig> hintEntityMap = new SparseArray<>();

    private SparseArray<MutableLiveData<Integer>> iconLiveDataMap = new SparseArray<>();

    /**
     * Set once by initViewModel and cleared by the view model's onCleared.
     */
    private DailyHintAwardViewModel viewModel;

    public static DailyHintManager getInstance() {
        if (instance == null) {
            synchronized (DailyHintManager.class) {
                if (instance == null) {
                    instance = new DailyHintManager();
                }
            }
        }
        return instance;
    }

    public void initViewModel(FragmentActivity activity) {
        // Later calls keep the first instance, even when they come from another activity.
        if (viewModel != null) {
            return;
        }
        viewModel = ViewModelProviders.of(activity).get(DailyHintAwardViewModel.class);
    }

    public void initHints() {
        hintEntityMap.clear();
        hintEntityMap.clear();
        iconLiveDataMap.clear();
        // Single-argument HintProgress values come from the slot hours, and three-argument ones
        // come from the range triples.
        registerHint(new HintProgress(PLAN_A_TIME_SLOT[0]),
                new HintProgress(PLAN_A_TIME_SLOT[1]),
                new HintProgress(PLAN_A_TIME_RANGE[0], PLAN_A_TIME_RANGE[1], PLAN_A_TIME_RANGE[2]),
                new HintProgress(PLAN_A_TIME_RANGE[3], PLAN_A_TIME_RANGE[4], PLAN_A_TIME_RANGE[5]),
                DailyHintAwardViewModel.PLAN_A);
        registerHint(new HintProgress(PLAN_B_TIME_SLOT[0]),
                new HintProgress(PLAN_B_TIME_SLOT[1]),
                new HintProgress(PLAN_B_TIME_RANGE[0], PLAN_B_TIME_RANGE[1], PLAN_B_TIME_RANGE[2]),
                new HintProgress(PLAN_B_TIME_RANGE[3], PLAN_B_TIME_RANGE[4], PLAN_B_TIME_RANGE[5]),
                DailyHintAwardViewModel.PLAN_B);
    }

    private void registerHint(HintProgress stageOne, HintProgress stageTwo,
                              HintProgress stageThree, HintProgress stageFour, int pId) {
        HintCollectConfig config = new HintCollectConfig(stageOne, stageTwo, stageThree, stageFour);
        MutableLiveData<Integer> planAPrepareLiveData = new MutableLiveData<>();
        MutableLiveData<Integer> iconLiveData = new MutableLiveData<>();
        statusLiveDataMap.put(pId, planAPrepareLiveData);
        hintEntityMap.put(pId, config);
        iconLiveDataMap.put(pId, iconLiveData);

        // Needs viewModel to be set; the icon LiveData receives the weekend or weekday value once
        // the timestamp arrives.
        viewModel.loadConfigStatus(config, iconLiveData);
    }

    public void refreshAll() {
        if (viewModel != null) {
            viewModel.refreshIfCollected();
        }
    }

    public void collectHint(int pId) {
        // Requires initViewModel to have run.
        viewModel.collectHint(pId);
    }

    public void requestAward(Activity activity, int planId) {
        showRewardAd(activity, planId);
    }

    public MutableLiveData<Integer> getStatusLiveData(int pId) {
        // Returns null for an id that was never registered.
        return statusLiveDataMap.get(pId);
    }

    public MutableLiveData<Integer> getIconLiveData(int pId) {
        return iconLiveDataMap.get(pId);
    }

    public HintCollectConfig getHintEntity(int pId) {
        return hintEntityMap.get(pId);
    }

    public DailyHintAwardViewModel getViewModel() {
        return viewModel;
    }

    public void releaseAd() {
        if (adManager != null) {
            adManager.release();
        }
        adManager = null;
    }

    public void setViewModel(DailyHintAwardViewModel viewModel) {
        this.viewModel = viewModel;
    }


    private void showRewardAd(Activity activity, int planId) {
        PbnAnalyze.RewardedAds.logAdEvent("dailyhints");
        if (adManager == null) {
            adManager = new RewardAdController("dailyhints");
        }

        adManager.readyToShow = true;

        // Replaced on every request: when a shown ad closes, availability is checked again and
        // then either the reward video or an interstitial follows.
        adManager.setCloseListener(new AdCloseListener() {
            @Override
            public void onClosed() {
                if (AdFacade.canShow("reward01", true, "dailyhints")) {
                    playRewardVideo(planId);
                } else {
                    adManager.showInterstitial(activity);
                }
            }
        });

        // Makes the same choice right away: the reward placement if it can show, else an
        // interstitial.
        if (AdFacade.canShow("reward01", true, "dailyhints")) {
            playRewardVideo(planId);
        } else {
            adManager.showInterstitial(activity);
        }
    }


    private void playRewardVideo(int planId) {
        AdFacade.tryShowAdWithListener(
                "reward01",
                "Reward_ID_Color",
                new ForwardingAdListener() {

                    @Override
                    public void onRewarded(String placementId) {
                        // The hint is collected only on the reward callback, not on display or
                        // close.
                        collectHint(planId);
                        PbnAnalyze.DailyHintsScreen.logClick(planId, "video");
                        PbnAnalyze.RewardedAds.logGetReward("dailyhints");
                    }

                    @Override
                    public void onAdLoadFailed(String placement, AdErrorCode errorCode) {
                        PbnAnalyze.DailyHintsScreen.logClick(planId,"videonotready");
                    }

                    @Override
                    public void onAdDisplayed(String placementId) {
                        if (adManager != null) {
                            // Once the reward ad is on screen, dismisses whatever the controller
                            // is showing.
                            adManager.dismissAd();
                        }
                        PbnAnalyze.RewardedAds.logShowAd("dailyhints");
                    }

                    @Override
                    public void onAdClicked(String placementId) {
                        PbnAnalyze.RewardedAds.logAdEventB("dailyhints");
                    }

                    @Override
                    public void onAdClosed(String placementId) {
                        PbnAnalyze.RewardedAds.logDailyHintsClose();
                    }
                }
        );
    }

}
