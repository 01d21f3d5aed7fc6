/*
 * Puts the TikTok/Douyin open SDK behind the TiktokSdk interface. initSdk gives the SDK factory
 * the client key from AppConfig2, and the share and query methods build their API objects from
 * that factory. shareVideo wraps the given paths in a share request. canShareVideo defers its
 * checks to an Observable. The install checks and openApp go either through the SDK or through the
 * configured package name.
 */
package com.minovex.business.tiktok;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bumptech.glide.util.Preconditions;
import com.bytedance.sdk.account.bdopen.impl.BDOpenConfig;
import com.bytedance.sdk.open.aweme.api.TiktokOpenApi;
import com.bytedance.sdk.open.aweme.base.DYMediaContent;
import com.bytedance.sdk.open.aweme.base.DYVideoObject;
import com.bytedance.sdk.open.aweme.impl.TikTokOpenApiFactory;
import com.bytedance.sdk.open.aweme.share.Share;
import com.common.log.Logger;
import com.minovex.AppConfig2;
import com.minovex.PbnApplicationLike;
import com.minovex.library.base.AppUtils;
import com.minovex.library.base.ToastUtils;
import com.obritor.ovideo.VideoSupport;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;

import paint.by.number.pixel.art.coloring.drawing.puzzle.TiktokEntryActivity;

/**
 * tiktok相关功能的帮助类。
 */
public final class TiktokSdkImpl implements TiktokSdk {
    private static final String TAG = "TiktokSdkCN";
    private TiktokSdkImpl() {
    }

    /**
     * @return TiktokSdkImpl instance.
     */
    public static TiktokSdk create() {
        return new TiktokSdkImpl();
    }

    @Override
    public void initSdk() {

        Logger.info(TAG, "init start");
        String key = AppConfig2.TIKTOK_CLIENT_KEY;
        // Registers the client key with the factory that shareVideo, canShareVideo and
        // isAppInstalled later use to create their API objects.
        TikTokOpenApiFactory.init(new BDOpenConfig(key));
        Logger.info(TAG, "init end");
    }

    @Override
    public void shareVideo(Context activity, String... videoPaths) {
        Logger.info(TAG, "shareVideo");
        // A null context or a null path array throws here; an empty array passes and yields an
        // empty video list.
        Preconditions.checkNotNull(activity);
        Preconditions.checkNotNull(videoPaths);
        Logger.debug(TAG, "tiktok create api");
        TiktokOpenApi tiktokOpenApi = TikTokOpenApiFactory.create(activity);
        Logger.debug(TAG, "assemble share request");
        Share.Request request = new Share.Request();
        // The varargs are copied into a new ArrayList that the video object holds.
        ArrayList<String> videoList = new ArrayList<>(Arrays.asList(videoPaths));
        DYVideoObject video = new DYVideoObject();
        video.mVideoPaths = videoList;

        DYMediaContent content = new DYMediaContent(video);

        request.mMediaContent = content;
        request.mState = "pbn";
        request.callerLocalEntry = TiktokEntryActivity.class.getName();

        // The hashtag is attached only when the config value is non-empty; otherwise the request
        // carries none.
        if (!TextUtils.isEmpty(AppConfig2.TIKTOK_HASH_TAG)) {
            request.mHashTag = AppConfig2.TIKTOK_HASH_TAG;
        }
        // 设置分享的视频到抖音
        request.mTargetApp = 1;
        Logger.debug(TAG, "call share");
        tiktokOpenApi.share(request);

    }

    @Override
    public Observable<Boolean> canShareVideo() {
        Logger.info(TAG, "shareVideo");

        // Nothing runs until subscription. The checks go in order and stop at the first failure:
        // video support setup, then whether the app is installed, then whether it supports
        // sharing.
        return Observable.fromCallable(() -> {
            //check first
            if(!VideoSupport.setup()) {
                Logger.warn(TAG, "ovideo not support");
                return false;
            }

            // Uses the application instance, so the check needs no Activity from the caller.
            TiktokOpenApi openApi = TikTokOpenApiFactory.create(PbnApplicationLike.getInstance());
            boolean isInstalled = openApi.isAppInstalled(1);
            if (!isInstalled) {
                Logger.warn(TAG, "AWEME not installed");
                return false;
            } else if (!openApi.isAppSupportShare(1)) {
                Logger.warn(TAG, "AWEME share not support");
                return false;
            }
            return true;
        });
    }

    private static void debugOvideoNotSupported() {
        ToastUtils.showShortToast("debug:ovideo NOT support");
    }
    private static void debugAwemeNotInstalled() {
        ToastUtils.showShortToast("debug:AWEME NOT installed");
    }
    private  static void debugAwemeShareNotSupported() {
        ToastUtils.showShortToast("debug:AWEME share NOT support");
    }

    @Override
    public boolean isAppInstalled(){
        // Asks the SDK, while isPackageInstalled below checks the configured package name through
        // AppUtils.
        TiktokOpenApi openApi = TikTokOpenApiFactory.create(PbnApplicationLike.getInstance());
        return openApi.isAppInstalled(1);
    }
    @Override
    public boolean isPackageInstalled(Context context, int appType){
        return AppUtils.isPackageInstalled(context, AppConfig2.TIKTOK_PACKAGE_NAME);
    }

    @Override
    public void openApp(Context context, int appType) {
        // getLaunchIntentForPackage returns null when the package has no launch entry, and then
        // nothing is started.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(AppConfig2.TIKTOK_PACKAGE_NAME);
        if (intent != null) {
            context.startActivity(intent);
        }
    }
}
