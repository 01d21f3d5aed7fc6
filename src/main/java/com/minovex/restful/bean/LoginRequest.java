/*
 * Login request body serialized with Gson. It holds a provider type, normally one of the
 * PROVIDER_* strings, an ID token, an optional openid and an access token.
 */
package com.minovex.restful.bean;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class LoginRequest {
    public static final String PROVIDER_FIREBASE = "firebase";
    public static final String PROVIDER_WEIXIN = "weixin";
    public static final String PROVIDER_QQ = "qq";
    @SerializedName("type")
    private String type;

    @SerializedName("idToken")
    private String idToken;

    /**
     * May be null. With Gson's default settings, a null field is left out of the serialized JSON.
     */
    @SerializedName("openid")
    @Nullable
    private String openId;

    /**
     * Has no SerializedName, so with Gson's default naming the JSON key is the field name
     * accessToken.
     */
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getType() {
        return type;
    }

    @Nullable
    public String getOpenId() {
        return openId;
    }

    @Nullable
    public void setOpenId(@Nullable String openId) {
        this.openId = openId;
    }
}
