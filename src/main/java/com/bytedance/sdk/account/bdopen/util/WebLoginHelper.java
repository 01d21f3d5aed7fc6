/*
 * Builds the web authorization URL for an AuthRequest and loads it in one WebView shared by all
 * callers. getWebView creates that view on first use, with JavaScript and DOM storage on.
 * buildAuthUrl turns the optional scope lists into name,flag pairs and adds the caller's signing
 * signatures. It also adds the fixed query parameters from ParamKeys. loadAuthPage chains these
 * two steps.
 */
package com.bytedance.sdk.account.bdopen.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.bytedance.sdk.account.common.constants.ParamKeys;
import com.bytedance.sdk.account.common.model.AuthMessages.AuthRequest;
import com.bytedance.sdk.account.common.utils.SignatureUtils;

import java.util.List;

public class WebLoginHelper {
    /**
     * Static, so every caller gets the same view; it holds the Context passed on the first call.
     */
    private static WebView webView;

    /**
     * Each call makes a new view and replaces any earlier one in the shared field.
     */
    public static void initWebView(Context context) {
        webView = new WebView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        WebSettings settings = webView.getSettings();
        //开启js
        settings.setJavaScriptEnabled(true);
        //开启domStorage
        settings.setDomStorageEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    /**
     * Only the first call's context is used; later contexts are ignored while the view exists.
     */
    public static WebView getWebView(Context context) {
        if (webView == null) {
            initWebView(context);
        }
        return webView;
    }

    public static void loadAuthPage(Context context, AuthRequest request, String authHost, String authUrl) {
        getWebView(context).loadUrl(buildAuthUrl(context, request, authHost, authUrl));
    }

    public static String buildAuthUrl(Context context, AuthRequest request, String authHost, String authUrl) {
        // optionalScope1=a,b,c,d
        // optionalScope0=e,f,g,h
        // optionalScope=a,1,b,1,c,1,d,1,e,0,f,0,g,0,h,0
        StringBuilder optionalSb = new StringBuilder();
        // Unlike normalizeScope, empty entries are not filtered here, so "a,,b" gives
        // "a,1,,1,b,1".
        if (!TextUtils.isEmpty(request.optionalScope1)) {
            String[] list = request.optionalScope1.split(",");
            for (int i = 0; i < list.length; i++) {
                if (optionalSb.length() > 0) {
                    optionalSb.append(",");
                }
                optionalSb.append(list[i] + ",1");
            }
        }
        if (!TextUtils.isEmpty(request.optionalScope0)) {
            String[] list = request.optionalScope0.split(",");
            for (int i = 0; i < list.length; i++) {
                if (optionalSb.length() > 0) {
                    optionalSb.append(",");
                }
                optionalSb.append(list[i] + ",0");
            }
        }

        // Signatures are read for the package that made the request, not for this app, then packed
        // into one query value.
        List<String> signArr = SignatureUtils.getSignatures(context, request.getCallerPackage());
        // Parameters are appended in this fixed order; scope is sent as it is, so callers that
        // want the merged list must run normalizeScope first.
        Uri.Builder authBuilder = new Uri.Builder()
                .scheme(ParamKeys.SCHEME_HTTPS)
                .authority(authHost)
                .path(authUrl)
                .appendQueryParameter(ParamKeys.RESPONSE_TYPE, ParamKeys.CODE_VALUE)
                .appendQueryParameter(ParamKeys.REDIRECT_URI, request.redirectUri)
                .appendQueryParameter(ParamKeys.CLIENT_KEY, request.getClientKey())
                .appendQueryParameter(ParamKeys.STATE, request.state)
                .appendQueryParameter(ParamKeys.FROM, ParamKeys.FROM_OPENSDK)
                .appendQueryParameter(ParamKeys.SCOPE, request.scope)
                .appendQueryParameter(ParamKeys.OPTIONAL_SCOPE, optionalSb.toString())
                .appendQueryParameter(ParamKeys.SIGNATURE, SignatureUtils.toSignatureParam(signArr));
        return authBuilder.build().toString();
    }
}
