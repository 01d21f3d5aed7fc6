/*
 * Turns a backup directory written by TotalUploadPrepare into a WorkDetailBoxed request body.
 * upload() lists the stored work ids, converts each one through processImg() into a WorkProgress,
 * then copies the WorkMeta fields: install time, bonus ids, group, hints, badge JSON and bonus
 * claims. For an in-progress work with no stored url, uploadImg() asks the server for a presigned
 * url and uploads the thumbnail through CdnUploader. It then checks the returned etag against the
 * file's MD5 and strips the query string to get the artifact url, which is cached back into the
 * store. Upload failures are reported on the ResultHolder and make upload() return null.
 */
package com.minovex.cloud.upload.total;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.log.Logger;
import com.minovex.cloud.core.DirHelper;
import com.minovex.cloud.core.WorkCacheStore;
import com.minovex.cloud.result.ResultHolder;
import com.minovex.cloud.result.UploadError;
import com.minovex.cloud.util.FileUtils;
import com.minovex.color.fill.data.model.ColorRecord;
import com.minovex.common.util.FileMd5;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.GsonUtil;
import com.minovex.restful.bean.ImageUrlResp;
import com.minovex.restful.bean.Status;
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
import okhttp3.Response;

import org.json.JSONArray;

public class TotalUploadProcessor implements Callable<WorkDetailBoxed> {
    private final static String tag = "TotalUploadProcessor";

    /**
     * Wraps the task's cache directory resolved from the key given to the constructor; all reads
     * and url write-backs go through it.
     */
    private final WorkCacheStore backupData;
    private final String uploadKey;
    /**
     * Receives the UploadError describing a failure; uploadImg sets it before returning null.
     */
    private ResultHolder callback;

    public TotalUploadProcessor(String taskCacheDir, String uploadKey, @NonNull ResultHolder callback) {
        File taskCacheFile = DirHelper.getDir(taskCacheDir);
        this.backupData = new WorkCacheStore(taskCacheFile);
        this.uploadKey = uploadKey;
        this.callback = callback;
    }

    @Override
    public WorkDetailBoxed call() throws Exception {
        return upload();
    }


    public WorkDetailBoxed upload() {
        WorkDetailBoxed dataBody = new WorkDetailBoxed();

        Logger.debug(tag, "call");
        // A null or empty id list still yields a body with an empty work array, so the metadata is
        // sent even without works.
        String[] workIds = backupData.listWorkIds();
        if (workIds != null && workIds.length > 0) {
            Logger.debug(tag, "call mywork");
            List<WorkProgress> workProgress = processImgs(workIds, callback);
            // A null list means an upload error, and the whole body is dropped so the caller gets
            // null instead of partial data.
            if (workProgress == null) {
                Logger.warn(tag, "proccess myworks failed");
                return null;
            }
            WorkProgress[] array = new WorkProgress[workProgress.size()];
            workProgress.toArray(array);
            dataBody.setWork(array);
        } else {
            dataBody.setWork(new WorkProgress[]{});
            Logger.debug(tag, "empty mywork");
        }

        WorkCacheStore.WorkMeta workMeta = backupData.readWorkMeta();
        // Missing meta leaves those fields unset but the body with its works is still returned.
        if(workMeta != null) {
            dataBody.setInstalledTimestamp(workMeta.installTime);
            dataBody.setBonusIdList(workMeta.bonusIdList);
            dataBody.setGroupNumber(workMeta.groupNumber);
            dataBody.setHint(workMeta.hint);
            try {
                // badge holds the achievements JSON text written by fillExtra; if it fails to
                // parse, extras stay unset and the rest of the body is still returned.
                JSONArray badgeJsonArray = new JSONArray(workMeta.badge);
                dataBody.setExtras(badgeJsonArray);
            } catch (Exception e) {
                Logger.error(tag, "parse badgeJsonArrayData err");
                Logger.error(workMeta.badge);
                e.printStackTrace();
            }

            dataBody.setBonus(workMeta.bonus);
        } else {
            Logger.debug(tag, "empty extra");
        }
        return dataBody;



    }

