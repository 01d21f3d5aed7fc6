/*
 * Decodes a Bundle into an auth request (type 1) or response (type 2) and passes it to the
 * matching callback method. It returns true only when a callback was invoked. A null bundle or
 * callback, an unknown type or failed checkArgs gives false with no callback. Requests get spaces
 * stripped from their three scope strings first; unlike normalizeScope, those strings are not
 * merged or de-duplicated.
 */
package com.bytedance.sdk.account.common.impl;

import android.os.Bundle;

import com.bytedance.sdk.account.common.handler.AuthCallback;
import com.bytedance.sdk.account.common.handler.AuthHandler;
import com.bytedance.sdk.account.common.model.AuthMessages.AuthRequest;
import com.bytedance.sdk.account.common.model.AuthMessages.AuthResponse;
import com.bytedance.sdk.account.common.model.BaseRequest;
import com.bytedance.sdk.account.common.model.BaseResponse;

/**
 * Bundle处理器
 */
public class BundleHandler implements AuthHandler {

    /**
     * Callers can treat false as "nothing was delivered".
     */
    @Override
    public boolean handle(int type, Bundle data, AuthCallback callback) {
        if (data == null || callback == null) {
            return false;
        }

        // 1: 请求, 2: 响应
        if (type == 1) {
            BaseRequest request = new AuthRequest(data);
            if (request.checkArgs()) {
                // The cast cannot fail because the object was just built as an AuthRequest.
                AuthRequest authRequest = (AuthRequest) request;
                if (authRequest.scope != null) {
                    authRequest.scope = authRequest.scope.replace(" ", "");
                }
                if (authRequest.optionalScope1 != null) {
                    authRequest.optionalScope1 = authRequest.optionalScope1.replace(" ", "");
                }
                if (authRequest.optionalScope0 != null) {
                    authRequest.optionalScope0 = authRequest.optionalScope0.replace(" ", "");
                }
                callback.onReq(authRequest);
                return true;
            } else {
                return false;
            }
        } else if (type == 2) {
            // Responses are passed on unchanged once checkArgs accepts them.
            BaseResponse response = new AuthResponse(data);
            if (response.checkArgs()) {
                callback.onResp(response);
                return true;
            } else {
                return false;
            }

        }
        return false;
    }

}
