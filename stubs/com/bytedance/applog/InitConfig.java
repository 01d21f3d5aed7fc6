/*
 * Stand-in for the ByteDance AppLog SDK's InitConfig (com.bytedance.applog), which no registry
 * serves: the app id, channel and report-uri choice.
 */
package com.bytedance.applog;

public class InitConfig {
    private final String appId;
    private final String channel;
    private int uriConfig;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public InitConfig setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
        return this;
    }

    @Override
    public String toString() {
        return "InitConfig{" + appId + ", " + channel + ", uri=" + uriConfig + "}";
    }
}
