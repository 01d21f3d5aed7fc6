/*
 * Posts a merged cloud sync result to the server on an AsyncTask background thread and reports an
 * integer status. It turns each local work into a WorkProgress, fills a WorkDetailBoxed with the
 * merge's timestamp, coins, time zone, unlock records, tags and achievements, and sends it with
 * userSyncPostRequest. Only after the server reports success does it submit the same data to
 * CloudUploadManager and block until that future finishes. onCancelled cancels whichever of the
 * HTTP call and the future has been started.
 */
package com.minovex.cloud.core.task.append.merge;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.common.log.Logger;
import com.minovex.business.color.files.ColorImageLocalStore;
import com.minovex.cloud.core.CloudUploadManager;
import com.minovex.cloud.sync.CloudSyncResult;
import com.minovex.cloud.util.TimeUtils;
import com.minovex.color.fill.data.model.ColorRecord;
import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.data.db.entities.UserProgressCacheEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.GsonUtil;
import com.minovex.restful.bean.JsonResp;
import com.minovex.restful.bean.work.WorkDetailBoxed;
import com.minovex.restful.bean.work.WorkProgress;
import com.minovex.restful.net.RequestFactory;
import com.minovex.restful.net.ResponseParser;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@SuppressWarnings("ALL")
public class MergeDataPostTask extends AsyncTask<Void, Void, Integer> {
    private static final String TAG = "MergeDataPostTask";

    /**
     * Zero means both the post and the follow-up submission completed. Negative values name the
     * failing step, and a positive value is the HTTP code of a successful response whose body did
     * not parse.
     */
    public static final int SUCCESS_CODE = 0;
    private final CloudSyncResult mergeData;

    private Call httpCall;
    private Future uploadFuture;

    public MergeDataPostTask(CloudSyncResult mergeData) {
        this.mergeData = mergeData;
    }

    @Override
    protected Integer doInBackground(Void... mVoid) {
        return postMergeData(mVoid);
    }

    protected Integer postMergeData(Void... mVoid) {
        List<WorkProgress> items = new LinkedList<>();
        MyWorkEntity[] myWorkEntities = mergeData.getWorks();
        // Works whose progress cannot be found are left out rather than failing the whole post.
        for (MyWorkEntity myWork : myWorkEntities) {
            WorkProgress img = buildImageItem(myWork);
            if (img != null) {
                items.add(img);
            }
        }

        WorkDetailBoxed request = new WorkDetailBoxed();
        request.setInstalledTimestamp(mergeData.getTimestamp());
        request.setHint(mergeData.getCoins());
        // The group number field carries the merge's time zone value.
        request.setGroupNumber(mergeData.getTimeZone());
        request.setBonus(mergeData.getUnlockRecords());
        request.setBonusIdList(mergeData.getTags());
        request.setExtras(mergeData.getAchievements());
        WorkProgress[] myWork = new WorkProgress[items.size()];
        request.setWork(items.toArray(myWork));

        String baseUrl = ColorImageRepository.baseUrl;
        Request httpRequest = RequestFactory.userSyncPostRequest(baseUrl, request);
        OkHttpClient client = ColorImageRepository.getInstance().getHttpClient();
        JsonResp response;
        // Kept in a field before execute so onCancelled can cancel the request while it is
        // running.
        httpCall = client.newCall(httpRequest);
        // Returns -1 for a non-2xx response. Returns -2 for an I/O failure, which OkHttp also
        // raises when the call is cancelled.
        try {
            Response httpResponse = httpCall.execute();
            if (!httpResponse.isSuccessful()) {
                // The body is closed here because it will not be parsed.
                httpResponse.close();
                return -1;
            }
            response = ResponseParser.parseResponse(httpResponse, JsonResp.class);
            if (response == null) {
                // For example, a 200 response with an unparsable body returns 200, which differs
                // from SUCCESS_CODE.
                return httpResponse.code();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return -2;
        }

        if (!response.isSuccess()) {
            return -3;
        }

        // Returns -4 if this thread is interrupted while waiting and -5 if the submitted work
        // throws. Returns -6 if submitMergeData returned null, which makes get() throw a
        // NullPointerException.
        uploadFuture = CloudUploadManager.getInstance().submitMergeData(mergeData);
        try {
            uploadFuture.get();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return -4;
        } catch (ExecutionException e) {
            e.printStackTrace();
            return -5;
        } catch (NullPointerException e) {
            return -6;
        }
        return SUCCESS_CODE;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        if (httpCall != null) {
            httpCall.cancel();
        }
        if (uploadFuture != null) {
            uploadFuture.cancel(true);
        }
    }

    /**
     * Prefers the executed records from local storage. When those are missing, it falls back to
     * the JSON int array in the progress cache row. It returns null, so the work is skipped, if
     * neither exists or the JSON fails to parse. For state 2 no colour data or artifact is read.
     */
    @Nullable
    private static WorkProgress buildImageItem(MyWorkEntity myWorkEntity) {
        Logger.debug(TAG, "processImg " + myWorkEntity.getId());
        long lastModify = TimeUtils.toSeconds(myWorkEntity.getLastModified());
        int state = myWorkEntity.getState();

        int[] colorData = null;
        if (state != 2) {
            List<ColorRecord> records = ColorImageLocalStore.loadTaskList(myWorkEntity.getId());
            if (records == null || records.isEmpty()) {
                List<UserProgressCacheEntity> progress = ColorImageRepository.getInstance().getDatabase().userProgressCacheDao().selectById(myWorkEntity.getId());
                if (progress.isEmpty()) {
                    return null;
                }
                String progressStr = progress.get(0).getProgress();
                try {
                    colorData = GsonUtil.fromJson(progressStr, int[].class);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            } else {
                int size = records.size();
                colorData = new int[size];
                for (int i = 0; i < size; i++) {
                    // Same 24-bit mask as the upload processor, e.g. 0xFF123456 becomes 0x123456.
                    colorData[i] = records.get(i).colorId & 0x00FFFFFF;
                }
            }
        }

        String artifactUrl = null;
        if (state != 2) {
            artifactUrl = myWorkEntity.getArtifact();
            if (TextUtils.isEmpty(artifactUrl)) {
                // A work without an artifact gets the fixed default image URL, so the field is
                // never empty for states other than 2.
                artifactUrl = DEFAULT_IMAGE_URL;
            }
        }

        WorkProgress result = new WorkProgress();
        result.setArtifact(artifactUrl);
        result.setLastModified(lastModify);
        result.setPaintId(myWorkEntity.getId());
        result.setProgress(colorData);
        result.setState(state);

        return result;
    }

    /**
     * Fallback artifact for works that have no uploaded image.
     */
    public static final String DEFAULT_IMAGE_URL = "http://images.example/paintByNumber/2ecbc9c738fa38582f9f2633edad6c13.png";
}
