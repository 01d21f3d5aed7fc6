/*
 * OkHttp interceptor that stamps each outgoing request with app and device metadata fixed at
 * construction. Every request gets a User-Agent and headers for app, package, version, versionNum,
 * country, language, apiVersion, productionId, platform and adid. GET requests also get these
 * values as query parameters, together with the A/B group, appVersion, and, when present, media
 * source, install interval and platform version. Only adid is looked up fresh per request; it is
 * read from UidStore.
 */
package com.minovex.adsdk.webhook;

import android.content.Context;
import android.text.TextUtils;

import com.minovex.adsdk.AdHelper;
import com.minovex.adsdk.AdLog;
import com.minovex.adsdk.common.UidStore;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    private static final String USER_AGENT_KEY = "User-Agent";

    private static final String APP_KEY = "app";
    private static final String PACKAGE_KEY = "package";
    private static final String VERSION_KEY = "version";
    private static final String VERSION_NUM_KEY = "versionNum";
    private static final String API_VERSION_KEY = "apiVersion";
    private static final String COUNTRY_KEY = "country";
    private static final String LANGUAGE_KEY = "language";
    private static final String PRODUCTION_ID_KEY= "productionId";
    private static final String PLATFORM_KEY   = "platform";
    private static final String ADID_KEY = "adid";

    /**
     * Sent both as the apiVersion header and, on GET requests, as a query parameter.
     */
    private static final String API_VERSION = "1";
    private static final String GET_METHOD = "GET";
    private static final String APP_ALIAS_KEY = "app-alias";

    private String appName;
    private String appVersion;
    private String versionNum;
    private String country;
    private String language;
    /**
     * Empty by default, so the header has a non-null value when setProductionId is never called.
     */
    private String productionId = "";
    private String mediaSource;
    private String abTestGroupId;
    private int interval;
    private int platformVersion;

    private Context context;

    public HeaderInterceptor(Context context, String appName, String appVersion, String versionNum,
                             String country, String language, String abTestGroupId,
                             String mediaSource ,int interval,int platformVersion) {
        this.context = context;
        this.appName = appName;
        this.appVersion = appVersion;
        this.versionNum = versionNum;
        this.country = country;
        this.language = language;
        this.abTestGroupId = abTestGroupId;
        this.mediaSource = mediaSource;
        this.interval = interval;
        this.platformVersion = platformVersion;
    }

    public void setProductionId(String productionId) {
        this.productionId = productionId;
    }

    /**
     * The context's real package name is preferred, and appName is used only when the context is
     * null.
     */
    private String getPackageName() {
        if (context != null) {
            return context.getPackageName();
        } else {
            return appName;
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder();

        // For example, platformVersion 33, appName "demo" and appVersion "1.2" give "Android/33
        // demo/1.2".
        String userAgent = buildUserAgent();
        // addHeader appends rather than replaces, so a same-named header set by the caller is kept
        // as well. OkHttp rejects null header values, so every field used here must be non-null;
        // both builders fill them before constructing this class.
        builder.addHeader(USER_AGENT_KEY, userAgent)
                .addHeader(APP_KEY, appName)
                .addHeader(PACKAGE_KEY, getPackageName())
                .addHeader(VERSION_KEY, appVersion)
                .addHeader(VERSION_NUM_KEY, versionNum)
                .addHeader(COUNTRY_KEY, country)
                .addHeader(LANGUAGE_KEY, language)
                .addHeader(API_VERSION_KEY, API_VERSION)
                .addHeader(PRODUCTION_ID_KEY, productionId)
                .addHeader(PLATFORM_KEY, "Android");

        // The uid is looked up on each request through the application AdHelper holds. A null or
        // empty uid is sent as "0".
        String adid = UidStore.getInstance().getUid(AdHelper.getApplication());
        if (TextUtils.isEmpty(adid)) {
            adid = "0";
        }
        builder.addHeader(ADID_KEY, adid);

        // Only GET requests get query parameters; other methods carry the metadata in headers
        // only.
        if (GET_METHOD.equals(original.method())) {
            HttpUrl.Builder b = original.url().newBuilder();
            // addQueryParameter percent-encodes each value and appends it after the endpoint's own
            // parameters. appVersion goes out under both "version" and "appVersion".
            b.addQueryParameter(APP_KEY, appName)
                    .addQueryParameter(PACKAGE_KEY, getPackageName())
                    .addQueryParameter(VERSION_KEY, appVersion)
                    .addQueryParameter(VERSION_NUM_KEY, versionNum)
                    .addQueryParameter(API_VERSION_KEY, API_VERSION)
                    .addQueryParameter(COUNTRY_KEY, country)
                    .addQueryParameter(LANGUAGE_KEY, language)
                    .addQueryParameter(PRODUCTION_ID_KEY, productionId)
                    .addQueryParameter("appVersion", appVersion)
                    .addQueryParameter("abTestGroupId", abTestGroupId)
                    .addQueryParameter("platform", "Android");

            // The optional parameters appear only when meaningful: media_source when non-empty,
            // and interval and platform_version when positive. For example, an interval of 0 is
            // omitted.
            if(!TextUtils.isEmpty(mediaSource)) {
                b.addQueryParameter("media_source", mediaSource);
            }
            if(interval > 0) {
                b.addQueryParameter("interval", interval+"");
            }
            if (platformVersion > 0) {
                b.addQueryParameter("platform_version", platformVersion+"");
            }
            b.addQueryParameter(ADID_KEY, TextUtils.isEmpty(adid) ? "0" : adid);
            builder.url(b.build());

            // The URL is built a second time here only to log it.
            AdLog.logMessage("requesting url = "+b.build().toString());
        }

        Request request = builder.build();
        // The rebuilt request continues down the chain, and its response is returned unchanged.
        return chain.proceed(request);
    }

    private String buildUserAgent() {
        return new StringBuilder().append("Android/").append(platformVersion).append(" ")
                .append(appName).append("/").append(appVersion).toString();
    }
}
