/*
 * Base type for a third-party login result: each subclass names its platform and, in dispatch,
 * hands its credential to a LoginCallback and returns a Cancelable; getToken defaults to null.
 */
package com.minovex.business.mywork.login.bean;

import com.minovex.business.mywork.login.TLoginException;
import com.minovex.common.util.Cancelable;

public abstract class ThirdLoginBean {

    /**
     * 若当前的拿不到token，可以重写这个
     */
    public String getToken() {
        return null;
    }

    public abstract ThirdPlatform getPlatform();


    /**
     * 进行自身登录
     */
    public abstract Cancelable dispatch(LoginCallback callback);

    public interface LoginCallback {
        void onSuccess(ThirdLoginBean loginBean, String value);
        void onError(TLoginException exception);
    }
}
