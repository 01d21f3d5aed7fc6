/*
 * Response envelope whose data carries a single url string, read from the JSON key url.
 */
package com.minovex.restful.bean;

import com.google.gson.annotations.SerializedName;

public class ImageUrlResp extends BaseResp2<ImageUrlResp.ImageUrlData> {

    public static class ImageUrlData {
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
