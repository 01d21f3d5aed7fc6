/*
 * Tracks an achievement split into ordered stages, each with a required count and a reward, loaded
 * by parseDetail from the "periods" and "rewards" lists. Subclasses feed a running total into
 * updateReachAchieveCnt, which sets mCurPeriodIndex to the number of leading stages whose
 * threshold is met. mCurClaimedPeriod holds the last stage paid out and advances one stage per
 * doClaim. Claimable ranges, progress, ids and descriptions are all derived from these two
 * indexes. Subclasses must call updateReachAchieveCnt before setClaimedPeriod, because
 * setClaimedPeriod caps the claim index by the reached stage.
 */
package com.minovex.data.userachieve.task;

import androidx.annotation.Nullable;

import com.minovex.business.ads.AdCounter;
import com.minovex.business.ads.JsonUtils;
import com.minovex.data.userachieve.BaseAchieveTask;
import com.minovex.data.userachieve.IPeriodAchieveTask;
import com.minovex.data.userachieve.datastore.AchieveFileStore;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 拥有不同完成阶段的成就
 */
public abstract class PeriodAchieveTask extends BaseAchieveTask implements IPeriodAchieveTask {

    /**
     * 当前完成阶段(从0开始)
     */
    private int mCurPeriodIndex = 0;

    /**
     * Parallel lists indexed by stage; setPeriodInfo grows or updates both together, so they keep
     * the same length.
     */
    ArrayList<Integer> mPeriodNeedsCnt = new ArrayList<>(); // 各阶段所需成就次数
    ArrayList<Integer> mPeriodRewards = new ArrayList<>();  // 各阶段奖励

    /**
     * 最后一次领取提示时的阶段
     */
    int mCurClaimedPeriod = - 1;

    /**
     * Latest total given to updateReachAchieveCnt; getProgress, getTotalFinish and
     * getRealProgressInfo clamp it at zero before showing it.
     */
    int mFinishCnt = 0;

    public PeriodAchieveTask(String id) {
        super(id);
    }

    /**
     * Maps a PeriodType to a stage index without clamping. Current is the clamped current stage
     * and Reached is the highest met stage (-1 if none). ToBeClaim is the first unclaimed
     * claimable stage (-1 when nothing can be claimed) and Claimed is the last claimed stage.
     * Callers clamp the result as they need.
     */
    private int getPeriodIndexByPeriodType(PeriodType type) {
        int periodIndex;
        if (type == PeriodType.Current) {
            periodIndex = getCurrentPeriod();
        } else if (type == PeriodType.Reached) {
            periodIndex = getReachedPeriod();
        } else if (type == PeriodType.ToBeClaim) {
            AdCounter counter = new AdCounter();
            getCanClaimPeriods(counter, null);
            periodIndex = counter.count;
        } else if(type == PeriodType.Claimed) {
            periodIndex = mCurClaimedPeriod;
        } else {
            periodIndex = -1;
        }
        return periodIndex;
    }

    @Override
    public String getPeriodAchievementIdByType(PeriodType type) {
        int periodIndex = getPeriodIndexByPeriodType(type);
        // Out-of-range indexes, such as -1 when nothing is reached, are clamped to the first or
        // last stage, so an id is formatted whenever any stages exist.
        if (periodIndex < 0) {
            periodIndex = 0;
        } else if (periodIndex >= getTotalPeriod()) {
            periodIndex = getTotalPeriod() - 1;
        }
        return getPeriodAchievementId(periodIndex);
    }

    public String getPeriodAchievementId(int periodIndex) {
        if (periodIndex < 0 || periodIndex >= getTotalPeriod()) {
            return "";
        }
        // The base class's id serves as a format pattern filled with this stage's required count;
        // super is needed because this class overrides getAchievementId to return an empty string.
        return String.format(super.getAchievementId(), getPeriodNeedCnt(periodIndex));
    }

    @Override
    public String getDescribeByType(PeriodType type) {
        return getDescribeByPeriod(getPeriodIndexByPeriodType(type));
    }

    @Override
    public String getDescribeByPeriod(int periodIndex) {
        // Same clamping as for ids; with no stages the index becomes -1 and getPeriodNeedCnt
        // supplies 0.
        if (periodIndex < 0) {
            periodIndex = 0;
        } else if (periodIndex >= getTotalPeriod()) {
            periodIndex = getTotalPeriod() - 1;
        }
        return String.format(super.getDescribe(), getPeriodNeedCnt(periodIndex));
    }

    @Override
    public int getCurrentPeriodNeedCnt() {
        int currentPeriod = getCurrentPeriod();

        Integer cnt = getPeriodNeedCnt(currentPeriod);
        return cnt == null ? 0 : cnt;
    }

    @Override
    public boolean isClaimed() {
        // Claims are sequential, so this turns true once mCurClaimedPeriod reaches the clamped
        // current stage.
        return isPeriodClaimed(getCurrentPeriod());
    }

