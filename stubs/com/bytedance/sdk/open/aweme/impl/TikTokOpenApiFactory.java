/* Stand-in for the Douyin (TikTok China) open SDK, which no registry serves: Douyin is never installed, so nothing is shared. */
package com.bytedance.sdk.open.aweme.impl;

import android.content.Context;

import com.bytedance.sdk.account.bdopen.impl.BDOpenConfig;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.share.Share;

/** Makes the open api; it reports Douyin as not installed and shares nothing. */
public class TikTokOpenApiFactory {
    private static BDOpenConfig config;

    public static boolean init(BDOpenConfig openConfig) {
        config = openConfig;
        return true;
    }

    public static TiktokOpenApi create(Context context) {
        return new TiktokOpenApi() {
            @Override
            public boolean share(Share.Request request) {
                return false;
            }

            @Override
            public boolean isAppInstalled(int targetApp) {
                return false;
            }

            @Override
            public boolean isAppSupportShare(int targetApp) {
                return false;
            }
        };
    }
}
