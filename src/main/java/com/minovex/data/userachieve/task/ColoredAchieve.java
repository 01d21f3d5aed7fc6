/*
 * Tracks a one-time achievement whose progress is a count of colored items from ColoredEventData.
 * It keeps the count, claim period, reach time and saved details in one ColoredAchieveData and
 * mirrors the count and claimed flag into the OnceTimeAchieveTask base. parseDetail sets up the
 * filters. initFromUserData or updateFromSrvData restores progress, and onEvent advances it.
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

public class ColoredAchieve extends OnceTimeAchieveTask {
    ColoredAchieveData mColoredAchieveData;

    public ColoredAchieve(String id) {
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
        // The category id is resolved before validation; an empty id skips the check, but a
        // non-empty one that isKnownCategory rejects makes the whole detail invalid.
        categoryId = AchieveFileStore.resolveCategoryName(categoryId);
        if (!TextUtils.isEmpty(categoryId)) {
            if (!ColoredAchieveData.isKnownCategory(null, categoryId)) {
                return false;
            }
        }
        int unique = JsonUtils.getInt(detailjson, "unique");
        mColoredAchieveData.setType(unique);
        mColoredAchieveData.setBonusFilter(classify);
        mColoredAchieveData.setImageCategory(category, categoryId);
        return true;
    }

    @Override
    public boolean updateFromSrvData(JSONObject json, BaseAchieveTask detailTemplate) {
        // A one-time task has a single period, so period 0 and the base need count are passed; on
        // failure nothing in this task is changed.
        if (!mColoredAchieveData.updateFromServer(json, detailTemplate, 0, getNeedCnt()))
            return false;
        int totalCnt = mColoredAchieveData.getCount();
        // A claim period of -1 means unclaimed; any other value, including the 0 written by
        // onClaimed, restores the claimed flag.
        boolean claimed = mColoredAchieveData.getClaimPeriod() != -1;
        setClaimed(claimed);
        updateReachAchieveCnt(totalCnt);
        return true;
    }

    @Override
    public boolean onEvent(AchieveEventData baseeventdata, AdState adState) {
        if (baseeventdata == null)
            return false;
        if (!(baseeventdata instanceof ColoredEventData))
            return false;
        // Finished or claimed tasks ignore further events, so the count stops growing once the
        // target is met.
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
        // No newly collected items means the event is dropped without touching the count or saving
        // details.
        if (added == 0)
            return false;
        if (adState != null) {
            adState.enabled = true;
        }
        // updateReachAchieveCnt is true only when the target is first crossed; with a need of 5
        // and a total of 4, adding 2 gives 6 and true, and the next event is blocked above.
        boolean finished = updateReachAchieveCnt(mColoredAchieveData.addCount(added));
        if (finished) {
            mColoredAchieveData.setExtra(UserTimestamp.formatTime(0));
        }
        // Details are saved on every counted event, after the count is updated, whether or not the
        // target was reached.
        saveColoredEventData(eventdata, items);
        return finished;
    }

    @Override
    public void initFromUserData() {
        mColoredAchieveData.loadSummary();
        boolean claimed = mColoredAchieveData.getClaimPeriod() != -1;
        setClaimed(claimed);
        int cnt = mColoredAchieveData.getCount();
        updateReachAchieveCnt(cnt);
    }

    private void saveColoredEventData(ColoredEventData eventdata, List<String> items) {
        mColoredAchieveData.saveDetails(eventdata, items);
    }

    @Override
    public AchieveJsonSerializer.JsonDataBuilder toSerialDatas(boolean includeContext) {
        return mColoredAchieveData.toJsonData(includeContext);
    }

    @Override
    protected void onClaimed() {
        // Writing 0 makes getClaimPeriod differ from -1, so the saved summary restores the claimed
        // flag on the next load.
        mColoredAchieveData.setClaimPeriod(0);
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
