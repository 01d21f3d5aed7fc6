package com.minovex.business.tiktok;

import android.content.Context;

import io.reactivex.Observable;

/**
 * 抖音sdk的接口类。
 */
public interface TiktokSdk {


    /**
     * 初始化
     */
    void initSdk();

    /**
     * 分享视频到tiktok
     *
     * @param activity   上下文。
     * @param videoPaths 分享视频的路径，支持多个。
     */
    void shareVideo(Context activity, String... videoPaths);


    /**
     * 从抖音询问sdk是否可以分享
     *
     * @return 是否可以分享
     */
    Observable<Boolean> canShareVideo();


    /**
     * 查询是否安装了相应的app。
     *
     * @param context 上下文
     * @param appType app类型
     * @return 是否安装了app
     */
    boolean isPackageInstalled(Context context, int appType);


    /**
     * The implementation checks through the TikTok open API and needs no Context, unlike
     * isPackageInstalled.
     */
    boolean isAppInstalled();

    /**
     * Opens the installed app of the given type.
     */
    void openApp(Context context, int appType);
}
