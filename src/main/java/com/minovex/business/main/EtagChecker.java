/*
 * Decides whether a newer news feed exists by comparing a saved ETag with the one a news load
 * returns. check reads the saved value; if it is empty, the listener is told at once. Otherwise
 * fetchNews cancels any earlier NewsLoadTask and starts a new one. When the result arrives,
 * onNewsResult notifies the listener and saves the new value if it differs.
 */
package com.minovex.business.main;

import android.os.AsyncTask;

import com.minovex.business.news.NewsBean;
import com.minovex.business.news.NewsLoadTask;
import com.minovex.library.base.HtmlUtils;
import com.minovex.library.base.Prefs;

import java.util.List;

public class EtagChecker {

    private static final String ETAG_KEY = "key_new_etag";

    public interface EtagListener {
        void onNewEtag();
    }

    private String etag;
    private EtagListener listener;
    private NewsLoadTask newsTask;

    public EtagChecker(EtagListener listener) {
        this.listener = listener;
    }

    public String getSavedEtag() {
        return Prefs.getString(ETAG_KEY, "");
    }

    public static void saveEtag(String etag){
        Prefs.putString(ETAG_KEY, HtmlUtils.isEmpty(etag) ? "" : etag);
    }

    public void check() {
        etag = getSavedEtag();
        if (HtmlUtils.isEmpty(etag) ) {
            listener.onNewEtag();
            return;
        }
        fetchNews(etag);
    }

    private void fetchNews(String etag) {
        if (newsTask != null) {
            newsTask.cancel(true);
            newsTask = null;
        }
        newsTask = new NewsLoadTask(etag, (newsBeans, newEtag) -> onNewsResult(newsBeans, newEtag));
        newsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void onNewsResult(List<NewsBean> newsBeans, String newEtag) {
        if (HtmlUtils.isEmpty(newEtag)){
            return;
        }

        // etag holds the value read in check, so the comparison is against what was saved before
        // this fetch started.
        if (!etag.equals(newEtag)) {
            notifyListener();
            Prefs.putString(ETAG_KEY, newEtag);
        }

        newsTask = null;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onNewEtag();
        }
    }
}
