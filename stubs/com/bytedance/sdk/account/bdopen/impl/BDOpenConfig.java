/* Stand-in for the Douyin (TikTok China) open SDK, which no registry serves: Douyin is never installed, so nothing is shared. */
package com.bytedance.sdk.account.bdopen.impl;

/** The open-platform config: the app's client key. */
public class BDOpenConfig {
    public final String clientKey;

    public BDOpenConfig(String clientKey) {
        this.clientKey = clientKey;
    }
}
