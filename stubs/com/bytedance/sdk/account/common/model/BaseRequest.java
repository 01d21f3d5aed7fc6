/* Stand-in for com.bytedance.sdk.account.common.model.BaseRequest (ByteDance open SDK, not served): a request that can check its arguments. */
package com.bytedance.sdk.account.common.model;

public abstract class BaseRequest {
    public abstract boolean checkArgs();
}
