/*
 * Counts reward collections toward a staged achievement: each CountEventData adds its count to
 * mCollectRewardCnt. The new total drives updateReachAchieveCnt, and a three-line summary file of
 * count, claimed stage and reach time is rewritten. initFromUserData and updateFromSrvData restore
 * this state from the file or from server properties. They set the reached stage before the claim
 * index, because setClaimedPeriod caps it.
 */
package com.minovex.data.userachieve.task;

import com.minovex.business.ads.AdState;
import com.minovex.business.ads.JsonUtils;
import com.minovex.common.util.FileUtils;
import com.minovex.data.repository.CategoryID;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.data.userachieve.AchieveEventData;
import com.minovex.data.userachieve.BaseAchieveTask;
import com.minovex.data.userachieve.datastore.AchieveFileStore;
import com.minovex.data.userachieve.datastore.AchieveJsonSerializer;
import com.minovex.data.userachieve.datastore.AchieveSummary;
import com.minovex.data.userachieve.event.CountEventData;

import java.io.File;

import org.json.JSONObject;

/**
 * 累计收集奖励成就
 */

public class WatchAdAchieve extends PeriodAchieveTask {

    int mCollectRewardCnt = 0; // 领取奖励次数

    String mReachAchieveTime = "";

    public WatchAdAchieve(String id) {
        super(id);
    }

    @Override
    public boolean onEvent(AchieveEventData eventData, AdState state) {

        // Only CountEventData carries a count; null or other events are ignored and return false.
        if (eventData == null || !(eventData instanceof CountEventData)) {
            return false;
        }

        if (isAchieveFinish()) {
            return false;
        }

        // One event can add several at once; e.g. a total of 3 plus a count of 2 becomes 5 and may
        // cross more than one threshold.
        int count = ((CountEventData) eventData).count;

        boolean stateChanged = false;
        if (state != null) {
            state.enabled = true;
        }
        // Returns true only when the reached stage changes, yet the summary is saved on every
        // counted event.
        boolean phaseFinish = updateReachAchieveCnt(updateWatchCnt(count));
        if (phaseFinish) {
            stateChanged = true;
            // Updated only on a stage change, so it keeps the time of the latest stage reached.
            mReachAchieveTime = "" + UserTimestamp.formatTime(0L);
        }
        saveWatchAdEventData();
        return stateChanged;
    }

    @Override
    public void initFromUserData() {
        File file = AchieveFileStore.getContextFile(getId(), "summary", false);
        AchieveSummary summary = new AchieveSummary();
        summary.load(file);

        mCollectRewardCnt = summary.getIntAt(0, 0);
        mReachAchieveTime = summary.getStringAt(2, "");

        // Stage first, then claim index, since setClaimedPeriod caps the claim at the highest
        // reached stage.
        updateReachAchieveCnt(mCollectRewardCnt);
        setClaimedPeriod(summary.getIntAt(1, -1));
    }

    private int updateWatchCnt(int count) {
        mCollectRewardCnt += count;
        return mCollectRewardCnt;
    }

    private void saveWatchAdEventData() {
        File file = AchieveFileStore.getContextFile(getId(), "summary", true);
        // Without a file, the update stays in memory only.
        if (file == null) {
            return;
        }
        String info = makeSummaryInfo();
        FileUtils.writeFile(file.getAbsolutePath(), info, false);
    }

    /**
     * Summary 信息
     */
    private String makeSummaryInfo() {
        return mCollectRewardCnt + "\n" + getCurClaimedPeriod() + "\n" + mReachAchieveTime;
    }

    @Override
    protected void onClaimed(int period) {
        // Persists the claim index right after doClaim advances it.
        saveWatchAdEventData();
    }

    @Override
    public AchieveJsonSerializer.JsonDataBuilder toSerialDatas(boolean claimed) {
        AchieveJsonSerializer.JsonDataBuilder builder = new AchieveJsonSerializer.JsonDataBuilder();
        // Only the collection count is sent; the claimed flag is not used.
        builder.addInt("finish_cnt", mCollectRewardCnt);
        return builder;
    }

    @Override
    public boolean updateFromSrvData(JSONObject properties, BaseAchieveTask achieveTask) {
        // claim_period is read from the top level and finish_cnt from the nested data object; a
        // missing data object rejects the update.
        int claimIndex = JsonUtils.getIntOrDefault(properties, "claim_period", -1);
        JSONObject data = properties.optJSONObject("data");
        if (data == null) {
            return false;
        }
        int finishCnt = JsonUtils.getIntOrDefault(data, "finish_cnt", 0);
        // The local state is replaced only when AchieveJsonSerializer.exceedsFinished accepts the
        // server count, and the result is then saved to the summary file.
        if (!AchieveJsonSerializer.exceedsFinished(finishCnt, achieveTask)) {
            return false;
        }
        mCollectRewardCnt = finishCnt;
        updateReachAchieveCnt(mCollectRewardCnt);
        setClaimedPeriod(claimIndex);

        saveWatchAdEventData();
        return true;
    }

    @Override
    public String getHintCategory() {
        return CategoryID.News();
    }
}
