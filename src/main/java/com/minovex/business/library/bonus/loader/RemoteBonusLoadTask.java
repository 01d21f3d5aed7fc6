/*
 * Fetches the remote bonus list for one cache key on a background thread. It removes images whose
 * ids are already in the local bonus table, adding one to the response count for each, and reports
 * the result to the callback on the main thread. A null or unsuccessful response is reported as
 * empty; a cancelled task reports nothing.
 */
package com.minovex.business.library.bonus.loader;

import android.os.AsyncTask;

import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.restful.bean.PreviewListResp;

import java.util.Iterator;
import java.util.List;

class RemoteBonusLoadTask extends AsyncTask<String, Void, PreviewListResp> {

    private static final String TAG = "RemoteBonusLoadTask";

    private final String cacheKey;
    private RemoteLoadCallback callback;


    RemoteBonusLoadTask(final String cacheKey, RemoteLoadCallback callback) {
        this.callback = callback;
        this.cacheKey = cacheKey;
    }

    @Override
    protected PreviewListResp doInBackground(String... strings) {
        // The load ignores these parameters and takes the key from the cacheKey field.
        return loadFromCache(strings);
    }

    @Override
    protected void onPostExecute(PreviewListResp resp) {
        deliverResult(resp);
    }

    @Override
    protected void onCancelled() {
        callback = null;
    }

    protected PreviewListResp loadFromCache(String... strings) {
        // 过滤 id 已在本地记录中的图片,并计入 count
        List<String> ids = ColorImageRepository.getInstance().getDatabase().bonusDao().findImgIds();
        PreviewListResp resp = ColorImageRepository.getInstance().loadRemoteBonus(cacheKey, System.currentTimeMillis());
        // A failed fetch yields null, which deliverResult reports as empty.
        if (resp == null) {
            return null;
        }
        PreviewListResp.PreviewData data = resp.getData();
        if (data != null && resp.isSuccess()) {
            // Removing through the iterator lets entries be dropped mid-iteration without a
            // ConcurrentModificationException.
            Iterator<ImgEntity> itr = data.getPaintList().iterator();
            while (itr.hasNext()) {
                if (ids.contains(itr.next().getId())) {
                    resp.count += 1;
                    itr.remove();
                }
            }
        }

        return resp;
    }

    protected void deliverResult(PreviewListResp resp) {
        if (this.callback != null) {
            // A successful response is passed on even if filtering left its list empty.
            if (resp == null || !resp.isSuccess()) {
                this.callback.onEmpty();
            } else {
                this.callback.onLoaded(resp);
            }
        }
    }

    private static void validateParams(String... strings) {
        if (strings == null || strings.length != 1) {
            throw new RuntimeException("bad param");
        }
    }

    interface RemoteLoadCallback {

        void onEmpty();

        void onLoaded(PreviewListResp resp);
    }
}
