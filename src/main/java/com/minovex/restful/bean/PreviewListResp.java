/*
 * Preview list response whose data holds a list of image entities and a preview image string.
 */
package com.minovex.restful.bean;

import com.google.gson.annotations.SerializedName;
import com.minovex.data.db.entities.ImgEntity;

import java.util.List;

public class PreviewListResp extends BaseResp2<PreviewListResp.PreviewData> {

    /**
     * Defaults to 0 and is used only by isSuccess, where a nonzero value lets an empty paint list
     * still count as success.
     */
    public int count = 0;

    public static class PreviewData {
        @SerializedName("paintList")
        private List<ImgEntity> paintList;
        @SerializedName("preViewImg")
        private String preViewImg;

        public List<ImgEntity> getPaintList() {
            return paintList;
        }

        public String getPreViewImg() {
            return preViewImg;
        }

    }

    @Override
    public boolean isSuccess() {
        PreviewData data = getData();
        // Example: status 0 with an empty list gives false when count is 0 and true when count is
        // 3. A null data or a null list always gives false.
        return super.isSuccess() && data != null && data.getPaintList() != null && (!data.getPaintList().isEmpty() || count != 0);
    }
}
