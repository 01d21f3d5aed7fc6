/*
 * Update-check response whose data describes an available app update and can be passed between
 * Android components as a Parcelable. isSuccess accepts the response only when the base status
 * code is 0 and the data is complete enough to present: a nonzero version number and non-empty
 * version name, package name and update text. The size and url travel with the data but are not
 * part of that check.
 */
package com.minovex.restful.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class UpdateResp extends BaseResp2<UpdateResp.Data> {

    @Override
    public boolean isSuccess() {
        if (!super.isSuccess()) {
            return false;
        }
        Data data = getData();
        if (data == null) {
            return false;
        }
        // TextUtils.isEmpty treats both null and "" as empty. For example, versionNum 12 with
        // version 1.2 and a package name, but an updateInfo of "", gives false.
        return data.versionNum != 0 && !TextUtils.isEmpty(data.version) && !TextUtils.isEmpty(data.packageName) && !TextUtils.isEmpty(data.updateInfo);
    }

    public static class Data implements Parcelable {
        /**
         * A missing versionNum stays at 0 after Gson parsing, and isSuccess treats 0 as
         * incomplete.
         */
        @SerializedName("versionNum")
        private long versionNum;// 版本号
        @SerializedName("version")
        private String version;// 版本名
        /**
         * The JSON key is package, a Java keyword, so the field name differs from its key.
         */
        @SerializedName("package")
        private String packageName;// 包名
        @SerializedName("updateInfo")
        private String updateInfo;// 更新信息
        @SerializedName("len")
        private long len;// 更新文件大小
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }

        public Data() {
        }

        public long getVersionNum() {
            return versionNum;
        }

        public String getPackageName() {
            return packageName;
        }

        public long getLen() {
            return len;
        }

        public String getUpdateInfo() {
            return updateInfo;
        }

        public String getVersion() {
            return version;
        }

        public void setLen(long len) {
            this.len = len;
        }

        public void setVersionNum(long versionNum) {
            this.versionNum = versionNum;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setUpdateInfo(String updateInfo) {
            this.updateInfo = updateInfo;
        }


        @Override
        public int describeContents() {
            // 0 says the parcel holds no file descriptors.
            return 0;
        }

        /**
         * Write order must match Data(Parcel) exactly: versionNum, version, packageName,
         * updateInfo, len, url. A new field needs both sides changed.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.versionNum);
            dest.writeString(this.version);
            dest.writeString(this.packageName);
            dest.writeString(this.updateInfo);
            dest.writeLong(this.len);
            dest.writeString(this.url);
        }

        /**
         * Reads the fields back in the same sequence writeToParcel wrote them; a null string
         * written on that side comes back as null.
         */
        protected Data(Parcel in) {
            this.versionNum = in.readLong();
            this.version = in.readString();
            this.packageName = in.readString();
            this.updateInfo = in.readString();
            this.len = in.readLong();
            this.url = in.readString();
        }

        /**
         * Android looks up this public static field by the name CREATOR to rebuild Data instances
         * from a Parcel.
         */
        public static final Parcelable.Creator<Data> CREATOR = new Parcelable.Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel source) {
                return new Data(source);
            }

            @Override
            public Data[] newArray(int size) {
                // Returns an array of nulls of the requested size, which the framework fills when
                // unparcelling arrays.
                return new Data[size];
            }
        };
    }

}