    /**
     * @return 有返回结果或网络正常，null要回滚。  网络错误返回null，文件错误可以不回滚。
     */
    private List<WorkProgress> processImgs(String[] workIds, @NonNull ResultHolder callback) {
        int size = workIds.length;
        Logger.debug(tag, "processImgs count=" + size);
        List<WorkProgress> progresses = new LinkedList<>();
        for (int i = 0; i < size; i++) {
            // An interrupt ends the loop early but returns the works collected so far rather than
            // null.
            if (Thread.currentThread().isInterrupted()) break;
            String workId = workIds[i];
            Logger.debug(tag, "process img " + i + "  " + workId);
            WorkProgress item = processImg(workId, i, size, callback);
            // Null from processImg is an upload error: returning null here makes upload() return
            // null, discarding works already processed.
            if (item == null) {
                // err
                return null;
            } else if (item == WorkProgress.EMPTY) {
                // upload bad status, delete.
                File file = backupData.getWorkDir(workId);
                // EMPTY marks unusable cached data: the work's directory is deleted from the
                // backup and the work is left out of the body, while the loop goes on.
                Logger.warn(tag, "delete bad cache img id=" + workId);
                FileUtils.deleteRecursively(file);
                continue;
            }

            progresses.add(item);
        }

        return progresses;
    }