    @Override
    public int getCurrentPeriod() {
        // mCurPeriodIndex equals the stage count once every threshold is met, so it is capped at
        // the last stage; e.g. with 3 stages an index of 3 gives 2. With no stages the result is
        // -1.
        if (mCurPeriodIndex < 0) {
            return 0;
        }
        return Math.min(mCurPeriodIndex, getTotalPeriod() - 1);
    }

    @Override
    public int getReachedPeriod() {
        // mCurPeriodIndex counts met stages, so minus one is the highest met stage, or -1 when
        // none is met.
        return mCurPeriodIndex - 1;

    }

    @Override
    public boolean isPeriodClaimed(int period) {
        // Stages are claimed in order, so every stage up to mCurClaimedPeriod counts as claimed.
        return (period >= 0) && (period <= mCurClaimedPeriod);
    }

    @Override
    public boolean canPeriodClaim(int period) {
        if (period < 0) {
            return false;
        }
        AdCounter lastClaimCounter = new AdCounter();
        AdCounter canClaimCounter = new AdCounter();
        // When nothing is claimable both counters are -1, so any non-negative period fails the
        // upper bound.
        getCanClaimPeriods(lastClaimCounter, canClaimCounter);
        return (period >= lastClaimCounter.count) && (period <= canClaimCounter.count);
    }

    /**
     * Writes the first unclaimed stage and the highest reached stage into the optional counters
     * and returns how many stages lie between them inclusive; e.g. claimed 0 and mCurPeriodIndex 3
     * give 1 and 2 and return 2. When canClaim is false, both counters get -1 and 0 is returned.
     */
    @Override
    public int getCanClaimPeriods(@Nullable AdCounter lastClaimCounter, @Nullable AdCounter canClaimCounter) {
        if (!canClaim()) {
            if(lastClaimCounter != null) {
                lastClaimCounter.count = -1;
            }
            if(canClaimCounter != null) {
                canClaimCounter.count = -1;
            }
            return 0;
        }

        int lastClaim = mCurClaimedPeriod + 1;
        int canClaim = mCurPeriodIndex - 1;
        if (lastClaimCounter != null) {
            lastClaimCounter.count = lastClaim;
        }
        if (canClaimCounter != null) {
            canClaimCounter.count = canClaim;
        }
        if (lastClaim == -1 || canClaim == -1) {
            return 0;
        }
        return canClaim - lastClaim + 1;
    }

    /**
     * Returns the first stage whose threshold exceeds the count, i.e. how many leading stages are
     * met; thresholds 5,10,20 give 1 for a count of 7 and 3 for a count of 25.
     */
    private int getPeriodByFinishCount(int finishCnt) {
        int len = mPeriodNeedsCnt.size();
        for (int i=0; i < len; i++) {
            if (finishCnt < mPeriodNeedsCnt.get(i)) {
                return i;
            }
        }
        return len;
    }

    /**
     * 所有阶段成就已达到
     */
    @Override
    public boolean isAchieveFinish() {
        // Finished when the last stage is claimed or the count meets the last threshold; the
        // mFinishCnt > 0 check keeps a zero count from matching a zero threshold. With no stages
        // lastPeriod is -1, so the default claim index -1 already counts as finished.
        int lastPeriod = getTotalPeriod() - 1;
        return mCurClaimedPeriod >= lastPeriod || (mFinishCnt > 0 && mFinishCnt >= getPeriodNeedCnt(lastPeriod));
    }

    /**
     * 更新成就完成次数
     * @return true -- 完成阶段发生变化
     */
    protected boolean updateReachAchieveCnt(int cnt) {
        mFinishCnt = cnt;

        // The returned flag lets subclasses react only when the number of met stages changes.
        int oldPeriod = mCurPeriodIndex;
        mCurPeriodIndex = getPeriodByFinishCount(cnt);
        return mCurPeriodIndex != oldPeriod;
    }

    @Override
    public int getTotalPeriod() {
        return mPeriodNeedsCnt.size();
    }

    @Override
    public int getCurClaimedPeriod() {
        return mCurClaimedPeriod;
    }

    protected void setClaimedPeriod(int period) {
        // Caps the claim index at the highest reached stage, so it must follow
        // updateReachAchieveCnt; e.g. with mCurPeriodIndex 2, a stored claim of 5 becomes 1.
        if (period >= mCurPeriodIndex) {
            mCurClaimedPeriod = mCurPeriodIndex - 1;
        } else {
            mCurClaimedPeriod = period;
        }
    }

    /**
     * 设置或添加一个阶段
     */
    protected void setPeriodInfo(int i, int needValue, int reward) {
        // An index equal to the size appends a stage and larger indexes are ignored, so stages
        // must be added in order, as parseDetail does.
        if (i >= mPeriodNeedsCnt.size()) {
            if (i == mPeriodNeedsCnt.size()) {
                mPeriodNeedsCnt.add(needValue);
                mPeriodRewards.add(reward);
            }
            return;
        }
        mPeriodNeedsCnt.set(i, needValue);
        mPeriodRewards.set(i, reward);
    }

    @Override
    public int getRewardHintCnt() {
        return getPeriodReward(getCurrentPeriod());
    }

