package com.minovex.adsdk.common;

import android.content.Context;
import android.text.TextUtils;

import com.minovex.adsdk.AdHelper;
import com.minovex.adsdk.PreferenceHelper;

import java.util.UUID;

/**
 * A random id made once per install and kept in the preferences; it stands for the user in ad
 * requests and sampling.
 */
public class UidStore {

    private static final String KEY_UID = "adsdk_uid";
    private static final UidStore instance = new UidStore();

    public static UidStore getInstance() {
        return instance;
    }

    public synchronized String getUid(Context context) {
        String uid = PreferenceHelper.getString(context, KEY_UID, "");
        if (TextUtils.isEmpty(uid)) {
            uid = UUID.randomUUID().toString();
            PreferenceHelper.putString(context, KEY_UID, uid);
        }
        return uid;
    }

    public static String getUid() {
        return instance.getUid(AdHelper.getApplication());
    }
}
