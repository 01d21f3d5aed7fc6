/*
 * Accepts a push Bundle whose action entry names one of the listed actions and wraps the whole
 * Bundle as PUSH LinkData. A missing action defaults to "", which is not listed, so the push is
 * rejected.
 */
package com.minovex.common.link;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class PushLinkHandler extends DeepLinkHandler {
    @Override
    public LinkData parse(Object linkO) {

        LinkData linkData = null;
        try {
            // A non-Bundle input fails this cast; the exception is caught and parse returns null.
            Bundle bundle = (Bundle) linkO;
            String action = bundle.getString(ACTION, "");
            List<String> actionList = new ArrayList<>();
            actionList.add(BONUS);
            actionList.add(DETAIL);
            actionList.add(COLORING);
            actionList.add(HINTS);
            actionList.add(DAILY_HINTS);
            actionList.add(CATEGORY);
            actionList.add(THEME);
            actionList.add(DAILY);
            actionList.add(DAILY_LIST);
            actionList.add(ACTIVITY);
            actionList.add(PURCHASE);
            actionList.add(QQ_GROUP);
            actionList.add(DAILY_NEW);
            actionList.add(DAILY_ALBUM);
            if(!actionList.contains(action)){
                return null;
            }

            // Every extra in the push Bundle is copied, the action entry included, so handle can
            // read any parameter the payload carried.
            linkData = new LinkData(PUSH, action, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return linkData;
    }
}
