/*
 * Turns one queued sync-up task row into a WorkDetailBoxed payload, run as a Callable. process
 * dispatches on the task type. Hint and badge tasks parse their value straight from the row's
 * extra data. Cache-backed types open the directory named by the cache key through WorkCacheStore,
 * build one WorkProgress per cached work id, then copy the stored metadata (install time, group
 * number, bonus ids, hint, badge array, bonus records). For a cached work whose thumbnail has no
 * stored URL yet, uploadImage asks the server for a signed upload URL, sends the file with
 * CdnUploader, checks the returned etag against the file MD5 and saves the URL without its query
 * back into the cache. A null result from process marks a failed upload, which is distinct from an
 * empty payload.
 */
package com.minovex.cloud.core.task.append;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.common.log.Logger;
import com.minovex.cloud.core.DirHelper;
import com.minovex.cloud.core.WorkCacheStore;
import com.minovex.cloud.result.ResultHolder;
import com.minovex.color.fill.data.model.ColorRecord;
import com.minovex.common.util.FileMd5;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.db.entities.SyncUpTaskCacheEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.restful.bean.ImageUrlResp;
import com.minovex.restful.bean.work.WorkDetailBoxed;
import com.minovex.restful.bean.work.WorkProgress;
import com.minovex.restful.net.CdnUploader;
import com.minovex.restful.net.RequestFactory;
import com.minovex.restful.net.ResponseParser;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;

@SuppressWarnings("WeakerAccess")
public class AppendUploadProcessor implements Callable<WorkDetailBoxed> {
    private static final String TAG = "AppendUploadProcessor";
    /**
     * The queued row being processed; its task type, extra data and cache key drive every branch
     * below.
     */
    @NonNull
    private final SyncUpTaskCacheEntity taskEntity;
    /**
     * The constructor key, the cloud user id. uploadImage sends it with the pre-upload request.
     */
    @NonNull
    private final String uploadKey;

    /**
     * Delegates to process so the processor can be handed to an executor; the RuntimeException for
     * an unknown type then reaches the caller through the Future.
     */
    @Override
    public WorkDetailBoxed call() throws Exception {
        return process();
    }

    public AppendUploadProcessor(@NonNull SyncUpTaskCacheEntity entity, @NonNull String key) {
        taskEntity = entity;
        uploadKey = key;
    }

    /**
     * Returns null only when a cache-backed task hits an upload or network failure. Hint and badge
     * tasks always return a non-null payload, and an unknown type throws.
     */
    public WorkDetailBoxed process() {
        int type = taskEntity.getTaskType();
        // task types: 3 hint, 5 badge, 2/4/7 data written to a cache dir
        switch (type) {
            case SyncUpTaskCacheEntity.TASK_TYPE_HINT:
                return processHint();
            case SyncUpTaskCacheEntity.TASK_TYPE_BADGE:
                return processBadge();
            case SyncUpTaskCacheEntity.TASK_TYPE_WORK:
            case SyncUpTaskCacheEntity.TASK_TYPE_BONUS:
            case SyncUpTaskCacheEntity.TASK_TYPE_MERGE_DATA:
                return processDataFromCache();
            default:
                throw new RuntimeException("bad call " + type);
        }
    }