    /**
     * Builds one WorkProgress from cached extra info, returning EMPTY when the cache is unusable
     * and null only when the thumbnail upload fails.
     */
    private WorkProgress processImg(String workId, int index, int count, @NonNull ResultHolder callback) {
        Logger.debug(tag, "processImg " + workId);

        WorkCacheStore.ExtraInfo extraInfo = backupData.readExtraInfo(workId);
        if (extraInfo == null) {
            Logger.warn(tag, "null imgExtra");
            return WorkProgress.EMPTY;
        }
        // prepare data.
        long modifyTime = extraInfo.lastModifyTime;
        int state = extraInfo.state;
        // Progress comes from one of three sources: none for a finished work, the JSON int array
        // saved by AllBackupUtil, or the executed color records.
        int[] progress;
        // state 2: finished
        if (state == 2) {
            progress = null;
        } else if (extraInfo.progress != null) {
            try {
                // A malformed progress string counts as bad cache, not as an upload error.
                progress = GsonUtil.fromJson(extraInfo.progress, int[].class);
            } catch (Exception e) {
                e.printStackTrace();
                return WorkProgress.EMPTY;
            }
        } else {
            List<ColorRecord> flatProgress = backupData.readExecuted(workId);
            if (flatProgress == null || flatProgress.isEmpty()) {
                return WorkProgress.EMPTY;
            }
            int sizeProgress = flatProgress.size();
            progress = new int[sizeProgress];
            for (int i = 0; i < sizeProgress; i++) {
                ColorRecord coloring = flatProgress.get(i);
                // Only the low 24 bits of each color id are kept, dropping the top byte; e.g.
                // 0xFF123456 becomes 0x123456.
                progress[i] = coloring.colorId & 0xffffff;
            }
        }

        String url;
        if (state == 2) {
            url = null;
        } else {
            // A url already in the store is reused without uploading; it is either one saved by an
            // earlier run or the artifact stored by AllBackupUtil.
            url = backupData.readUrl(workId);
            if (!TextUtils.isEmpty(url)) {
                Logger.debug(tag, "url exists");
            } else {
                File pl = backupData.getThumbFile(workId);
                if (pl.exists()) {
                    url = uploadImg(pl, index, count, callback);

                    if (url == null) {
                        // err
                        Logger.warn(tag, "processUploadImg fail");
                        return null;
                    }

                    // The new url is written back and the thumbnail deleted, so if a later work
                    // fails and the task is retried, this work takes the stored-url branch instead
                    // of uploading again.
                    backupData.saveWork(workId, null, null, url, null);
                    pl.delete();
                } else {
                    // With neither a stored url nor a thumbnail there is nothing to upload, so the
                    // cache counts as unusable.
                    return WorkProgress.EMPTY;
                }
            }
        }

        WorkProgress workProgress = new WorkProgress();
        workProgress.setArtifact(url);
        workProgress.setLastModified(modifyTime);
        workProgress.setPaintId(workId);
        workProgress.setProgress(progress);
        workProgress.setState(state);
        try {
            // The percent comes from the live work row, not the backup, and is divided by 10, e.g.
            // 735 gives 73; if no row exists, get(0) throws and the percent is left unset.
            List<MyWorkEntity> entity = ColorImageRepository.getInstance().getDatabase().myWorkDao().getById(workId);
            final int progressValue = entity.get(0).getProgress();
            workProgress.setProgressPercent(progressValue / 10);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return workProgress;
    }

    /**
     * Gets a presigned url from a signed request carrying the file's MD5 and media type, uploads
     * through CdnUploader, and compares the returned etag with the MD5; returns the query-free
     * url, or null after any failure.
     */
    private String uploadImg(File file, int index, int count, @NonNull ResultHolder callback) {

        String md5 = FileMd5.getMd5(file);

        ColorImageRepository.getInstance().init();
        String baseUrl = ColorImageRepository.baseUrl;
        String mediaType = "image/png";
        Request r = RequestFactory.signUploadRequest(baseUrl, uploadKey, md5, mediaType);
        OkHttpClient client = ColorImageRepository.getInstance().getHttpClient();
        String preUploadUrl;
        try {
            Response resp = client.newCall(r).execute();
            ImageUrlResp result = ResponseParser.parseResponse(resp, ImageUrlResp.class);
            if (result == null || !result.isSuccess()) {
                UploadError err;
                // Code 100 means the response could not be parsed and carries the HTTP code; code
                // 101 means the server reported failure and carries its status code and message.
                if (result == null) {
                    err = new UploadError(100);
                    err.message = "httpcode=" + resp.code();
                } else {
                    err = new UploadError(101);
                    final Status st = result.getStatus();
                    if (st == null) {
                        err.message = "null status";
                    } else {
                        err.message = st.getCode() + ":" + st.getMessage();
                    }
                }

                Logger.error(tag, "getPreUploadUrl err!");
                callback.setResult(err);
                return null;
            } else {
                String upurl = result.getData().getUrl();
                // has data
                preUploadUrl = upurl;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The cause's message is used when a cause exists, otherwise the exception's own, and
            // code 102 marks this exception path.
            String msg = e.getCause() != null ? e.getCause().getMessage() : e.getMessage();
            UploadError err = new UploadError(102);
            err.message = msg;
            callback.setResult(err);
            return null;
        }

        Logger.debug(tag, "getPreUploadUrl " + preUploadUrl);

        // A successful response whose url is null is reported as code 103.
        if (preUploadUrl == null) {
            // err
            Logger.warn(tag, "can not resolve upload url");
            callback.setResult(new UploadError(103));
            return null;
        }
        // use presigned url  to file
        String uploadResult = CdnUploader.upload(client, preUploadUrl, file, mediaType, index, count, callback);

        // On a null result no error is set here; CdnUploader receives the callback along with the
        // index and count.
        if (uploadResult == null) {
            // fail
            Logger.warn(tag, "etag not valid");
            return null;
        }

        // The etag must equal the MD5 string exactly, so any difference in case or quoting is
        // reported as a mismatch with code 105.
        if (uploadResult.equals(md5)) {
            // success
            Logger.info(tag, "upload success " + preUploadUrl);
            // remove upload args.
            String url = removeUrlParams(preUploadUrl);
            if (TextUtils.isEmpty(url)) {
                Logger.warn(tag, "call removeUrlGetParams FAIL!");
                UploadError err = new UploadError(105);
                err.message = preUploadUrl;
                callback.setResult(err);
                return null;
            }


            return url;
        } else {
            // fail
            Logger.error(tag, "upload response etag=" + uploadResult + ", fileMd5=" + md5 + "   err!!!!");

            UploadError err = new UploadError(105);
            err.message = uploadResult + "," + md5;
            callback.setResult(err);
            return null;
        }

    }


    /**
     * Rebuilds the url from scheme, host, port and encoded path only, dropping the query that
     * carries the upload arguments; e.g. a path /a/b.png with query ?sig=1 keeps only /a/b.png.
     * Returns null when the url cannot be parsed.
     */
    private static String removeUrlParams(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return null;
        }
        return new HttpUrl.Builder()
                .host(httpUrl.host())
                .port(httpUrl.port())
                .scheme(httpUrl.scheme())
                .encodedPath(httpUrl.encodedPath())
                .build().toString();
    }
}
