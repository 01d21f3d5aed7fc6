/*
 * Wraps the news list in BaseResp2, whose payload type is the nested NewsData. Gson fills newsList
 * from the newsList key.
 */
package com.minovex.business.news;

import com.google.gson.annotations.SerializedName;
import com.minovex.restful.bean.BaseResp2;

import java.util.List;

/**
 * Body of GET /paint/v1/opetation/news.
 */
public class NewsResp extends BaseResp2<NewsResp.NewsData> {
    public static class NewsData {
        @SerializedName("newsList")
        private List<NewsBean> newsList;

        public List<NewsBean> getNewsList() {
            return newsList;
        }
    }
}
