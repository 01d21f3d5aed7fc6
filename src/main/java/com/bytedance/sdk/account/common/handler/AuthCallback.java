/*
 * Receives what a handler decodes: a request through onReq, a response through onResp, or an
 * intent, which may be null, through onErrorIntent.
 */
package com.bytedance.sdk.account.common.handler;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.bytedance.sdk.account.common.model.BaseRequest;
import com.bytedance.sdk.account.common.model.BaseResponse;

public interface AuthCallback {

    void onReq(BaseRequest req);

    void onResp(BaseResponse resp);

    void onErrorIntent(@Nullable Intent intent);
}
