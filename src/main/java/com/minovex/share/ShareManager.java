/*
 * Shares an image file to WeChat, WeChat Moments, QQ or QZone through the Umeng social SDK from a
 * lazily created singleton. registerPlatforms sets the platform credentials in Umeng's global
 * PlatformConfig. Each share method builds a ShareAction with a UMImage of the file and attaches
 * one shared listener. The host activity forwards its onActivityResult here, and it is passed on
 * to UMShareAPI so the SDK can finish the share flow.
 */
package com.minovex.share;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public class ShareManager {

    private static ShareManager instance;

    /**
     * All four callbacks are empty, so the start, success, error and cancel of a share are not
     * reported back to any caller.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    private ShareManager() {

    }

    public void registerPlatforms() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    public void shareToWeixinCircle(Activity activity, File file) {
        share(activity, SHARE_MEDIA.WEIXIN_CIRCLE, file);
    }

    public void shareToQZone(Activity activity, File file) {
        share(activity, SHARE_MEDIA.QZONE, file);
    }

    public void shareToWeixin(Activity activity, File file) {
        share(activity, SHARE_MEDIA.WEIXIN, file);
    }

    public void shareToQQ(Activity activity, File file) {
        share(activity, SHARE_MEDIA.QQ, file);
    }

    /**
     * Every public share method funnels into this one. Only the target platform differs between
     * them.
     */
    private void share(Activity activity, SHARE_MEDIA platform, File file) {
        new ShareAction(activity).setPlatform(platform).withMedia(new UMImage(activity, file))
                .setCallback(shareListener).share();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UMShareAPI.get(activity).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates the instance on the first call and returns the same instance after that.
     */
    public static ShareManager getInstance() {
        if (instance == null) {
            synchronized (ShareManager.class) {
                instance = new ShareManager();
            }
        }
        return instance;
    }
}
