/*
 * Counts shares toward a staged achievement: each event adds one to mShareCnt, feeds the total to
 * updateReachAchieveCnt and rewrites a three-line summary file of count, claimed stage and reach
 * time. initFromUserData reads that file back, and updateFromSrvData replaces the state from
 * server properties. Both recompute the reached stage before applying the claim index.
 */
package com.minovex.data.userachieve.task;

import com.minovex.business.ads.AdState;
import com.minovex.business.ads.JsonUtils;
import com.minovex.common.util.FileUtils;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.data.userachieve.AchieveEventData;
import com.minovex.data.userachieve.BaseAchieveTask;
import com.minovex.data.userachieve.datastore.AchieveFileStore;
import com.minovex.data.userachieve.datastore.AchieveJsonSerializer;
import com.minovex.data.userachieve.datastore.AchieveSummary;

import java.io.File;

import org.json.JSONObject;

/**
 * 累计分享成就
 */
public class ShareAchieve extends PeriodAchieveTask {


    int mShareCnt = 0;           // 累计分享次数
    /**
     * Time text recorded whenever the reached stage changes; stored as the third summary line.
     */
    String mReachAchieveTime = "";

    public ShareAchieve(String id) {
        super(id);
    }

    @Override
    public boolean onEvent(AchieveEventData eventData, AdState state) {
        // Once finished, no more shares are counted. The event data is never read, so each call
        // counts as exactly one share.
        if(isAchieveFinish()) {
            return false;
        }
        boolean stateChanged = false;
        if(state != null) {
            state.enabled = true;
        }
        // The stage-change flag becomes the return value, while the summary is saved on every
        // counted event.
        boolean phaseFinish = updateReachAchieveCnt(updateShareCnt(1));
        if(phaseFinish) {
            stateChanged = true;
            mReachAchieveTime = "" + UserTimestamp.formatTime(0L);
        }
        saveShareEventData();
        return stateChanged;
    }

    @Override
    public void initFromUserData() {
        File file = AchieveFileStore.getContextFile(getId(), "summary", false);
        AchieveSummary summary = new AchieveSummary();
        summary.load(file);
        mShareCnt = summary.getIntAt(0, 0);
        mReachAchieveTime = summary.getStringAt(2, "");

        // Reached stage first, because setClaimedPeriod caps the claim index by it.
        updateReachAchieveCnt(mShareCnt);
        setClaimedPeriod(summary.getIntAt(1, -1));
    }


    private int updateShareCnt(int addCnt) {
        mShareCnt += addCnt;
        return mShareCnt;
    }

    private void saveShareEventData() {
        File file = AchieveFileStore.getContextFile(getId(), "summary", true);
        // Without a file, the update stays in memory only.
        if (file == null) {
            return;
        }
        String info = makeSummaryInfo();
        FileUtils.writeFile(file.getAbsolutePath(), info, false);
    }

    private String makeSummaryInfo() {
        return mShareCnt + "\n" + getCurClaimedPeriod() + "\n" + mReachAchieveTime;
    }

    @Override
    protected void onClaimed(int period) {
        // Persists the claim index right after doClaim advances it.
        saveShareEventData();
    }

    @Override
    public AchieveJsonSerializer.JsonDataBuilder toSerialDatas(boolean claimed) {
        AchieveJsonSerializer.JsonDataBuilder jsonDataBuilder = new AchieveJsonSerializer.JsonDataBuilder();
        // Only the count is sent; the claimed flag is not used.
        jsonDataBuilder.addInt("finish_cnt", mShareCnt);
        return jsonDataBuilder;
    }

    @Override
    public boolean updateFromSrvData(JSONObject properties, BaseAchieveTask achieveTask) {
        // claim_period comes from the top level and finish_cnt from the nested data object. The
        // state is replaced only when AchieveJsonSerializer.exceedsFinished accepts the server
        // count.
        int claimIndex = JsonUtils.getIntOrDefault(properties, "claim_period", -1);
        JSONObject data = properties.optJSONObject("data");
        if (data == null) {
            return false;
        }
        int finishCnt = JsonUtils.getIntOrDefault(data, "finish_cnt", 0);
        if (!AchieveJsonSerializer.exceedsFinished(finishCnt, achieveTask)) {
            return false;
        }
        mShareCnt = finishCnt;
        updateReachAchieveCnt(mShareCnt);
        setClaimedPeriod(claimIndex);

        saveShareEventData();
        return true;
    }

    @Override
    public String getHintCategory() {
        return null;
    }
}
