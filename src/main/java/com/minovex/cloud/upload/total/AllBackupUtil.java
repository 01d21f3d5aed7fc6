/*
 * Snapshots the user's whole local state into a cache directory for a full upload. backupAll()
 * first writes a WorkMeta record filled by fillExtra(): achievements, A/B test group, paid tip
 * count, install time, bonus link ids and bonus claim records. Then backupMyWorks() saves one
 * entry per LocalDataModel work into the same WorkCacheStore. Finished works store only their
 * extra info. In-progress works store either the executed file with its thumbnail, or a saved
 * progress string with the work's artifact. TotalUploadPrepare calls backupAll() before inserting
 * its task row.
 */
package com.minovex.cloud.upload.total;

import com.common.log.Logger;
import com.minovex.abtest.AbTestHelper;
import com.minovex.business.color.files.ColorFileCache;
import com.minovex.business.pay.TipCountManager;
import com.minovex.cloud.core.WorkCacheStore;
import com.minovex.cloud.util.TimeUtils;
import com.minovex.data.LocalDataModel;
import com.minovex.data.db.ColorDatabase;
import com.minovex.data.db.dao.BonusDao;
import com.minovex.data.db.dao.UserProgressCacheDao;
import com.minovex.data.db.entities.BonusImgEntity;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.db.entities.UserProgressCacheEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.data.userachieve.AchieveManager;
import com.minovex.restful.bean.work.ClaimRecord;

import java.io.File;
import java.util.List;

public class AllBackupUtil {
    private final static String tag = "BackupUtil";

    static void backupAll(File fullCacheDir) {
        Logger.debug(tag, "processAll");
        WorkCacheStore wStore = new WorkCacheStore(fullCacheDir);
        WorkCacheStore.WorkMeta meta = new WorkCacheStore.WorkMeta();
        fillExtra(meta);
        wStore.writeWorkMeta(meta);
        backupMyWorks(wStore);
    }

    private static void fillExtra(WorkCacheStore.WorkMeta meta) {
        meta.badge = AchieveManager.getInstance().getAllDataForServer(true);
        meta.groupNumber = AbTestHelper.getInstance().getTestName();
        meta.hint = TipCountManager.getPayedTipCount();

        long fct = UserTimestamp.getFirstCreateTime();
        // The first-create time is treated as milliseconds, and integer division truncates it to
        // seconds, e.g. 5999 becomes 5.
        meta.installTime = fct/1000;
        // bonus
        ColorImageRepository.getInstance().init();
        BonusDao bdao = ColorImageRepository.getInstance().getDatabase().bonusDao();
        List<String> ids = bdao.findLinkIds();
        // The array is sized from the list, so an empty DAO result yields an empty array rather
        // than null.
        String[] idArr = new String[ids.size()];
        ids.toArray(idArr);
        meta.bonusIdList = idArr;

        List<BonusImgEntity> claimList = bdao.findAllBonusImgs();
        int claimSize = claimList.size();
        // Each bonus image becomes one ClaimRecord, with its sort value used as the claim time and
        // its image id as the paint id, keeping the DAO's order.
        ClaimRecord[] array = new ClaimRecord[claimSize];
        for (int i = 0; i < claimSize; i++) {
            BonusImgEntity bonusImgEntity = claimList.get(i);
            ClaimRecord item = new ClaimRecord();
            item.setClaimTime(bonusImgEntity.getSort());
            item.setPaintId(bonusImgEntity.getImgId());
            array[i] = item;
        }
        meta.bonus = array;

    }


    /**
     * 处理所有作品
     */
    private static void backupMyWorks(WorkCacheStore store) {

        final ColorDatabase db = ColorImageRepository.getInstance().getDatabase();

        List<MyWorkEntity> dbList = LocalDataModel.INSTANCE.getAll();
        UserProgressCacheDao progressDao = db.userProgressCacheDao();


        Logger.debug(tag, "backup myworks count=" + dbList.size());

        // Each work takes exactly one of four paths: finished, executed file present, progress row
        // present, or logged as bad state and skipped, so the backup can hold fewer works than
        // dbList.
        for (MyWorkEntity entity : dbList) {
            String workId = entity.getId();
            int state = entity.getState();
            // state 2: finished, 1: in progress
            boolean hasFinish = state == 2;

            long mod = TimeUtils.toSeconds(entity.getLastModified());

            WorkCacheStore.ExtraInfo extraInfo = new WorkCacheStore.ExtraInfo();
            extraInfo.lastModifyTime = mod;
            // Any state other than 2 is saved as 1, so the backup distinguishes only finished from
            // in progress.
            extraInfo.state = hasFinish ? 2 : 1;

            if(hasFinish) {
                // A finished work needs neither image nor progress, so only its extra info is
                // stored.
                store.saveWork(workId, extraInfo, null, null, null);
                continue;
            }

            File file = ColorFileCache.executedFile(workId);
            // An existing executed file is saved together with the thumbnail, which
            // TotalUploadProcessor later uploads to obtain the work's artifact url.
            if(file.exists()) {
                // has progress image
                File pl = ColorFileCache.thumbnailFile(workId);
                if(pl.exists()) {
                    store.saveWork(workId, extraInfo, file, null, pl);
                } else {
                    // bad status!
                    Logger.error(tag, "bad state");
                }
            } else {
                // has color record, save progress
                List<UserProgressCacheEntity> list = progressDao.selectById(workId);
                // Without an executed file, the first progress row and the entity's artifact are
                // stored instead. The processor parses that progress as an int array and reuses
                // the artifact as the url, so no image upload is needed for this work.
                if(list != null && list.size() > 0) {
                    String transform = entity.getArtifact();
                    if(transform != null) {
                        extraInfo.progress = list.get(0).getProgress();
                        store.saveWork(workId, extraInfo, null, transform, null);
                    } else {
                        // bad
                        Logger.error(tag, "bad state");
                    }

                } else {
                    // bad
                    Logger.error(tag, "bad state");
                }
            }
        }

    }

}
