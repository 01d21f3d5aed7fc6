/*
 * Counts the distinct days on which activity was recorded, as a periodic achievement. Its state is
 * four fields persisted as a four-line summary file. initFromUserData loads the file and then
 * waits for a UserTimestamp update; each successful update may count a new day, save the file and
 * notify AchieveManager. updateFromSrvData overwrites local state from server JSON and re-runs
 * that day check silently.
 */
package com.minovex.data.userachieve.task;

import com.minovex.business.ads.AdState;
import com.minovex.business.ads.JsonUtils;
import com.minovex.common.util.FileUtils;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.data.userachieve.AchieveEventData;
import com.minovex.data.userachieve.AchieveManager;
import com.minovex.data.userachieve.BaseAchieveTask;
import com.minovex.data.userachieve.datastore.AchieveFileStore;
import com.minovex.data.userachieve.datastore.AchieveJsonSerializer;
import com.minovex.data.userachieve.datastore.AchieveSummary;

import java.io.File;

import org.json.JSONObject;

public class DailyActAchieve extends PeriodAchieveTask {

    /**
     * The activation count, the reach time and a 14-character last-activation time; any other
     * length of the last time is treated as no previous activation.
     */
    int mActivateCnt = 0;
    String mReachAchieveTime = "";
    String mLastActivateTime = "";

    public DailyActAchieve(String id) {
        super(id);
    }

    @Override
    public boolean onEvent(AchieveEventData baseeventdata, AdState adState) {
        // Events never advance this task; only time updates and server data do.
        return false;
    }

    @Override
    public void initFromUserData() {
        File summaryFile = AchieveFileStore.getContextFile(getId(), "summary", false);
        AchieveSummary summary = new AchieveSummary();
        summary.load(summaryFile);
        // Indexes follow the line order written by makeSummaryInfo; a missing line falls back to 0
        // count, -1 claimed period or an empty time.
        mActivateCnt = summary.getIntAt(0, 0);
        mReachAchieveTime = summary.getStringAt(2, "");
        mLastActivateTime = summary.getStringAt(3, "");
        updateReachAchieveCnt(mActivateCnt);
        int claimed_period = summary.getIntAt(1, -1);
        setClaimedPeriod(claimed_period);

        // Local loads notify listeners, unlike the server sync path, which passes false.
        fetchServerTime(true);
    }

    private void fetchServerTime(boolean bNotify) {
        UserTimestamp.addUpdateListener(new UserTimestamp.UpdateListener() {
            @Override
            public void onUpdate(boolean success, long time) {
                if (success) {
                    AdState adState = new AdState();
                    boolean statechanged = updateUseDayInfo(time, adState);
                    // With bNotify false, state is still updated and saved, but AchieveManager
                    // hears nothing.
                    if (statechanged && bNotify) {
                        AchieveManager.getInstance().onAchieveReached(DailyActAchieve.this, true);
                    }
                    if (adState.enabled && bNotify) {
                        AchieveManager.getInstance().notifyProgressChanged(DailyActAchieve.this, true);
                    }
                }
            }
        });
    }

    private boolean updateUseDayInfo(long time, AdState adState) {
        // A new day is counted when there is no valid last time, the current time does not format
        // to 14 characters, or the first eight characters differ; two times sharing those eight
        // characters add nothing.
        boolean activated = mLastActivateTime.length() != 14;
        if (!activated) {
            String strnow = UserTimestamp.formatTime(time);
            if (strnow.length() != 14) {
                activated = true;
            } else {
                if (!strnow.substring(0, 8).equals(mLastActivateTime.substring(0, 8))) {
                    activated = true;
                }
            }
        }
        if (activated) {
            mActivateCnt = mActivateCnt + 1;
        }
        boolean achievereached = updateReachAchieveCnt(mActivateCnt);
        if (achievereached) {
            mReachAchieveTime = UserTimestamp.formatTime(0);
        }
        // The last time is overwritten and saved on every update, even when no day was counted.
        mLastActivateTime = UserTimestamp.formatTime(time);
        saveSummaryInfo();
        if (adState != null) {
            // enabled reports whether a day was added, which the listener turns into a progress
            // notification.
            adState.enabled = activated;
        }
        return achievereached;
    }

