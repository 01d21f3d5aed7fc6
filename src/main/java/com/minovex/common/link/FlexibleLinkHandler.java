package com.minovex.common.link;

import android.net.Uri;
import android.os.Bundle;

import com.minovex.PbnApplicationLike;
import com.minovex.library.base.AppUtils;
import com.minovex.common.util.ChannelUtils;
import com.minovex.common.util.SdkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Same rules as banner links, but the input is the raw link string and the type is FLEXIBLE.
 */
public class FlexibleLinkHandler extends DeepLinkHandler {

    @Override
    public LinkData parse(Object linkO) {

        LinkData linkData = null;
        try {
            // An argument that is not a String throws here; the exception is caught below, and the
            // method returns null.
            String linkJson = (String) linkO;
            Uri uri = Uri.parse(linkJson);
            String scheme = uri.getScheme();
            String action = uri.getAuthority();
            if (scheme == null || action == null ||  ! scheme.equals("pbn")) {
                return null;
            }
            // Includes daily_list but not daily_hints, unlike the banner list.
            List<String> actionList = new ArrayList<>();
            actionList.add(BONUS);
            actionList.add(DETAIL);
            actionList.add(COLORING);
            actionList.add(HINTS);
            actionList.add(CATEGORY);
            actionList.add(THEME);
            actionList.add(DAILY);
            actionList.add(DAILY_LIST);
            actionList.add(ACTIVITY);
            actionList.add(MY_WORK);
            actionList.add(PURCHASE);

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
            if (linkUrl.contains("mp.weixin.qq.com") || linkUrl.contains("douyin")) {
                return null;
            }

            linkData = new LinkData(FLEXIBLE, action, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return linkData;
    }
}
