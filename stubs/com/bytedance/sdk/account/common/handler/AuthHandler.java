/* Stand-in for com.bytedance.sdk.account.common.handler.AuthHandler (ByteDance open SDK, not served): turns a Bundle into a request or response for the callback. */
package com.bytedance.sdk.account.common.handler;

import android.os.Bundle;

public interface AuthHandler {
    boolean handle(int type, Bundle data, AuthCallback callback);
}
