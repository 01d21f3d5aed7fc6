/*
 * Mirrors the nested response shape data, then user_info: Gson fills data, then
 * UserInfoData.userInfo, then the UserInfo fields. Callers walk getData().getUserInfo(), and any
 * level may be null when its key is missing.
 */
package com.minovex.business.pay.entity;

import com.google.gson.annotations.SerializedName;
import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

/**
 * The user's record on the server: rights, coins, birth date and gender.
 */
public class UserRightsInfo implements IEntity {

    private UserInfoData data;

    public UserInfoData getData() {
        return data;
    }

    public static class UserInfoData implements IEntity {

        @SerializedName("user_info")
        private UserInfo userInfo;

        public UserInfo getUserInfo() {
            return userInfo;
        }
    }

    public static class UserInfo {
        private List<Integer> rights;
        /**
         * With no SerializedName, the JSON key must equal the field name exactly; an absent key
         * leaves the count at 0.
         */
        private int virtual_currency_count;
        @SerializedName("birth_date")
        private String birthDate;
        /**
         * A plain string copied as the server sends it; this class does not check its values.
         */
        private String gender;

        public List<Integer> getRights() {
            return rights;
        }

        public int getVirtual_currency_count() {
            return virtual_currency_count;
        }

        public String getBirthDate() {
            return birthDate;
        }

        public String getGender() {
            return gender;
        }
    }
}
