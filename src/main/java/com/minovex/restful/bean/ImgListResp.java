/*
 * Response envelope for one page of images. Its data holds a server-sent total and two
 * image-entity lists, paintList and testPaintList.
 */
package com.minovex.restful.bean;

import com.google.gson.annotations.SerializedName;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

public class ImgListResp extends BaseResp2<ImgListResp.Data> {

    @Override
    public Data getData() {
        // Routed through getTypedData, which casts the payload stored in the base class to Data.
        return getTypedData();
    }

    public Data getTypedData() {
        return (Data) super.getData();
    }

    public static class Data implements IEntity {
        /**
         * Taken from the JSON as sent; it is not computed from the sizes of the lists.
         */
        @SerializedName("total")
        private int total;
        @SerializedName("paintList")
        private List<ImgEntity> paintList;
        @SerializedName("testPaintList")
        private List<ImgEntity> testPaintList;

        public int getTotal() {
            return total;
        }

        public List<ImgEntity> getPaintList() {
            return paintList;
        }

        public void setPaintList(List<ImgEntity> paintList) {
            this.paintList = paintList;
        }

        public List<ImgEntity> getTestPaintList() {
            return testPaintList;
        }
    }
}
