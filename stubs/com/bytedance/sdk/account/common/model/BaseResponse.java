/* Stand-in for com.bytedance.sdk.account.common.model.BaseResponse (ByteDance open SDK, not served): a response that can check its arguments. */
package com.bytedance.sdk.account.common.model;

public abstract class BaseResponse {
    public abstract boolean checkArgs();
}