    @Override
    public int getPeriodReward(int period) {
        if(period < 0 || period >= mPeriodRewards.size()) {
            return 0;
        }
        return mPeriodRewards.get(period);
    }

    @Override
    public int getPeriodNeedCnt(int period) {
        if(period < 0 || period >= mPeriodNeedsCnt.size()) {
            return 0;
        }
        return mPeriodNeedsCnt.get(period);
    }

    @Override
    public void doClaim() {
        // Advances exactly one stage per call without consulting canClaim; onClaimed then receives
        // the new claim index.
        mCurClaimedPeriod ++;
        onClaimed(mCurClaimedPeriod);
    }

    /**
     * 成就领取
     */
    protected void onClaimed(int period) {
        // for override
    }

    /**
     * Pays the reward of the next unclaimed stage only when that stage has been reached, otherwise
     * 0.
     */
    @Override
    protected int getClaimRewardCnt() {
        // 有一个阶段可以领取
        if (mCurClaimedPeriod + 1 < mCurPeriodIndex) {
            return getPeriodReward(mCurClaimedPeriod + 1);
        }
        return 0;
    }

    @Override
    public boolean canClaim(){
        // Claimable when the first unclaimed stage is at or below the highest reached stage.
        return (mCurClaimedPeriod < mCurPeriodIndex - 1) || (mCurClaimedPeriod > getTotalPeriod() - 1);
    }

    @Override
    protected boolean parseDetail(JSONObject json) {
        // Both entries are comma-separated lists of equal length, e.g. periods "5,10,20" with
        // rewards "1,2,3". A missing or empty entry, or a length mismatch, rejects the detail.
        String periodStr = JsonUtils.getStringOrDefault(json, "periods", "");
        if (periodStr.equals("")) {
            return false;
        }

        String rewardStr = JsonUtils.getStringOrDefault(json, "rewards", "");
        if (rewardStr.equals("")) {
            return false;
        }

        String[] periodArr = periodStr.split(",");
        String[] rewardArr = rewardStr.split(",");
        int len = periodArr.length;
        if(len != rewardArr.length) {
            return false;
        }
        for (int i = 0; i < len; ++ i) {
            // Entries that do not parse fall back to 0. Existing stages are overwritten by index,
            // and the lists are not cleared first.
            int period = AchieveFileStore.parseIntOrDefault(periodArr[i], 0);
            int reward = AchieveFileStore.parseIntOrDefault(rewardArr[i], 0);
            setPeriodInfo(i, period, reward);
        }

        return true;
    }

    @Override
    public void getProgress(AdCounter progressCnt, AdCounter progressMaxCnt) {
        // Once finished, the shown count is pinned to the last threshold; otherwise it is the
        // count clamped at zero.
        int curCnt = isAchieveFinish() ? getPeriodNeedCnt(getTotalPeriod() - 1) : Math.max(mFinishCnt, 0);

        AdCounter counter = new AdCounter();
        int maxCnt;
        // With nothing claimable, the target is the next unmet stage's threshold, or the last
        // threshold once every stage is claimed; an index past the last stage makes
        // getPeriodNeedCnt return 0.
        if (getCanClaimPeriods(counter, null) == 0) {

            int lastPeriod = getTotalPeriod() - 1;
            if (mCurClaimedPeriod < lastPeriod) {
                maxCnt = getPeriodNeedCnt(Math.max(mCurPeriodIndex, 0));
            } else {
                // 全部阶段已领取
                maxCnt = getPeriodNeedCnt(lastPeriod);
            }
        } else {
            // With something claimable, the target is the first unclaimed stage. E.g. thresholds
            // 5,10,20, a count of 12 and claimed 0 give a target of 10, so the count can exceed
            // its target until claimed.
            maxCnt = getPeriodNeedCnt(counter.count);
        }
        if (progressCnt != null) {
            progressCnt.count = curCnt;
        }
        if(progressMaxCnt != null) {
            progressMaxCnt.count = maxCnt;
        }
    }

    @Override
    public int getTotalFinish() {
        return Math.max(mFinishCnt, 0);
    }

    private String getRealProgressInfo() {
        int curCnt = Math.max(mFinishCnt, 0);
        // Max is kept at least 1 to avoid a zero denominator, and the count is capped at it; e.g.
        // a count of 25 against a need of 20 prints 20/20.
        int maxCnt = Math.max(getCurrentPeriodNeedCnt(), 1);
        if (curCnt > maxCnt) {
            curCnt = maxCnt;
        }

        return curCnt + "/" + maxCnt;
    }

    @Override
    public String dumpInfo() {
        return super.dumpInfo() + "\n阶段数: " + getTotalPeriod() + ", 当前: " + getCurrentPeriod() + "\n实际进度: " + getRealProgressInfo() + "\n已领取阶段: " + getCurClaimedPeriod();
    }

    @Override
    public String getAchievementId() {
        // Empty so the raw base pattern is not exposed; per-stage ids come from
        // getPeriodAchievementId.
        return "";
    }

    @Override
    public String getDescribe() {
        return "";
    }
}
