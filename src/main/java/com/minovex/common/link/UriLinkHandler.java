/*
 * Parses an incoming Uri into DEEP_LINK LinkData, taking the action from a different place for
 * each of three accepted schemes. The action must be on the allowed list. All query parameters
 * plus the action then become the link's parameters, and any non-Uri input yields null.
 */
package com.minovex.common.link;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.minovex.common.util.SdkUtils;

import java.util.ArrayList;
import java.util.List;

public class UriLinkHandler extends DeepLinkHandler {

    @Override
    public LinkData parse(Object linkO) {
        if (linkO instanceof Uri) {
            Uri uri = (Uri) linkO;
            String scheme = uri.getScheme();
            if(TextUtils.isEmpty(scheme)){
                return null;
            }

            String action = null;

            if ("cdlxpbn".equals(scheme)) {
                String host = uri.getHost();
                if(TextUtils.isEmpty(host) || !"paint.bynumber".equals(host)){
                    return null;
                }
                action = uri.getQueryParameter("linktype");
            } else if ("pbn".equals(scheme)) {
                // For pbn links the authority is the action, as in BannerLinkHandler.
                action = uri.getAuthority();
            } else if ("imgtestpbn".equals(scheme)) {
                // This scheme reads linktype with no host check.
                action = uri.getQueryParameter("linktype");
            }

            // Any other scheme leaves action null and is rejected here.
            if(TextUtils.isEmpty(action)){
                return null;
            }

            List<String> actionList = new ArrayList<>();
            actionList.add(BONUS);
            actionList.add(DETAIL);
            actionList.add(COLORING);
            actionList.add(HINTS);
            actionList.add(LOTTERY);
            actionList.add(LOTTERY_IMG);
            actionList.add(DAILY_HINTS);
            actionList.add(HOME);
            actionList.add(CATEGORY);
            actionList.add(THEME);
            actionList.add(DAILY);
            actionList.add(DAILY_LIST);
            actionList.add(ACTIVITY);
            actionList.add(MY_WORK);
            actionList.add(PURCHASE);
            actionList.add(D_EXTERNAL_COLORING);
            if(!actionList.contains(action)){
                return null;
            }

            Bundle bundle  = new Bundle();
            for (String key : uri.getQueryParameterNames()) {
                bundle.putString(key, uri.getQueryParameter(key));
            }

            // Stores the action under ACTION as well, replacing any query parameter of that name;
            // the example above ends with linktype=detail, id=42, action=detail.
            bundle.putString(ACTION, action);
            if (ACTIVITY.equals(action)) {
                String activityId = bundle.getString(PACK_ID);
                if ("2020childrensday".equals(activityId)) {
                    if (!SdkUtils.isAboveKitKat()) {
                        return null;
                    }
                }
            }

            return new LinkData(DEEP_LINK, action, bundle);
        }
        return null;
    }
}
