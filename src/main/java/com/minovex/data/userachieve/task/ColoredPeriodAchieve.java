/*
 * Tracks a periodic achievement whose progress is a count of colored items from ColoredEventData,
 * with claims recorded per period. ColoredAchieveData holds the count, claimed period, reach time
 * and per-event details, and PeriodAchieveTask receives the count and claimed period. parseDetail
 * sets the filters. initFromUserData or updateFromSrvData restores state, and onEvent adds
 * matching items.
 */
package com.minovex.data.userachieve.task;

import android.text.TextUtils;

import com.minovex.business.ads.AdState;
import com.minovex.business.ads.JsonUtils;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.data.userachieve.AchieveEventData;
import com.minovex.data.userachieve.BaseAchieveTask;
import com.minovex.data.userachieve.datastore.AchieveFileStore;
import com.minovex.data.userachieve.datastore.AchieveJsonSerializer;
import com.minovex.data.userachieve.datastore.ColoredAchieveData;
import com.minovex.data.userachieve.event.ColoredEventData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ColoredPeriodAchieve extends PeriodAchieveTask {
    /**
     * Shared holder of count, claim period and details; it is written by events, claims and loads
     * alike.
     */
    public ColoredAchieveData mColoredAchieveData;

    public ColoredPeriodAchieve(String id) {
        super(id);
        mColoredAchieveData = new ColoredAchieveData(id);
    }

    @Override
    protected boolean parseDetail(JSONObject detailjson) {
        if (!super.parseDetail(detailjson)) {
            return false;
        }
        String classify = JsonUtils.getStringOrDefault(detailjson, "classify", "");
        String category = JsonUtils.getStringOrDefault(detailjson, "category", "");
        String categoryId = JsonUtils.getStringOrDefault(detailjson, "category_id", "");
        categoryId = AchieveFileStore.resolveCategoryName(categoryId);
        if (!TextUtils.isEmpty(categoryId)) {
            if (!ColoredAchieveData.isKnownCategory(null, categoryId)) {
                return false;
            }
        }
        // The type comes from the period configuration via getUniqueType, unlike the one-time
        // variant, which reads a "unique" field.
        mColoredAchieveData.setType(getUniqueType());
        mColoredAchieveData.setBonusFilter(classify);
        mColoredAchieveData.setImageCategory(category, categoryId);
        return true;
    }

    @Override
    public boolean updateFromSrvData(JSONObject json, BaseAchieveTask detailTemplate) {
        // Server progress is matched against the last period and its need count. For example, with
        // 3 periods, lastPeriod is 2.
        int lastPeriod = getTotalPeriod() - 1;
        int needcnt = getPeriodNeedCnt(lastPeriod);
        if (!mColoredAchieveData.updateFromServer(json, detailTemplate, lastPeriod, needcnt))
            return false;
        // The count is applied before the claimed period, so period progress is in place when the
        // claim is restored.
        updateReachAchieveCnt(mColoredAchieveData.getCount());
        setClaimedPeriod(mColoredAchieveData.getClaimPeriod());
        return true;
    }

    /**
     * No extra setup; all initialisation is in the base class.
     */
    @Override
    protected void onInit() {
        super.onInit();
    }

    @Override
    public boolean onEvent(AchieveEventData baseeventdata, AdState adState) {
        if (baseeventdata == null)
            return false;
        if (!(baseeventdata instanceof ColoredEventData))
            return false;
        // Once finished, events are ignored and the count is frozen.
        if (isAchieveFinish()) {
            return false;
        }

        ColoredEventData eventdata = (ColoredEventData) baseeventdata;
        if (!mColoredAchieveData.matchesBonusFilter(eventdata.category))
            return false;

        if (!mColoredAchieveData.hasCategory(eventdata.categories))
            return false;

        ArrayList<String> items = new ArrayList<>();
        int added = mColoredAchieveData.collectColoredItems(eventdata, items);
        // Events that add no items change nothing and save nothing.
        if (added == 0)
            return false;
        if (adState != null) {
            adState.enabled = true;
        }
        // finished is whatever the base reports for the new total; only then is the reach time
        // stored for getReachAchieveTime.
        boolean finished = updateReachAchieveCnt(mColoredAchieveData.addCount(added));
        if (finished) {
            mColoredAchieveData.setExtra(UserTimestamp.formatTime(0));
        }
        // Details are saved after the count update on every counted event.
        saveColoredEventData(eventdata, items);
        return finished;
    }

    @Override
    public void initFromUserData() {
        mColoredAchieveData.loadSummary();
        int cnt = mColoredAchieveData.getCount();
        updateReachAchieveCnt(cnt);
        // The claimed period is restored from the same summary that supplied the count.
        setClaimedPeriod(mColoredAchieveData.getClaimPeriod());
    }

    private void saveColoredEventData(ColoredEventData eventdata, List<String> items) {
        mColoredAchieveData.saveDetails(eventdata, items);
    }

    @Override
    public AchieveJsonSerializer.JsonDataBuilder toSerialDatas(boolean includeContext) {
        return mColoredAchieveData.toJsonData(includeContext);
    }

    @Override
    protected void onClaimed(int period) {
        // The claimed period number itself is stored, so loading or server sync can pass it back
        // through setClaimedPeriod.
        mColoredAchieveData.setClaimPeriod(period);
        mColoredAchieveData.saveSummary();
    }

    @Override
    public String getHintCategory() {
        return mColoredAchieveData.getPrimaryItem();
    }

    @Override
    public String getReachAchieveTime() {
        return mColoredAchieveData.getExtra();
    }
}
