/*
 * Holds the code from a WeChat authorization; dispatch gives it to onSuccess synchronously and
 * returns a no-op Cancelable, while getToken stays null.
 */
package com.minovex.business.mywork.login.bean;

import com.minovex.common.util.Cancelable;

public class WeChatLoginBean extends ThirdLoginBean {

    private final String code;

    public WeChatLoginBean(String code) {
        this.code = code;
    }

    @Override
    public ThirdPlatform getPlatform() {
        return ThirdPlatform.wechat;
    }

    @Override
    public Cancelable dispatch(LoginCallback callback) {
        callback.onSuccess(this, code);
        return () -> {};
    }

}
