/*
 * Merges a server WorkDetail snapshot into local storage on a background thread and returns the
 * merged state as a CloudSyncResult. syncData runs four steps in order and publishes STAGE_START
 * before the first and one stage value after each. The steps are: merge achievements through
 * AchieveManager; write bonus links and claimed images in one transaction and read them all back;
 * reconcile the install time, group label and paid coin count; insert the remote works that are
 * not yet stored locally. ColorImageRepository's database is shared by all steps and is
 * initialised first.
 */
package com.minovex.cloud.sync;

import android.os.AsyncTask;
import android.util.ArrayMap;

import androidx.annotation.NonNull;

import com.minovex.abtest.AbTestHelper;
import com.minovex.business.color.tips.HintGiftStore;
import com.minovex.business.daily.everydayimg.util.DailyPrefs;
import com.minovex.business.pay.TipCountManager;
import com.minovex.cloud.util.TimeUtils;
import com.minovex.common.util.ClipboardHelper;
import com.minovex.data.LocalDataModel;
import com.minovex.data.db.ColorDatabase;
import com.minovex.data.db.dao.BonusDao;
import com.minovex.data.db.dao.ImgDao;
import com.minovex.data.db.entities.BonusImgEntity;
import com.minovex.data.db.entities.BonusLinkEntity;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.db.entities.UnlockRecordEntity;
import com.minovex.data.db.entities.UserProgressCacheEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.data.userachieve.AchieveManager;
import com.minovex.library.base.GsonUtil;
import com.minovex.nobug.BuglyLogger;
import com.minovex.restful.bean.work.ClaimRecord;
import com.minovex.restful.bean.work.PaintClaim;
import com.minovex.restful.bean.work.WorkDetail;
import com.minovex.restful.bean.work.WorkItem;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class CloudSyncTask extends AsyncTask<Void, Integer, CloudSyncResult> {

    /**
     * Progress values passed to publishProgress. Each stage after STAGE_START is published when
     * its step completes, so a listener receiving STAGE_FINISH knows the result is about to be
     * returned.
     */
    public static final int STAGE_START = 0;
    public static final int STAGE_BADGES = 1;
    public static final int STAGE_BONUS = 2;
    public static final int STAGE_SETTINGS = 3;
    public static final int STAGE_FINISH = 4;


    /**
     * The server snapshot, which every step of syncData reads.
     */
    @NonNull
    private WorkDetail request;

    @Override
    protected CloudSyncResult doInBackground(Void... voids) {
        return syncData(voids);
    }

    public CloudSyncTask(@NonNull WorkDetail request) {
        this.request = request;
    }

    /**
     * The repository must be initialised before any step, because the bonus step and the works
     * step both take its database.
     */
    protected CloudSyncResult syncData(Void... voids) {
        ColorImageRepository.getInstance().init();
        CloudSyncResult result = new CloudSyncResult();
        publishProgress(STAGE_START);

        // STEP 1 同步成就数组信息
        JSONArray achievementsArray = this.request.getExtras();
        AchieveManager.getInstance().init(true);
        AchieveManager.getInstance().updateFromServer(achievementsArray);
        String localAchievements = AchieveManager.getInstance().getAllDataForServer(true);
        try {
            result.setAchievements(new JSONArray(localAchievements));
        } catch (JSONException e) {
            e.printStackTrace();
            BuglyLogger.reportError("parse badge fail", false, true);
        }

        publishProgress(STAGE_BADGES);
        // STEP 2 同步奖励列表
        PaintClaim[] bonus = this.request.getBonus();
        String[] tags = this.request.getBonusIdList();
        List<String> tagList = new LinkedList<>();
        List<ClaimRecord> unlocks = new LinkedList<>();
        ColorDatabase database = ColorImageRepository.getInstance().getDatabase();
        // tagList and unlocks are filled inside this transaction. They are converted to arrays
        // only after runInTransaction returns.
        database.runInTransaction(() -> CloudSyncTask.saveDatabaseRecords(tags, bonus, tagList, unlocks));

        String[] finalTags = new String[tagList.size()];
        result.setTags(tagList.toArray(finalTags));

        ClaimRecord[] finalUnlocks = new ClaimRecord[unlocks.size()];
        result.setUnlockRecords(unlocks.toArray(finalUnlocks));


        publishProgress(STAGE_BONUS);

        // STEP 3 同步设置项 及其他信息
        String timeZone = this.request.getGroupNumber();
        long installedTimestamp = this.request.getInstalledTimestamp();

        String abtName = AbTestHelper.getInstance().getTestName();
        long userFirstCreateTime = UserTimestamp.getFirstCreateTime();
        // The server install time is in seconds and the local first create time is in
        // milliseconds. Example: a server value of 1600000000 becomes 1600000000000 ms. If the
        // local time is 1590000000000, the server time is later, so the local data wins: timeZone
        // becomes the A/B test name and installedTimestamp becomes 1590000000. Otherwise the
        // server time replaces the local first create time.
        long installedTimestampMills = installedTimestamp * 1000L;
        // 如果本地init记录时间 有序后安装时间 更靠前 那么使用本地数据
        // 否则使用服务器数据
        if (installedTimestampMills > userFirstCreateTime) {
            timeZone = abtName;
            installedTimestamp = userFirstCreateTime / 1000L;
        } else {
            // The claimed-today flag is read before setFirstCreateTime and marked again
            // afterwards, but only if it was set.
            boolean markFlag = DailyPrefs.isClaimedToday();
            UserTimestamp.setFirstCreateTime(installedTimestampMills);
            if (markFlag) {
                DailyPrefs.markClaimedToday(true);
            }
        }

        // The result keeps the larger paid coin count. Example: server 5 and local 8 gives 8.
        // Server 8 and local 5 adds 3 locally through addTipsWithSync with false and gives 8.
        int coins = this.request.getHint();
        int localPayCoins = TipCountManager.getPayedTipCount();
        if (localPayCoins != coins) { //服务器与本地已扣钱金币数不一致
            if (localPayCoins > coins) {
                coins = localPayCoins;
            } else { //本地少于服务器，补齐差额
                TipCountManager.addTipsWithSync(coins - localPayCoins, false);
            }
        }
        // The hint gift is marked as received on every sync, whatever the server sent.
        if (!HintGiftStore.isReceived()) {
            HintGiftStore.setReceived(true);
        }
        result.setTimeZone(timeZone);
        result.setTimestamp(installedTimestamp);
        result.setCoins(coins);
        publishProgress(STAGE_SETTINGS);


        List<MyWorkEntity> localWorks = LocalDataModel.INSTANCE.getAll();
        ClipboardHelper.appendDebugLog("local size：" + (localWorks == null ? "empty" : String.valueOf(localWorks.size())));
        // A null local list is replaced by an empty one, so the map and the result's works array
        // are never null.
        if (localWorks == null) {
            localWorks = new LinkedList<>();
        }
        ArrayMap<String, MyWorkEntity> localWorksMap = mapByWorkId(localWorks);
        WorkItem[] remoteWorks = this.request.getWork();
        if (remoteWorks != null) {
            ClipboardHelper.appendDebugLog("remote size：" + remoteWorks.length);
            List<MyWorkEntity> entityList = new LinkedList<>();
            List<UserProgressCacheEntity> progressCacheEntities = new LinkedList<>();
            List<UnlockRecordEntity> unlockRecordEntities = new LinkedList<>();
            // Remote items without a paint id are skipped. Items already stored locally are added
            // back unchanged, so the local copy is what gets inserted. Only unknown items are
            // built from the server data.
            for (WorkItem item : remoteWorks) {
                WorkItem.PaintImages paint = item.getPaint();
                if (paint == null || paint.getId() == null) {
                    continue;
                }
                MyWorkEntity localWork = localWorksMap.get(paint.getId());
                if (localWork != null) {
                    entityList.add(localWork);
                    continue;
                }
                // The progress cache row is added before the type and size checks, so it is kept
                // even when this item is skipped later.
                int[] progress = item.getProgress();
                if (progress != null && progress.length > 0) {
                    UserProgressCacheEntity progressCacheEntity = new UserProgressCacheEntity();
                    progressCacheEntity.setId(paint.getId());
                    progressCacheEntity.setProgress(GsonUtil.toJson(progress));
                    progressCacheEntities.add(progressCacheEntity);
                }
                MyWorkEntity entity = new MyWorkEntity();

                int state = item.getState();
                // State 2 takes the first colored image URL as the artifact. Other states take the
                // item's artifact and store progressPercent times ten; for example, 45 is stored
                // as 450. A value of zero or below leaves the progress unset.
                if (state == 2) {
                    String[] coloredImgUrls = item.getPaint().getColoredImgUrls();
                    if (coloredImgUrls != null && coloredImgUrls.length > 0) {
                        entity.setArtifact(coloredImgUrls[0]);
                    }
                } else {
                    entity.setArtifact(item.getArtifact());
                    if (item.getProgressPercent() > 0) {
                        entity.setProgress(item.getProgressPercent() * 10);
                    }
                }

                entity.setId(paint.getId());
                entity.setState(item.getState());
                entity.setLastModified(TimeUtils.toMillis(item.getLastModified()));
                // When the first modified time is 0, it takes the same value as the last modified
                // time.
                if (entity.getFirstModified() == 0) {
                    entity.setFirstModified(TimeUtils.toMillis(item.getLastModified()));
                }
                // Type "colored" maps to 2 and "normal" maps to 1. Any other value is reported and
                // the item is skipped, so it gets neither a work entity nor an unlock record.
                String strType = item.getPaint().getType();
                if ("colored".equals(strType)) {
                    entity.setType(2);
                } else if ("normal".equals(strType)) {
                    entity.setType(1);
                } else {
                    ClipboardHelper.appendDebugLog("errorType：" + entity.getId());
                    BuglyLogger.reportError("IllegalArgument with strType:" + strType, false, true);
                    continue;
                }

                // Size "normal" maps to 1 and "wallpaper" maps to 2. Any other value is reported
                // and the item is skipped.
                String strSizeType = item.getPaint().getSize();
                if ("normal".equals(strSizeType)) {
                    entity.setSizeType(1);
                } else if ("wallpaper".equals(strSizeType)) {
                    entity.setSizeType(2);
                } else {
                    BuglyLogger.reportError("IllegalArgument with strSizeType:" + strSizeType, false, true);
                    ClipboardHelper.appendDebugLog("errorSize：" + entity.getId());
                    continue;
                }
                entityList.add(entity);

                // An unlock record is created only for new works that passed both checks. Its
                // update time is the time of the sync, not a server time.
                UnlockRecordEntity unlockRecordEntity = new UnlockRecordEntity();
                unlockRecordEntity.setImgId(paint.getId());
                unlockRecordEntity.setUpdateTime(System.currentTimeMillis());
                unlockRecordEntities.add(unlockRecordEntity);
            }
            // The works, progress caches and unlock records are inserted together in one
            // transaction, after the loop has finished building all three lists.
            ColorImageRepository.getInstance().getDatabase().runInTransaction(new Runnable() {
                @Override
                public void run() {
                    ColorDatabase database = ColorImageRepository.getInstance().getDatabase();
                    ClipboardHelper.appendDebugLog("DB insertSize：" + entityList.size());
                    LocalDataModel.INSTANCE.insert(entityList);
                    database.userProgressCacheDao().insertAll(progressCacheEntities);
                    database.unlockRecordDao().insertOrIgnoreAll(unlockRecordEntities);
                }
            });
        }

        // Built from the local list that was read before the insert, so works that exist only
        // remotely are not in the result.
        MyWorkEntity[] resultWorks = new MyWorkEntity[localWorks.size()];
        result.setWorks(localWorks.toArray(resultWorks));
        publishProgress(STAGE_FINISH);
        return result;
    }

    /**
     * Both arrays must be non-null, because they are iterated directly, and every claim needs a
     * non-null paint. The method writes one link per tag, one bonus image per claim with its claim
     * time as the sort value, and one ImgEntity per claim. It then reads back all link ids and all
     * bonus images, so the outputs also include rows that were stored before this call.
     */
    private static void saveDatabaseRecords(String[] tagList, PaintClaim[] claimList, List<String> returnTagList, List<ClaimRecord> returnClaimList) {
        BonusDao bonusDao = ColorImageRepository.getInstance().getDatabase().bonusDao();
        ImgDao imgDao = ColorImageRepository.getInstance().getDatabase().imgDao();
        List<BonusLinkEntity> linkList = new LinkedList<>();
        for (String tag : tagList) {
            BonusLinkEntity linkEntity = new BonusLinkEntity();
            linkEntity.setLinkId(tag);
            linkList.add(linkEntity);
        }
        bonusDao.insertLinks(linkList);

        List<BonusImgEntity> bonusImgList = new LinkedList<>();
        List<ImgEntity> imgList = new LinkedList<>();
        for (PaintClaim claim : claimList) {
            BonusImgEntity bonusImgEntity = new BonusImgEntity();
            bonusImgEntity.setImgId(claim.getPaint().getId());
            bonusImgEntity.setSort(claim.getClaimTime());
            bonusImgList.add(bonusImgEntity);

            PaintClaim.PaintDetail paint = claim.getPaint();
            ImgEntity entity = new ImgEntity();
            entity.setId(paint.getId());
            entity.setAccess(paint.getBusinessType());
            entity.setPdf(paint.getPdf());
            entity.setPng(paint.getPng());
            entity.setRegion(paint.getRegion());
            entity.setType(paint.getType());
            // The fields that the claim does not supply get fixed defaults: day 0, null categories
            // and colored URLs, and the current time as the publish time.
            entity.setDay(0);
            entity.setCategories(null);
            entity.setPublish(System.currentTimeMillis());
            entity.setColoredUrls(null);
            imgList.add(entity);
        }
        bonusDao.insertImgs(bonusImgList);
        imgDao.insertAll(imgList);

        List<String> allLinks = bonusDao.findLinkIds();
        returnTagList.addAll(allLinks);

        List<BonusImgEntity> allBonusList = bonusDao.findAllBonusImgs();
        List<ClaimRecord> records = new LinkedList<>();
        for (BonusImgEntity bonusImgEntity : allBonusList) {
            ClaimRecord record = new ClaimRecord();
            // The stored sort value is read back as the claim time, mirroring how it was written
            // above.
            record.setClaimTime(bonusImgEntity.getSort());
            record.setPaintId(bonusImgEntity.getImgId());
            records.add(record);
        }
        returnClaimList.addAll(records);
    }

    /**
     * Null entries are skipped. When two works share an id, the later one wins. syncData never
     * passes null, so the null return is not reached from there.
     */
    private ArrayMap<String, MyWorkEntity> mapByWorkId(List<MyWorkEntity> localWorks) {
        if (localWorks == null) {
            return null;
        }
        ArrayMap<String, MyWorkEntity> ret = new ArrayMap<>();
        for (MyWorkEntity myWorkEntity : localWorks) {
            if (myWorkEntity == null) {
                continue;
            }
            ret.put(myWorkEntity.getId(), myWorkEntity);
        }
        return ret;
    }


}
