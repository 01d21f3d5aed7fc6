/*
 * Base for achievements that are completed and claimed once. Detail JSON supplies a need count and
 * a reward, subclasses report running totals through updateReachAchieveCnt, and a single flag
 * records the claim. doClaim sets that flag and then calls onClaimed so subclasses can persist it.
 */
package com.minovex.data.userachieve.task;

import com.minovex.business.ads.AdCounter;
import com.minovex.business.ads.JsonUtils;
import com.minovex.data.userachieve.BaseAchieveTask;
import com.minovex.data.userachieve.datastore.AchieveFileStore;

import org.json.JSONObject;

public abstract class OnceTimeAchieveTask extends BaseAchieveTask {

    protected int mReward = 0;
    protected int mNeedCnt = 0;
    boolean mHasClaimed = false;
    int mFinishCnt = 0;

    public OnceTimeAchieveTask(String id) {
        super(id);
    }

    @Override
    public boolean isClaimed() {
        return mHasClaimed;
    }

    @Override
    public boolean canClaim() {
        return !mHasClaimed && mFinishCnt >= mNeedCnt;
    }

    protected boolean updateReachAchieveCnt(int cnt) {
        int old = mFinishCnt;
        mFinishCnt = cnt;
        // True only on the upward crossing: with a need of 3, 2→3 is true and 3→4 is false; a
        // fresh object loading 5 (old 0) is true, and a need of 0 never reports true.
        return (old < mNeedCnt) && (cnt >= mNeedCnt);
    }

    @Override
    public void doClaim() {
        mHasClaimed = true;
        onClaimed();
    }

    protected void onClaimed() {
    }

    @Override
    protected int getClaimRewardCnt() {
        return getRewardHintCnt();
    }

    protected void setClaimed(boolean value) {
        mHasClaimed = value;
    }

    @Override
    protected boolean parseDetail(JSONObject detailjson) {
        String str_rewards = JsonUtils.getStringOrDefault(detailjson, "rewards", "");
        if (str_rewards.equals("")) {
            return false;
        }
        String str_periods = JsonUtils.getStringOrDefault(detailjson, "periods", "");
        if (str_periods.equals("")) {
            return false;
        }
        // "periods" holds the target count and "rewards" the reward; both must be non-empty, and
        // text that does not parse falls back to 0.
        mNeedCnt = AchieveFileStore.parseIntOrDefault(str_periods, 0);
        mReward = AchieveFileStore.parseIntOrDefault(str_rewards, 0);
        return true;
    }

    @Override
    public int getRewardHintCnt() {
        return getReward();
    }

    protected int getReward() {
        return mReward;
    }

    protected int getNeedCnt() {
        return mNeedCnt;
    }

    @Override
    public void getProgress(AdCounter out_curcnt, AdCounter out_totalcnt) {
        int finishCnt = mFinishCnt;
        int needCnt = mNeedCnt;
        // Clamped for display: finish 7 with need 5 shows 5/5, and a need of 0 shows as 1.
        if (finishCnt < 0) {
            finishCnt = 0;
        }
        if (needCnt <= 0) {
            needCnt = 1;
        }
        if (finishCnt > needCnt) {
            finishCnt = needCnt;
        }
        if (out_curcnt != null) {
            out_curcnt.count = finishCnt;
        }
        if (out_totalcnt != null) {
            out_totalcnt.count = needCnt;
        }
    }

    @Override
    public int getTotalFinish() {
        int finishCnt = mFinishCnt;
        if (finishCnt < 0) {
            finishCnt = 0;
        }
        return finishCnt;
    }

    @Override
    public boolean isAchieveFinish() {
        // Requiring mFinishCnt > 0 keeps a task with a need of 0 from counting as finished before
        // any progress.
        return mHasClaimed || (mFinishCnt > 0 && mFinishCnt >= mNeedCnt);
    }
}
