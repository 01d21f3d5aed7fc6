/*
 * Fetches the news list for one channel off the main thread through ColorImageRepository and hands
 * the result to a NewsLoadCallback on the main thread. doInBackground ignores its varargs and
 * delegates to loadNews, which uses the channel given to the constructor; onPostExecute delegates
 * to deliverResult, which unpacks the pair into a list and an error string.
 */
package com.minovex.business.news;

import android.os.AsyncTask;

import androidx.core.util.Pair;

import com.minovex.data.repository.ColorImageRepository;

import java.util.List;

public class NewsLoadTask extends AsyncTask<String, Void, Pair<List<NewsBean>, String>> {
    private NewsLoadCallback listHolder;
    private String channel;

    public NewsLoadTask(String channel, NewsLoadCallback callback) {
        this.listHolder = callback;
        this.channel = channel;
    }

    @Override
    protected Pair<List<NewsBean>, String> doInBackground(String... strings) {
        return this.loadNews(strings);
    }

    protected Pair<List<NewsBean>, String> loadNews(String... strings) {
        // Without a callback nothing would receive the result, so the repository load is skipped
        // and null is returned.
        if (this.listHolder == null) {
            return null;
        }
        return ColorImageRepository.getInstance().loadNewsSync(channel);
    }

    @Override
    protected void onPostExecute(Pair<List<NewsBean>, String> result) {
        this.deliverResult(result);
    }

    protected void deliverResult(Pair<List<NewsBean>, String> result) {
        if (this.listHolder != null) {
            // A null result, from a missing callback or from the repository, reaches the callback
            // as (null, null).
            if (result == null) {
                this.listHolder.onPostExecute(null, null);
            } else {
                this.listHolder.onPostExecute(result.first, result.second);
            }
        }

    }

    /**
     * list is the pair's first element and exception its second; either may be null.
     */
    public interface NewsLoadCallback {
        void onPostExecute(List<NewsBean> list, String exception);
    }
}
