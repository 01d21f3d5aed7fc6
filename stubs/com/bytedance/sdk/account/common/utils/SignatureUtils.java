/* Stand-in for com.bytedance.sdk.account.common.utils.SignatureUtils (ByteDance open SDK, not served): an app's signing certificates as MD5 hex. */
package com.bytedance.sdk.account.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class SignatureUtils {

    public static List<String> getSignatures(Context context, String packageName) {
        List<String> result = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            if (info.signatures != null) {
                for (Signature signature : info.signatures) {
                    byte[] digest = MessageDigest.getInstance("MD5").digest(signature.toByteArray());
                    StringBuilder hex = new StringBuilder();
                    for (byte b : digest) {
                        hex.append(String.format("%02x", b));
                    }
                    result.add(hex.toString());
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    public static String toSignatureParam(List<String> signatures) {
        return TextUtils.join(",", signatures);
    }
}