    private void saveSummaryInfo() {
        File summaryFile = AchieveFileStore.getContextFile(getId(), "summary", true);
        if (summaryFile == null)
            return;
        String data = makeSummaryInfo();
        FileUtils.writeFile(summaryFile.getAbsolutePath(), data, false);
    }

    @Override
    public boolean updateFromSrvData(JSONObject json, BaseAchieveTask newAct) {
        JSONObject dataObj = json.optJSONObject("data");

        // -1 is the default when no period has been claimed.
        int claimperiod = JsonUtils.getIntOrDefault(json, "claim_period", -1);
        int finishcnt = 0;
        if (dataObj != null) {// 有达成时的详细数据
            finishcnt = JsonUtils.getIntOrDefault(dataObj, "finish_cnt", 1);
        }
        // A server record implies at least one active day: missing data, a missing finish_cnt or
        // an explicit 0 all become 1.
        if (finishcnt == 0) {
            finishcnt = 1;
        }

        // If exceedsFinished rejects the count, local state is kept and false is returned.
        if (!AchieveJsonSerializer.exceedsFinished(finishcnt, newAct)) {
            return false;
        }

        mActivateCnt = finishcnt;
        if (updateReachAchieveCnt(mActivateCnt)) {
            mReachAchieveTime = UserTimestamp.formatTime(0);
        }
        setClaimedPeriod(claimperiod);
        saveSummaryInfo();

        // Without details there is no last time to restore, so the next server time decides
        // whether today adds a day.
        if (dataObj == null) {
            fetchServerTime(false);
            return true;
        }

        String lastact_time_str = JsonUtils.getStringOrDefault(dataObj, "last_activate_time", "");
        if (lastact_time_str.length() > 0) {
            // A fractional part is cut, so "1700000000.5" becomes "1700000000"; only a 10-digit
            // seconds value is used, multiplied by 1000 into milliseconds, and other lengths leave
            // the last time and the day check untouched.
            int i = lastact_time_str.indexOf(".");
            if (i > 0) {
                lastact_time_str = lastact_time_str.substring(0, i);
            }
            try {
                if (lastact_time_str.length() == 10) {
                    long lastact_timestamp = Long.parseLong(lastact_time_str);
                    String strLastAct = UserTimestamp.formatTime(lastact_timestamp * 1000L);
                    mLastActivateTime = strLastAct;
                    saveSummaryInfo();
                    fetchServerTime(false);
                }
            } catch (Exception e) {

            }
        }

        return true;
    }

    @Override
    public AchieveJsonSerializer.JsonDataBuilder toSerialDatas(boolean includeContext) {
        AchieveJsonSerializer.JsonDataBuilder jsonbuilder = new AchieveJsonSerializer.JsonDataBuilder();
        jsonbuilder.addInt("finish_cnt", mActivateCnt);
        // This is the reverse of the server read: the 14-character time becomes milliseconds, then
        // seconds, giving the 10-digit form updateFromSrvData expects.
        if (mLastActivateTime.length() == 14) {
            long t = UserTimestamp.parseTime(mLastActivateTime, false) / 1000L;
            jsonbuilder.addString("last_activate_time", "" + t);
        } else {
            jsonbuilder.addString("last_activate_time", "");
        }
        return jsonbuilder;
    }

    @Override
    protected void onClaimed(int period) {
        // The summary includes getCurClaimedPeriod, so rewriting it persists the claim.
        saveSummaryInfo();
    }

    private String makeSummaryInfo() {
        // The line order must match the indexes read in initFromUserData.
        return "" + mActivateCnt + "\n"
                + getCurClaimedPeriod() + "\n"
                + mReachAchieveTime + "\n"
                + mLastActivateTime;
    }

    @Override
    public String getReachAchieveTime() {
        return mReachAchieveTime;
    }

    @Override
    public String getHintCategory() {
        return null;
    }
}
