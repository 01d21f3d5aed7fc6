/*
 * Query parameter names and fixed values used to build the web authorization URL and to read
 * callback results. Interface fields are implicitly public static final.
 */
package com.bytedance.sdk.account.common.constants;

/**
 * 授权请求与回调参数
 */
public interface ParamKeys {
    String RESPONSE_TYPE = "response_type";
    String REDIRECT_URI = "redirect_uri";
    String CLIENT_KEY = "client_key";
    String STATE = "state";
    String FROM = "from";
    String SCOPE = "scope";
    String OPTIONAL_SCOPE = "optionalScope";
    String SIGNATURE = "signature";

    /**
     * Values sent with FROM and RESPONSE_TYPE on every authorization URL.
     */
    String FROM_OPENSDK = "opensdk";
    String CODE_VALUE = "code";

    String SCHEME_HTTPS = "https";
    /**
     * Callback keys; RESPONSE_CODE and STATE_KEY share their strings with CODE_VALUE and STATE.
     */
    String RESPONSE_CODE = "code";
    String STATE_KEY = "state";
    String ERR_CODE = "errCode";
    String SCOPES = "scopes";
}
