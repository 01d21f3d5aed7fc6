/*
 * Runs two independent background loads of bonus items: a paged read from the local database and a
 * fetch of a remote list by cache key. Both run on the shared AsyncTask thread pool, and each
 * result is posted through the supplied Handler, which updates the loading flags, page state and
 * running item count before calling the callback or listener. Starting a load cancels any
 * unfinished load of the same kind. The remote item count becomes the starting offset for later
 * local pages until resetLoadedCount clears it.
 */
package com.minovex.business.library.bonus.loader;

import android.os.AsyncTask;
import android.os.Handler;

import com.minovex.business.library.bonus.BonusItem;
import com.minovex.restful.bean.PreviewListResp;

import java.util.List;

public class BonusLoader {

    public interface BonusPageCallback {

        void onPageLoaded(List<BonusItem> bonuses, boolean isLoadMore);
    }

    public interface RemoteLoadListener {

        void onRemoteError(String cacheKey);

        void onRemoteLoaded(String cacheKey, PreviewListResp resp);
    }

    private LocalBonusLoadTask localTask;

    private RemoteBonusLoadTask remoteTask;

    private BonusPageCallback pageCallback;

    private RemoteLoadListener listener;

    private boolean localLoading;

    private boolean remoteLoading;

    private boolean reachedEnd;

    private int currentPage = 0;

    /**
     * Every task result is applied through this handler, so the state fields change only on its
     * thread.
     */
    private final Handler mainHandler;

    /**
     * Sum of paint-list sizes from remote responses since the last reset, passed as
     * LocalBonusLoadTask's base offset; after responses of 10 and 5 items, page 2 with size 20
     * starts at offset 15 + 40 = 55.
     */
    private int loadedCount = 0;

    public BonusLoader(Handler mainHandler) {
        this.mainHandler = mainHandler;
    }

    public void setPageCallback(BonusPageCallback callback) {
        this.pageCallback = callback;
    }

    public void setListener(RemoteLoadListener listener) {
        this.listener = listener;
    }

    public void loadRemote(String cacheKey) {
        // Cancelling the old task makes it drop its callback, so only the newest request reports
        // back.
        if (this.remoteTask != null) {
            this.remoteTask.cancel(true);
        }

        this.remoteLoading = true;
        this.remoteTask = new RemoteBonusLoadTask(cacheKey, new RemoteBonusLoadTask.RemoteLoadCallback() {
            @Override
            public void onLoaded(final PreviewListResp resp) {
                post(() -> {
                    BonusLoader.this.remoteLoading = false;
                    // Counts only the entries left after RemoteBonusLoadTask has removed ids
                    // already stored locally.
                    loadedCount += resp.getData().getPaintList().size();
                    if (BonusLoader.this.listener != null) {
                        BonusLoader.this.listener.onRemoteLoaded(cacheKey, resp);
                    }
                });
            }

            @Override
            public void onEmpty() {
                // Null and unsuccessful responses both end the load and are reported as an error
                // for this cache key.
                post(() -> onError());
            }

            private void onError() {
                remoteLoading = false;
                if (listener != null) {
                    listener.onRemoteError(cacheKey);
                }
            }
        });

        this.remoteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void resetLoadedCount() {
        loadedCount = 0;
    }

    /**
     * isHead is forwarded unchanged as the callback's isLoadMore argument.
     */
    public void loadLocal(final int page, int pageSize, boolean isHead) {
        if (this.localTask != null) {
            this.localTask.cancel(true);
        }

        this.localLoading = true;

        // A task replaced before it finishes never delivers, so currentPage and reachedEnd always
        // reflect the latest request.
        this.localTask = new LocalBonusLoadTask(page, loadedCount, pageSize, (bonuses, loadedPage, loadedToEnd) ->
                post(() -> {
                    localLoading = false;
                    // The task can read past the requested page, so this is the last page actually
                    // read, not page.
                    currentPage = loadedPage;
                    reachedEnd = loadedToEnd;
                    if (pageCallback != null) {
                        pageCallback.onPageLoaded(bonuses, isHead);
                    }
                }));

        this.localTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public boolean getReachedEnd() {
        return reachedEnd;
    }

    public boolean isLocalLoading() {
        return localLoading;
    }

    public boolean isRemoteLoading() {
        return remoteLoading;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Flags are cleared here because cancelled tasks never post, so nothing else would reset them.
     */
    public void cancelLoading() {

        if (this.localTask != null) {
            this.localTask.cancel(true);
            this.localTask = null;
        }

        if (this.remoteTask != null) {
            this.remoteTask.cancel(true);
            this.remoteTask = null;
        }

        this.localLoading = false;
        this.remoteLoading = false;
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
