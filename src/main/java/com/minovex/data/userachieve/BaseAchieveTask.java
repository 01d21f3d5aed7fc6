/*
 * Abstract base for achievement tasks, built from JSON config entries and claimed for hint
 * rewards. parseFromJson validates an entry, picks a concrete subclass from its event (and, for
 * COLORED, its type), fills the shared fields and then hands the JSON to the subclass's
 * parseDetail. claim guards on canClaim, removes the task's id from AchieveManager, grants the
 * hint reward, lets the subclass record the claim through doClaim, and then notifies the manager.
 * Subclasses supply progress, claim state, event handling and serialization.
 */
package com.minovex.data.userachieve;

import android.text.TextUtils;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.business.ads.AdCounter;
import com.minovex.business.ads.AdState;
import com.minovex.business.ads.JsonUtils;
import com.minovex.business.pay.TipCountManager;
import com.minovex.data.userachieve.datastore.AchieveJsonSerializer;
import com.minovex.data.userachieve.datastore.ColoredAchieveData;
import com.minovex.data.userachieve.datastore.ResourceHelper;
import com.minovex.data.userachieve.task.ColoredAchieve;
import com.minovex.data.userachieve.task.ColoredPeriodAchieve;
import com.minovex.data.userachieve.task.DailyActAchieve;
import com.minovex.data.userachieve.task.ShareAchieve;
import com.minovex.data.userachieve.task.WatchAdAchieve;

import org.json.JSONObject;

public abstract class BaseAchieveTask implements IAchieveTask {

    @AchieveTaskType.AchieveTaskTypeDef
    int mType = AchieveTaskType.DEFAULT;
    String id = "";
    String mAchievementId = "";
    String mName = "";
    String mStrDescribe = "";
    AchieveEventData.AchieveEvent mEvent = AchieveEventData.AchieveEvent.NONE;
    int mHonorsImgId = 0;
    int mLockImgId = 0;
    /**
     * Stays -1 until parsed; parseFromJson stores 0 instead when the "unique" key is missing.
     */
    @ColoredAchieveData.UniqueType
    int mUniqueType = -1;
    int mOrder = 0;

