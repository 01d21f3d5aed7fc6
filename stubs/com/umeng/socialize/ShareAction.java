/*
 * Stand-in for com.umeng.socialize.ShareAction (Umeng share SDK, not served), written from the
 * app's caller: the social apps and their SDK are not here, so a share starts and then fails with
 * "platform not available" through the listener.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMImage media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener == null) {
            return;
        }
        listener.onStart(platform);
        String reason = PlatformConfig.KEYS.containsKey(platform) ? "platform not available" : "platform not configured";
        listener.onError(platform, new IllegalStateException(platform + ": " + reason));
    }
}
