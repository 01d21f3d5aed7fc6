/*
 * Carries a successful QQ login: getToken yields the openId, and dispatch passes the access token
 * to onSuccess synchronously and returns null, so callers must accept a null Cancelable.
 */
package com.minovex.business.mywork.login.bean;

import com.minovex.common.util.Cancelable;

public class QqLoginBean extends ThirdLoginBean {
    private String openId;
    private String accessToken;

    public QqLoginBean(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }

    @Override
    public ThirdPlatform getPlatform() {
        return ThirdPlatform.qq;
    }

    @Override
    public String getToken() {
        return openId;
    }

    @Override
    public Cancelable dispatch(LoginCallback callback) {
        callback.onSuccess(this, accessToken);
        return null;
    }
}
