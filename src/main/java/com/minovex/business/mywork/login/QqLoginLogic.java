/*
 * Runs QQ sign-in through the Tencent SDK and reports either a QqLoginBean with openid and access
 * token, or a TLoginException coded 700 to 705, through the two Consumers given at construction.
 * login lazily creates the Tencent instance and a single IUiListener, then starts authorization.
 * The host must forward its onActivityResult here so the SDK can deliver the result to that
 * listener. After onDestroy, all three listener callbacks return early without calling either
 * Consumer, and nothing in this class clears the flag again.
 */
package com.minovex.business.mywork.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.core.util.Consumer;

import com.common.log.Logger;
import com.minovex.AppConfig2;
import com.minovex.PbnApplicationLike;
import com.minovex.business.mywork.login.bean.QqLoginBean;
import com.minovex.business.mywork.login.bean.ThirdLoginBean;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class QqLoginLogic {


    private static final String TAG = "QQLoginLogic";

    public static String platform = "qq";

    /**
     * Both Consumers are invoked without null checks, so neither may be null.
     */
    private final Consumer<ThirdLoginBean> successCallback;
    private final Consumer<TLoginException> errorCallback;

    private Tencent mTencent;
    private IUiListener uiListener;

    private boolean destroyed;

    public QqLoginLogic(Consumer<ThirdLoginBean> successCallback, Consumer<TLoginException> errorCallback) {
        this.successCallback = successCallback;
        this.errorCallback = errorCallback;
    }

    /**
     * Returns false until login has created the listener; otherwise it hands the activity result
     * to the SDK, which routes it to uiListener, and returns the SDK's answer.
     */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (uiListener != null) {
            return Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
        return false;
    }

    /**
     * Builds its own Tencent instance on the application context, so it works without a
     * QqLoginLogic object or an earlier login.
     */
    public static void logout() {
        Tencent tencent = Tencent.createInstance(AppConfig2.QQ_KEY, PbnApplicationLike.getInstance());
        if (tencent != null) {
            tencent.logout(PbnApplicationLike.getInstance());
        }
    }

    public void login(Activity activity) {
        // If createInstance returned null, mTencent stays null, so the next login call tries again
        // from scratch.
        initTencent();
        if (mTencent == null) {
            Logger.error(TAG, "init QQ FAILED!!");
            TLoginException exception = new TLoginException();
            exception.code = 700;
            exception.msg = "init err";
            errorCallback.accept(exception);
            return;
        }
        try {
            // Logging out first drops any session the SDK still holds before a new authorization
            // starts; an exception from either call becomes code 700 with the message sdk err.
            mTencent.logout(PbnApplicationLike.getInstance());
            mTencent.login(activity, "get_simple_userinfo", uiListener);
        } catch (Exception e) {
            e.printStackTrace();
            TLoginException exception = new TLoginException();
            exception.code = 700;
            exception.msg = "sdk err";
            errorCallback.accept(exception);
        }
    }

    public void onDestroy() {
        destroyed = true;
    }


    private void initTencent() {
        // This guard stays open while createInstance keeps returning null, so each retry builds a
        // fresh instance and a fresh listener.
        if (mTencent == null) {
            mTencent = Tencent.createInstance(AppConfig2.QQ_KEY, PbnApplicationLike.getInstance());
            uiListener = new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    if (destroyed) {
                        Logger.debug(TAG, "callback on destroyed");
                        return;
                    }
                    if (response instanceof JSONObject) {
                        QqResponse qqResponse = new QqResponse((JSONObject) response);

                        // Validity is checked before ret, so a response with ret 5 but no openid
                        // yields 701, not 703.
                        if (!qqResponse.isValid()) {
                            TLoginException exception = new TLoginException();
                            exception.msg = "bad response";
                            exception.code = 701;
                            errorCallback.accept(exception);
                        } else if (qqResponse.ret != 0) {
                            TLoginException exception = new TLoginException();
                            exception.msg = "resp code " + qqResponse.ret;
                            exception.code = 703;
                            errorCallback.accept(exception);
                        } else {
                            successCallback.accept(new QqLoginBean(qqResponse.openId, qqResponse.accessToken));
                        }
                    } else {
                        // Any response that is not a JSONObject, null included, ends as 702.
                        TLoginException exception = new TLoginException();
                        exception.msg = "err response";
                        exception.code = 702;
                        errorCallback.accept(exception);
                    }
                }

                @Override
                public void onError(UiError e) {
                    if (destroyed) {
                        Logger.debug(TAG, "callback on destroyed");
                        return;
                    }
                    TLoginException exception = new TLoginException();
                    exception.code = 704;
                    exception.msg = e.errorCode + " " + e.errorMessage;
                    errorCallback.accept(exception);
                }

                @Override
                public void onCancel() {
                    if (destroyed) {
                        Logger.debug(TAG, "callback on destroyed");
                        return;
                    }
                    TLoginException exception = new TLoginException();
                    exception.code = 705;
                    exception.msg = "canceled";
                    errorCallback.accept(exception);
                }
            };
        }

    }

    /**
     * Parses the SDK login JSON; a missing key, or a ret that is not a number, makes getInt or
     * getString throw, which marks the response invalid while keeping any fields read before the
     * failure.
     */
    private static class QqResponse {

        final boolean valid;

        int ret;
        String openId;
        String accessToken;

        QqResponse(JSONObject jsonObject) {
            boolean v = true;
            try {
                ret = jsonObject.getInt("ret");
                openId = jsonObject.getString("openid");
                accessToken = jsonObject.getString("access_token");
            } catch (JSONException e) {
                e.printStackTrace();
                v = false;
            }
            this.valid = v;
        }

        /**
         * Also rejects empty values, so {"ret":0,"openid":"","access_token":"t"} parses without an
         * exception yet is still invalid.
         */
        boolean isValid() {
            return valid && !TextUtils.isEmpty(openId) && !TextUtils.isEmpty(accessToken);
        }
    }
}
