/*
 * Sync response whose data carries the user's info, a lastSync value and the account's work count.
 */
package com.minovex.restful.bean;

import com.google.gson.annotations.SerializedName;

public class UserSyncResp extends BaseResp2<UserSyncResp.SyncData> {
    public static class SyncData {
        @SerializedName("userInfo")
        private UserInfo userInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }

        /**
         * Replaces the parsed user info in place; no copy is made.
         */
        public void setUserInfo(UserInfo userInfo) {
            this.userInfo = userInfo;
        }

        /**
         * A long read from the key lastSync; it stays 0 when the key is absent.
         */
        @SerializedName("lastSync")
        private long lastSync;

        public long getLastSync() {
            return lastSync;
        }

        public void setLastSync(long lastSync) {
            this.lastSync = lastSync;
        }

        /**
         * How many works the account has on the server; 0 when the key is absent.
         */
        @SerializedName("workCount")
        private int workCount;

        public int getWorkCount() {
            return workCount;
        }
    }

}