    /**
     * Extra data is expected to hold JSON array text. When it is null, extras stay unset. When the
     * text does not parse, the error is printed and extras likewise stay unset, but the payload is
     * still returned.
     */
    private WorkDetailBoxed processBadge() {
        Logger.debug(TAG, "processBadge");
        WorkDetailBoxed result = new WorkDetailBoxed();
        String extraData = taskEntity.getExtraData();
        if (extraData == null) return result;
        try {
            result.setExtras(new JSONArray(extraData));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Extra data holds the hint as decimal text, as HintPrepareTask writes it with String.valueOf.
     * Null or unparsable text yields 0: "12" sets hint 12, and "abc" sets 0.
     */
    private WorkDetailBoxed processHint() {
        Logger.debug(TAG, "processHint");
        WorkDetailBoxed workDetail = new WorkDetailBoxed();
        String extraData = taskEntity.getExtraData();
        int hint = 0;
        if (extraData != null) {
            try {
                hint = Integer.valueOf(extraData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        workDetail.setHint(hint);
        return workDetail;
    }

    private WorkDetailBoxed processDataFromCache() {
        Logger.debug(TAG, "processDataFromCache");
        // This local names the cache directory. Hint and badge tasks store "" here.
        String cacheKey = taskEntity.getCacheFileKey();
        // An empty key returns an empty payload rather than null, so callers see no failure and
        // nothing is read from disk.
        if (TextUtils.isEmpty(cacheKey)) {
            Logger.error(TAG, "no cache key");
            return new WorkDetailBoxed();
        }
        WorkCacheStore cacheStore = new WorkCacheStore(DirHelper.getDir(cacheKey));
        WorkDetailBoxed workDetail = new WorkDetailBoxed();
        // A null or empty listing means there are no works, and the else branch then sets an empty
        // array so this payload carries no null work list.
        String[] entries = cacheStore.listWorkIds();
        if (entries != null && entries.length > 0) {
            Logger.debug(TAG, "process mywork");
            List<WorkProgress> workProgresses = processImgs(cacheStore, entries);
            // Null means one image failed to upload. The whole task then yields null, and the
            // metadata is not read.
            if (workProgresses == null) {
                Logger.warn(TAG, "proccess myworks failed");
                return null;
            } else {
                WorkProgress[] myworks = new WorkProgress[workProgresses.size()];
                workProgresses.toArray(myworks);
                workDetail.setWork(myworks);
            }
        } else {
            workDetail.setWork(new WorkProgress[0]);
            Logger.debug(TAG, "empty mywork");
        }
        // Meta is read even when there are no works. A bonus-only directory written by
        // BonusBackupUtil has only bonusIdList and bonus set, so installTime, hint and badge are
        // null and skipped by the checks below.
        WorkCacheStore.WorkMeta workMeta = cacheStore.readWorkMeta();
        if (workMeta != null) {
            // installTime and hint are nullable wrappers, and are copied only when present so the
            // payload keeps its own defaults otherwise.
            if (workMeta.installTime != null) {
                workDetail.setInstalledTimestamp(workMeta.installTime);
            }
            workDetail.setGroupNumber(workMeta.groupNumber);
            workDetail.setBonusIdList(workMeta.bonusIdList);
            if (workMeta.hint != null) {
                workDetail.setHint(workMeta.hint);
            }
            // A badge parse failure is logged, and extras stay unset while the remaining meta
            // fields are still applied.
            if (workMeta.badge != null) {
                try {
                    workDetail.setExtras(new JSONArray(workMeta.badge));
                } catch (Exception e) {
                    Logger.error(TAG, "parse badgeJsonArrayData err");
                    Logger.error(workMeta.badge);
                    e.printStackTrace();
                }
            }
            workDetail.setBonus(workMeta.bonus);
        } else {
            Logger.debug(TAG, "empty extra");
        }

        return workDetail;
    }

    /**
     * Walks the works in order and can stop early. An interrupt returns the items gathered so far,
     * and a null from processImg aborts with null. WorkProgress.EMPTY marks an unusable entry
     * whose directory is deleted and skipped. For example, ids [a, b, c] with b EMPTY yield [a,
     * c]; with b null they yield null even if a was uploaded, but a's URL is already saved, so a
     * retry does not upload it again.
     */
    private List<WorkProgress> processImgs(WorkCacheStore cacheStore, String[] workIds) {
        int count = workIds.length;
        Logger.debug(TAG, "processImgs count=" + count);
        List<WorkProgress> fillItems = new LinkedList<>();
        for (int i = 0; i < count; i++) {
            if (Thread.currentThread().isInterrupted()) {
                return fillItems;
            }
            String imageId = workIds[i];
            Logger.debug(TAG, "process img " + i + "  " + imageId);
            WorkProgress item = processImg(cacheStore, imageId);
            if (item == null) {
                // 可能网络有问题
                return null;
            } else if (item == WorkProgress.EMPTY) {
                // 跳过无效的，删除无用文件
                File workDir = cacheStore.getWorkDir(imageId);
                Logger.warn(TAG, "delete bad cache img id=" + imageId);
                // noinspection ResultOfMethodCallIgnored
                workDir.delete();
            } else {
                fillItems.add(item);
            }
        }
        return fillItems;
    }


    /**
     * 上传单张图片
     *
     * @return null if error or network broken
     */
    private WorkProgress processImg(WorkCacheStore cacheStore, String paintId) {
        Logger.debug(TAG, "processImg " + paintId);
        // Without extra info the entry cannot be described, so it is reported as EMPTY and
        // processImgs deletes it.
        WorkCacheStore.ExtraInfo extra = cacheStore.readExtraInfo(paintId);
        if (extra == null) {
            Logger.warn(TAG, "null imgExtra");
            return WorkProgress.EMPTY;
        }
        long lastModify = extra.lastModifyTime;
        int state = extra.state;

        // For state 2 no colour data is read and no artifact is resolved, so both stay null in the
        // result. For any other state, a missing or empty executed list makes the entry EMPTY.
        int[] colorData = null;
        if (state != 2) {
            List<ColorRecord> record = cacheStore.readExecuted(paintId);
            if (record == null || record.isEmpty()) {
                return WorkProgress.EMPTY;
            }
            int size = record.size();
            colorData = new int[size];
            for (int i = 0; i < size; i++) {
                // Keeps only the low 24 bits and drops the top byte, e.g. 0xFF123456 becomes
                // 0x123456.
                colorData[i] = record.get(i).colorId & 0x00FFFFFF;
            }
        }

        String artifactUrl = null;
        if (state != 2) {
            artifactUrl = cacheStore.readUrl(paintId);
            // 说明已经上传完毕
            if (!TextUtils.isEmpty(artifactUrl)) {
                Logger.debug(TAG, "url exists");
            } else {
                // With no stored URL and no thumbnail there is nothing to upload, so the entry is
                // EMPTY rather than a failure.
                File thumbFile = cacheStore.getThumbFile(paintId);
                if (!thumbFile.exists()) {
                    Logger.warn(TAG, "thumb not exists..");
                    return WorkProgress.EMPTY;
                } else {
                    // A failed upload returns null for this work, and processImgs turns that into
                    // null for the whole task.
                    artifactUrl = uploadImage(thumbFile);
                    if (artifactUrl == null) {
                        Logger.warn(TAG, "processUploadImg fail");
                        return null;
                    }
                    // Only the URL is passed, so a later retry finds it through readUrl and skips
                    // the upload. It is saved before the thumbnail is deleted; in the reverse
                    // order, a crash between the two steps would leave neither the file nor the
                    // URL.
                    cacheStore.saveWork(paintId, null, null, artifactUrl, null);

                    // 上传完毕删除图片
                    // noinspection ResultOfMethodCallIgnored
                    thumbFile.delete();
                }
            }
        }

        WorkProgress result = new WorkProgress();
        result.setArtifact(artifactUrl);
        result.setLastModified(lastModify);
        result.setPaintId(paintId);
        result.setProgress(colorData);
        result.setState(state);

        try {
            // The percent comes from the local MyWork row, with its stored value divided by 10.
            // Any failure, including a missing row making get(0) throw, is printed and leaves the
            // percent unset without failing the work.
            List<MyWorkEntity> list = ColorImageRepository.getInstance().getDatabase().myWorkDao().getById(paintId);
            result.setProgressPercent(list.get(0).getProgress() / 10);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 返回上传后的url
     * null 说明出错或者网络问题
     */
    @Nullable
    private String uploadImage(File file) {
        Logger.debug(TAG, "processUploadImg " + file);
        // The MD5 is sent when requesting the signed URL and later compared with the etag the
        // upload returns; a mismatch is treated as a failed upload.
        final String fileMd5 = FileMd5.getMd5(file);
        String contentType = "image/png";

        // init runs before the static baseUrl and the shared client are read.
        ColorImageRepository.getInstance().init();
        String baseUrl = ColorImageRepository.baseUrl;
        Request preReq = RequestFactory
                .signUploadRequest(baseUrl, uploadKey, fileMd5, contentType);
        OkHttpClient client = ColorImageRepository.getInstance().getHttpClient();
        String preUpLoadUrl;
        try {
            // A null parse, a response flagged as unsuccessful, or any exception while executing
            // or parsing returns null, which the caller treats as a network failure.
            ImageUrlResp preResp = ResponseParser.parseResponse(client.newCall(preReq).execute(), ImageUrlResp.class);
            if (preResp == null || !preResp.isSuccess()) {
                Logger.error(TAG, "getPreUploadUrl err!");
                return null;
            }
            preUpLoadUrl = preResp.getData().getUrl();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Logger.debug(TAG, "getPreUploadUrl " + preUpLoadUrl);

        if (preUpLoadUrl == null) {
            Logger.warn(TAG, "can not resolve upload url");
            return null;
        }

        ResultHolder resultHolder = new ResultHolder();
        String etag = CdnUploader.upload(client, preUpLoadUrl, file, contentType, 0, 1, resultHolder);

        String imgUrl;
        // Success needs a non-null etag equal to the file MD5. The URL returned is then the signed
        // URL with its query stripped, so the cache stores the plain object path.
        if (etag != null) {
            if (etag.equals(fileMd5)) {
                Logger.info(TAG, "upload success " + preUpLoadUrl);
                imgUrl = removeUrlGetParams(preUpLoadUrl);
                if (TextUtils.isEmpty(imgUrl)) {
                    Logger.warn(TAG, "process removeUrlGetParams FAIL!");
                    imgUrl = null;
                }
            } else {
                imgUrl = null;
                Logger.error(TAG, "upload response etag=" + etag + ", fileMd5=" + fileMd5 + "   err!!!!");
            }

        } else {
            imgUrl = null;
            Logger.warn(TAG, "etag not valid");
        }
        return imgUrl;
    }

    @Nullable
    private static String removeUrlGetParams(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) return null;
        HttpUrl.Builder builder = new HttpUrl.Builder().host(httpUrl.host()).port(httpUrl.port())
                .scheme(httpUrl.scheme()).encodedPath(httpUrl.encodedPath());
        return builder.build().toString();
    }

}
