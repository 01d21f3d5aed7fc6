/* Stand-in for com.umeng.message.IUmengRegisterCallback (Umeng push SDK, not served): registration result. */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
