/*
 * Turns a banner's link into LinkData for the banner route, or returns null when the link should
 * be ignored. openBanner wraps a raw link string in a BannerInfo and resolves it through
 * LinkRouter. It then dispatches the resulting LinkData back through the same router, so parse
 * sees that LinkData a second time and returns it unchanged before DeepLinkHandler.handle posts
 * the matching event.
 */
package com.minovex.common.link;

import android.net.Uri;
import android.os.Bundle;

import com.minovex.PbnApplicationLike;
import com.minovex.library.base.AppUtils;
import com.minovex.common.util.ChannelUtils;
import com.minovex.common.util.SdkUtils;
import com.minovex.restful.bean.banner.BannerInfo;

import java.util.ArrayList;
import java.util.List;

public class BannerLinkHandler extends DeepLinkHandler {

    @Override
    public LinkData parse(Object linkO) {
        // Lets the LinkData already built by openBanner pass straight through dispatch without
        // being parsed again.
        if (linkO instanceof LinkData) {
            return (LinkData) linkO;
        }
        LinkData linkData = null;
        try {
            // Any other input must be a BannerInfo. A wrong type, or a null input whose getLink
            // fails, throws here and is caught below, so parse returns null.
            BannerInfo bannerInfo = (BannerInfo) linkO;
            Uri uri = Uri.parse(bannerInfo.getLink());
            String scheme = uri.getScheme();
            String action = uri.getAuthority();
            if (scheme == null || action == null ||  ! scheme.equals("pbn")) {
                return null;
            }
            List<String> actionList = new ArrayList<>();
            actionList.add(BONUS);
            actionList.add(DETAIL);
            actionList.add(COLORING);
            actionList.add(HINTS);
            actionList.add(DAILY_HINTS);
            actionList.add(CATEGORY);
            actionList.add(THEME);
            actionList.add(DAILY);
            actionList.add(ACTIVITY);
            actionList.add(MY_WORK);
            actionList.add(PURCHASE);

            // When ChannelUtils.isSupported() is true, QQ_GROUP and WECHAT_OFFICIAL_ACCOUNT stay
            // off the list, so those links are rejected; WECHAT_OFFICIAL_ACCOUNT also needs the
            // package checked below to be installed.
            boolean isSupportWX = ChannelUtils.isSupported();
            if(!isSupportWX){
                actionList.add(QQ_GROUP);
            }
            actionList.add(EXTERNAL_URL);
            actionList.add(SYSTEM_BROWSER);
            if(AppUtils.isPackageInstalled(PbnApplicationLike.getInstance(),"com.tencent.mm") && !isSupportWX){
                actionList.add(WECHAT_OFFICIAL_ACCOUNT);
            }

            if(!actionList.contains(action)){
                return null;
            }
            Bundle bundle = new Bundle();
            // Every query parameter is copied as a string; for the example above the bundle holds
            // category_key=abc.
            for (String key : uri.getQueryParameterNames()) {
                bundle.putString(key, uri.getQueryParameter(key));
            }
            if (ACTIVITY.equals(action)) {
                String activityId = bundle.getString(PACK_ID);
                if ("2020childrensday".equals(activityId)) {
                    if (!SdkUtils.isAboveKitKat()) {
                        return null;
                    }
                }
            }

            String linkUrl = bundle.getString(URL, "");
            // A link with no url parameter reads as "" and passes; one whose url contains either
            // listed substring is dropped.
            if (linkUrl.contains("mp.weixin.qq.com") || linkUrl.contains("douyin")) {
                return null;
            }

            linkData = new LinkData(BANNER, action, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return linkData;
    }


    /**
     * When resolve returns null, that null reaches parse through dispatch, fails inside the try
     * and yields null, so nothing is posted.
     */
    public static void openBanner(String linkJson) {
        BannerInfo bannerInfo = new BannerInfo();
        bannerInfo.setLink(linkJson);

        LinkData linkData = LinkRouter.getInstance().resolve(DeepLinkHandler.BANNER, bannerInfo);
        LinkRouter.getInstance().dispatch(DeepLinkHandler.BANNER, linkData);
    }
}
