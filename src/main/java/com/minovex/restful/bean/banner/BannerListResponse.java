/*
 * Response wrapper whose BaseResp2 payload type is the nested BannerList, which holds the decoded
 * BannerInfo array from JSON key bannerList.
 */
package com.minovex.restful.bean.banner;

import com.google.gson.annotations.SerializedName;

import com.minovex.restful.bean.BaseResp2;

public class BannerListResponse extends BaseResp2<BannerListResponse.BannerList> {
    /**
     * True when getData() is null, the array is null, or the array has zero elements; a payload
     * with "bannerList": [] gives true.
     */
    public boolean isBannerListEmpty() {
        BannerListResponse.BannerList list = getData();
        if(list == null) return true;
        return list.bannerList == null || list.bannerList.length == 0;
    }
    static public class BannerList{
        @SerializedName("bannerList") private BannerInfo[] bannerList;

        public BannerInfo[] getBannerList() {
            return bannerList;
        }

        public void setBannerList(BannerInfo[] bannerList) {
            this.bannerList = bannerList;
        }
    }
}
