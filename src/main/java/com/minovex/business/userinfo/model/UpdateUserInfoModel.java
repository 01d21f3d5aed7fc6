package com.minovex.business.userinfo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the user profile update: only the fields that are set are sent.
 */
public class UpdateUserInfoModel {

    private String gender;

    @SerializedName("birth_date")
    private String birthdate;

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }
}
