/*
 * Response wrapper whose BaseResp2 payload is a PackList carrying the PackInfo array from JSON key
 * packList, which is null when that key is absent.
 */
package com.minovex.restful.bean.pack;

import com.google.gson.annotations.SerializedName;

import com.minovex.restful.bean.BaseResp2;

public class PackListResponse extends BaseResp2<PackListResponse.PackList> {
    static public class PackList {
        @SerializedName("packList") private PackInfo[] packList;

        public void setPackList(PackInfo[] packList) {
            this.packList = packList;
        }

        public PackInfo[] getPackList() {
            return packList;
        }
    }
}
