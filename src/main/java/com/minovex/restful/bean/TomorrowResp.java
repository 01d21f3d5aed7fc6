/*
 * Response envelope whose data wraps a single image entity under the key tomorrow.
 */
package com.minovex.restful.bean;

import com.google.gson.annotations.SerializedName;
import com.minovex.data.db.entities.ImgEntity;

public class TomorrowResp extends BaseResp2<TomorrowResp.TomorrowData> {
    public static class TomorrowData {
        @SerializedName("tomorrow")
        private ImgEntity tomorrow;

        public ImgEntity getTomorrow() {
            return tomorrow;
        }
    }

    @Override
    public boolean isSuccess() {
        // Also requires the data object to be non-null; the tomorrow entity inside it may still be
        // null.
        return super.isSuccess() && getData() != null;
    }
}
