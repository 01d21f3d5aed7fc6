/*
 * Opens a Facebook page or post, preferring the native app and falling back to a web URL, and logs
 * through PbnAnalyze which route worked and whether the app package is installed. Both public
 * entry points follow the same pattern: they try the app first, then fall back to the web URL.
 * They log false for an open in the app and true for a web open; no open event is logged when
 * every attempt fails.
 */
package com.minovex.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.minovex.analyze.PbnAnalyze;
import com.minovex.library.base.HtmlUtils;

public class FacebookHelper {
    private static final String TAG="FacebookUtils";

    private static final String FB_PAGE_URI = "fb://page/100000000000000";
    private static final String FB_PAGE_PATH = "www.facebook.com/ExamplePage/";
    private static final String FB_PAGE_WEB_URL = "https://" + FB_PAGE_PATH;
    private static final String FB_POST_URI = "fb://post/200000000000000";
    private static final String FB_POST_WEB_URL = FB_PAGE_WEB_URL + "posts/200000000000000";


    public static void openFacebookPage(Context context){
        boolean openSuccess = AppUtils.openUrl(context, FB_PAGE_URI, false);
        if (openSuccess){
            PbnAnalyze.FacebookEvents.logOpenFacebook(false);
        }else{
            //降级，请用web地址打开
            boolean isSucess = AppUtils.openUrl(context, FB_PAGE_WEB_URL, false);
            if (isSucess){
                PbnAnalyze.FacebookEvents.logOpenFacebook(true);
            }
        }
        // Install state is logged on every call, whether or not anything opened.
        PbnAnalyze.FacebookEvents.logInstallFb(
                AppUtils.isPackageInstalled(context, "com.facebook.katana"));
    }

    static public void openFacebookPost(Context context){
        openFacebook(context, null, FB_POST_WEB_URL);
    }

    static public void openFacebook(Context context, String facebookAppUri, String fallbackWebUrl){
        boolean isPackageInstalled = AppUtils.isPackageInstalled(context, "com.facebook.katana");
        boolean openSuccess = false;
        // The app route is tried only when the package is present; otherwise control goes straight
        // to the generic web open below.
        if (isPackageInstalled) {
            // facebook app installed: try its URI, then the web URL inside the app
            openSuccess = AppUtils.openUrl(context, facebookAppUri, false);
            if (!openSuccess) {
                // Second try: the web URL, pinned to the app package so the app itself must handle
                // it.
                openSuccess = tryStartIntent(true, context, fallbackWebUrl);
            }
        }
        if (!openSuccess) {
            boolean isSucess = AppUtils.openUrl(context, fallbackWebUrl, false);
            if (isSucess) {
                PbnAnalyze.FacebookEvents.logOpenFacebook(true);
            }
        } else {
            PbnAnalyze.FacebookEvents.logOpenFacebook(false);
        }
        PbnAnalyze.FacebookEvents.logInstallFb(isPackageInstalled);
    }

    /**
     * Any exception from building or starting the intent, such as no matching activity, becomes
     * false so the caller can fall back.
     */
    private static boolean tryStartIntent(boolean facebookApp, Context context, String url) {
        try {
            Intent intent = buildViewIntent(url);
            if(facebookApp) intent.setPackage("com.facebook.katana");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static Intent buildViewIntent(String url) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        return intent;
    }

    @SuppressWarnings("unused")
    private static boolean isFacebookPageUrl(String url) {
        if (HtmlUtils.isEmpty(url))
            return false;
        // Adding a trailing slash lets a URL with or without one match the page-path suffix.
        if(!url.endsWith("/"))
            url += "/";
        if (url.endsWith(FB_PAGE_PATH)) {
            return true;
        }
        return false;
    }
}
