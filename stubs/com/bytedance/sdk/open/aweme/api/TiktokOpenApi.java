/* Stand-in for the Douyin (TikTok China) open SDK, which no registry serves: Douyin is never installed, so nothing is shared. */
package com.bytedance.sdk.open.aweme.api;

import com.bytedance.sdk.open.aweme.share.Share;

/** The Douyin open api of one context. */
public interface TiktokOpenApi {
    boolean share(Share.Request request);

    boolean isAppInstalled(int targetApp);

    boolean isAppSupportShare(int targetApp);
}
