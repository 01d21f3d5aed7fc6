/*
 * Gson fills the three string fields from JSON keys of the same names; an absent key leaves its
 * getter returning null.
 */
package com.minovex.restful.bean;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user in the sync response.
 */
public class UserInfo {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("avatar")
    private String avatar;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }
}