    /**
     * Only the id is set here; every other field keeps its default until parseFromJson overwrites
     * it.
     */
    public BaseAchieveTask(String _id){
        id = _id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getAchievementId() {
        return mAchievementId;
    }

    @Override
    public String getName() {
        // TextUtils.isEmpty is true for both null and "", so a task with no name shows its
        // description as its name.
        if(TextUtils.isEmpty(mName)){
            return getDescribe();
        }
        return mName;
    }

    @Override
    public String getDescribe() {
        return mStrDescribe;
    }

    @Override
    @AchieveTaskType.AchieveTaskTypeDef
    public int getType() {
        return mType;
    }

    @ColoredAchieveData.UniqueType
    public int getUniqueType(){
        return mUniqueType;
    }

    public int getOrder() {
        return mOrder;
    }

    @Override
    public AchieveEventData.AchieveEvent getEvent() {
        return mEvent;
    }

    /**
     * Returns null for any rejected entry: missing id or achievement_id, a type other than NORMAL
     * or PERIOD, an event parsed as NONE, an event with no matching subclass, or a parseDetail
     * failure.
     */
    public static BaseAchieveTask parseFromJson(JSONObject jsonObject) {
        String id = JsonUtils.getStringOrDefault(jsonObject, "id", "");
        if (TextUtils.isEmpty(id)) {
            return null;
        }

        String strAchievementId = JsonUtils.getStringOrDefault(jsonObject, "achievement_id", "");
        if (TextUtils.isEmpty(strAchievementId)) {
            return null;
        }

        int type = JsonUtils.getIntOrDefault(jsonObject, "type", AchieveTaskType.DEFAULT);
        if(type != AchieveTaskType.NORMAL && type != AchieveTaskType.PERIOD){
            return null;
        }

        String strEvent = JsonUtils.getStringOrDefault(jsonObject, "event", "");
        AchieveEventData.AchieveEvent event = AchieveEventData.parseEvent(strEvent);
        if(event == AchieveEventData.AchieveEvent.NONE){
            return null;
        }

        BaseAchieveTask task = null;
        // Only COLORED splits on type, so COLORED with type 2 builds ColoredPeriodAchieve, while
        // DAILY_ACTIVE with type 1 or 2 both build DailyActAchieve.
        if (event == AchieveEventData.AchieveEvent.COLORED) {
            if (type == AchieveTaskType.NORMAL) {
                task = new ColoredAchieve(id);
            } else if (type == AchieveTaskType.PERIOD) {
                task = new ColoredPeriodAchieve(id);
            }
        } else if (event == AchieveEventData.AchieveEvent.DAILY_ACTIVE) {
            task = new DailyActAchieve(id);
        } else if (event == AchieveEventData.AchieveEvent.WATCHAD) {
            task = new WatchAdAchieve(id);
        } else if (event == AchieveEventData.AchieveEvent.SHARE) {
            task = new ShareAchieve(id);
        }

        // Reached when the event passed the NONE check but matched none of the branches above.
        if (task == null) {
            return null;
        }

        String name = JsonUtils.getStringOrDefault(jsonObject, "name", "");
        // Name, description and both image keys are resolved through ResourceHelper with the
        // application context before they are stored.
        String parsedName = ResourceHelper.resolveStringRef(PbnApplicationLike.getInstance().getApplicationContext(), name);
        String describe = JsonUtils.getStringOrDefault(jsonObject, "describe", "");
        String parsedDescribe = ResourceHelper.resolveStringRef(PbnApplicationLike.getInstance().getApplicationContext(), describe);
        String honorsImg = JsonUtils.getStringOrDefault(jsonObject, "honors_img", "");
        int honorsImgId = ResourceHelper.resolveDrawableRef(PbnApplicationLike.getInstance().getApplicationContext(), honorsImg);
        String lockImg = JsonUtils.getStringOrDefault(jsonObject, "lock_img", "");
        int lockImgId = ResourceHelper.resolveDrawableRef(PbnApplicationLike.getInstance().getApplicationContext(), lockImg);
        int uniqueType = JsonUtils.getIntOrDefault(jsonObject, "unique", 0);

        // Shared fields are assigned before parseDetail runs, so a subclass can read them while
        // parsing its own details.
        task.id = id;
        task.mAchievementId = strAchievementId;
        task.mType = type;
        task.mName = parsedName;
        task.mStrDescribe = parsedDescribe;
        task.mHonorsImgId = honorsImgId;
        task.mLockImgId = lockImgId;
        task.mUniqueType = uniqueType;
        task.mEvent = event;

        // A detail parse failure is logged with the id and event name, and the whole task is
        // dropped.
        if(!task.parseDetail(jsonObject)){
            Logger.error("[achieve]", "task parse error, id = " + id+", event = "+AchieveEventData.getEventName(event));
            return null;
        }

        return task;
    }

    protected void onInit(){

    }

    protected abstract boolean parseDetail(JSONObject jsonObject);

    public abstract boolean onEvent(AchieveEventData data, AdState pbnLocalImage);

    @Override
    public abstract boolean isClaimed();

    @Override
    public abstract boolean canClaim();

    /**
     * Does nothing unless canClaim is true; otherwise it runs removal, reward, doClaim and the
     * notification in that order.
     */
    @Override
    public void claim() {
        if (!canClaim()) {
            return;
        }

        AchieveManager.getInstance().removeAchieveId(getEvent(), getId());

        // The reward count is read before doClaim runs, while dumpInfo and notifyProgressChanged
        // come after it, so the log and listeners see the state left by doClaim.
        int getHintCnt = getClaimRewardCnt();
        reward(getHintCnt);
        Logger.debug("[achieve]", "claim "+getId()+", reward "+getHintCnt+" hints");

        doClaim();
        Logger.debug("[achieve]", this.dumpInfo());
        AchieveManager.getInstance().notifyProgressChanged(this, true);
    }

    /**
     * Subclass hook that records the claim; claim calls it after the hints have already been
     * granted.
     */
    public abstract void doClaim();

    @Override
    public int getHonorsImage() {
        return mHonorsImgId;
    }

    @Override
    public int getLockImage() {
        return mLockImgId;
    }


    /**
     * The amount claim actually grants; unlike getRewardHintCnt, which the base returns as 0, it
     * is abstract.
     */
    protected abstract int getClaimRewardCnt();
    @Override
    public int getRewardHintCnt(){
        return 0;
    }

    @Override
    public String getReachAchieveTime(){
        return "";
    }

    protected void reward(int count) {
        // Counts of zero or below are skipped, so they neither log the GetHints event nor add
        // tips.
        if (count > 0) {
            PbnAnalyze.GetHints.logEvent(count);
            TipCountManager.addTips(count);
        }
    }


    /**
     * Builds multi-line debug text, filling two fresh AdCounters through getProgress; for example,
     * progress 3 of 10 prints as "3/10", and the hint count appears only when canClaim is true.
     */
    public String dumpInfo(){

        AdCounter process = new AdCounter();
        AdCounter total = new AdCounter();
        getProgress(process, total);
        return "id: "+getId()+", type: "+getType()+", event: "+ AchieveEventData.getEventName(getEvent())
                +"\nname: "+getName()
                +"\n可领取: "+(canClaim()?"[是("+getClaimRewardCnt()+" hints)]":"[否]") +" 已领取: "+(isClaimed()?"[是]":"[否]")
                +"\n达成时间: "+getReachAchieveTime()
                +"\n显示进度: "+process.count+"/"+total.count
                ;
    }

    /**
     * Serialization and sync hooks: the boolean chooses whether progress data goes into the
     * builder, and updateFromSrvData merges server JSON using a source task.
     */
    public abstract AchieveJsonSerializer.JsonDataBuilder toSerialDatas(boolean includeProgData);
    public abstract boolean updateFromSrvData(JSONObject jsonObject, BaseAchieveTask srcTask);
    public abstract void initFromUserData();
}
