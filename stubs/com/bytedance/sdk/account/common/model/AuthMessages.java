/*
 * Stand-in for com.bytedance.sdk.account.common.model.AuthMessages (ByteDance open SDK, not
 * served), written from the app's callers: an authorisation request and response read from a
 * Bundle under the ParamKeys names.
 */
package com.bytedance.sdk.account.common.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.bytedance.sdk.account.common.constants.ParamKeys;

public class AuthMessages {

    public static class AuthRequest extends BaseRequest {
        public String scope;
        public String optionalScope0;
        public String optionalScope1;
        public String redirectUri;
        public String state;
        private final String clientKey;
        private final String callerPackage;

        public AuthRequest(Bundle bundle) {
            scope = bundle.getString(ParamKeys.SCOPE);
            optionalScope0 = bundle.getString(ParamKeys.OPTIONAL_SCOPE + "0");
            optionalScope1 = bundle.getString(ParamKeys.OPTIONAL_SCOPE + "1");
            redirectUri = bundle.getString(ParamKeys.REDIRECT_URI);
            state = bundle.getString(ParamKeys.STATE);
            clientKey = bundle.getString(ParamKeys.CLIENT_KEY);
            callerPackage = bundle.getString("caller_package");
        }

        public String getClientKey() {
            return clientKey;
        }

        public String getCallerPackage() {
            return callerPackage;
        }

        @Override
        public boolean checkArgs() {
            return !TextUtils.isEmpty(clientKey);
        }
    }

    public static class AuthResponse extends BaseResponse {
        public String authCode;
        public String state;
        public int errorCode;

        public AuthResponse(Bundle bundle) {
            authCode = bundle.getString(ParamKeys.RESPONSE_CODE);
            state = bundle.getString(ParamKeys.STATE_KEY);
            errorCode = bundle.getInt(ParamKeys.ERR_CODE);
        }

        @Override
        public boolean checkArgs() {
            return true;
        }
    }
}
