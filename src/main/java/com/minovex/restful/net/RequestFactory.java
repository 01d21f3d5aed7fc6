/*
 * Builds OkHttp Request objects for the paint REST API from a caller-supplied base URL. Query
 * strings are assembled by chaining appendParam, which chooses '?' or '&' from what is already in
 * the URL. List-style requests add the user's days-since-first-create value and the A/B test group
 * name. Sync requests serialize WorkDetailBoxed with Gson and move its extras into a "badge" JSON
 * field. Feedback is posted as a form to a separate endpoint with headers from
 * RequestHeaders.localeHeaders.
 */
package com.minovex.restful.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.minovex.PbnApplicationLike;
import com.minovex.abtest.AbTestHelper;
import com.minovex.common.util.AppUtils;
import com.minovex.common.util.ChannelUtils;
import com.minovex.common.util.SdkUtils;
import com.minovex.data.timestamp.UserTimestamp;
import com.minovex.library.base.GsonUtil;
import com.minovex.library.base.HtmlUtils;
import com.minovex.restful.bean.LoginRequest;
import com.minovex.restful.bean.work.WorkDetailBoxed;
import com.common.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is a factory to generate OkHttp requests for the paint API.
 */
public class RequestFactory {

    /**
     * An empty key leaves the URL unchanged, and an empty or null value yields "key=". Keys and
     * values are concatenated as given. Example: "b/x" plus limit 20 gives "b/x?limit=20", then
     * offset 40 gives "b/x?limit=20&offset=40".
     */
    private static String appendParam(String url, String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return url;
        }
        char connector = (url.lastIndexOf('?') > 0) ? '&' : '?';
        return url + connector + key + "=" + (TextUtils.isEmpty(value) ? "" : value);
    }

    private static String appendIntParam(String url, String key, int value) {
        return appendParam(url, key, value + "");
    }

    private static String withGroupNumber(String url){
        // The key is never empty, so groupNumber is always appended, as "groupNumber=" when the
        // test name is empty.
        return appendParam(url, "groupNumber", AbTestHelper.getInstance().getTestName());
    }

    public static Request paintCategoryRequest(String baseUrl) {
        String url = baseUrl + "/paint/v1/paintCategory";
        url = withGroupNumber(url);
        return new Request.Builder().get().url(url).build();
    }

    /**
     * Offset is pageIndex times pageSize, so pageSize 30 and pageIndex 2 request items from offset
     * 60.
     */
    public static Request paintsRequest(String baseUrl, String category, int pageSize, int pageIndex, boolean abtest, int updateType) {
        int day = UserTimestamp.getDaysSinceFirstCreate();
        String url = baseUrl + "/paint/v1/paintCategory/" + category + "/paints";
        url = appendIntParam(url, "limit", pageSize);
        url = appendIntParam(url, "offset", pageIndex * pageSize);
        url = appendIntParam(url, "day", day);
        url = withGroupNumber(url);

        url = appendParam(url, "contain_colored", (SdkUtils.isAboveKitKat() ? "yes" : "no"));
        if (abtest) {
            url = appendParam(url, "AB_test", "true");
        }
        // Users on their second day or later, counted by UserTimestamp, get both test_paint and
        // show_retest flags.
        if (day >= 2) {
            url = appendParam(url, "test_paint", "true");
            url = appendParam(url, "show_retest", "true");

        }

        // updateType 1 sends "day" and 2 sends "releaseDate"; any other value adds no update_type.
        if (updateType == 1) {
            url = appendParam(url, "update_type", "day");
        }else if (updateType == 2){
            url = appendParam(url, "update_type", "releaseDate");
        }
        return new Request.Builder().get().url(url).build();
    }

    /**
     * Same paging, day, group and contain_colored parameters as paintsRequest, but without
     * AB_test, test_paint or update_type, and with require_cache=true.
     */
    public static Request cachedPaintsRequest(String baseUrl, String category, int pageSize, int pageIndex) {
        int day = UserTimestamp.getDaysSinceFirstCreate();
        String url = baseUrl + "/paint/v1/paintCategory/" + category + "/paints";
        url = appendIntParam(url, "limit", pageSize);
        url = appendIntParam(url, "offset", pageIndex * pageSize);
        url = appendIntParam(url, "day", day);
        url = withGroupNumber(url);
        url = appendParam(url, "contain_colored", (SdkUtils.isAboveKitKat() ? "yes" : "no"));
        url = appendParam(url, "require_cache", "true");
        return new Request.Builder().get().url(url).build();
    }


    public static Request paintRequest(String baseUrl, String id) {
        String url = baseUrl + "/paint/v1/paint/" + id;
        url = withGroupNumber(url);
        return new Request.Builder().get().url(url).build();
    }

    public static Request bonusRequest(String baseUrl, String id) {
        String url = baseUrl + "/paint/v1/opetation/bonus/" + id;
        return new Request.Builder().get().url(url).build();
    }

    public static Request newsRequest(String baseUrl, String etag) {
        String url = baseUrl + "/paint/v1/opetation/news";
        Request.Builder builder = new Request.Builder();
        // With no etag a plain GET fetches the news. Otherwise a HEAD request carries the etag in
        // an "eTag" header, so only headers come back.
        if (HtmlUtils.isEmpty(etag)) {
            builder.get();
        } else {
            builder.head();
            builder.addHeader("eTag", etag);
        }
        return builder.url(url).build();
    }

    public static Request dailyRequest(String baseUrl) {
        String url = baseUrl + "/paint/v1/daily";
        int day = UserTimestamp.getDaysSinceFirstCreate();
        url = appendIntParam(url, "day", day);
        // The daily request always asks for one item starting at offset 0.
        url = appendIntParam(url, "limit", 1);
        url = appendIntParam(url, "offset", 0);
        url = withGroupNumber(url);
        return new Request.Builder().get().url(url).build();
    }

    public static Request updateRequest(String baseUrl) {
        String url = baseUrl + "/paint/v1/misc/update";
        // The channel is appended directly with '?', not through appendParam, so the base path
        // must carry no query string.
        url += "?channel=" + ChannelUtils.getChannel();
        return new Request.Builder().get().url(url).build();
    }

    public static Request packRequest(String baseUrl) {
        String url = baseUrl + "/paint/v1/operation/pack";
        return new Request.Builder().get().url(url).build();
    }

    public static Request signInRequest(String baseUrl, LoginRequest request) {
        String url = baseUrl + "/paint/v1/sign_in";
        // The login object is serialized with Gson and sent as a JSON POST body.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), GsonUtil.toJson(request));
        return new Request.Builder().url(url).post(body).build();
    }

    public static Request signOutRequest(String baseUrl) {
        String url = baseUrl + "/paint/v1/sign_out";
        return new Request.Builder().url(url).get().build();
    }

    public static Request userMeRequest(String baseUrl) {
        String url = baseUrl + "/paint/v1/user/me";
        return new Request.Builder().url(url).get().build();
    }

    public static Request userSyncGetRequest(String baseUrl) {
        String url = baseUrl + "/paint/v1/user/sync";
        return new Request.Builder().url(url).get().build();
    }

    public static Request userSyncPostRequest(String baseUrl, WorkDetailBoxed workDetailBoxed) {
        String url = baseUrl + "/paint/v1/user/sync";
        JSONArray extras = workDetailBoxed.getExtras();
        // Extras are removed before Gson runs so they are not serialized under their own field,
        // then re-added as "badge". The caller's object still has null extras after this method
        // returns.
        workDetailBoxed.setExtras(null);
        String json = GsonUtil.toJson(workDetailBoxed);
        try {
            JSONObject jsonObject = new JSONObject(json);
            jsonObject.put("badge", extras);
            json = jsonObject.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // If the JSON round trip fails, the body falls back to the Gson output without any
            // badge field.
            json = GsonUtil.toJson(workDetailBoxed);
        }

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        return new Request.Builder().url(url).post(body).build();
    }

    public static Request userSyncPutRequest(String baseUrl, WorkDetailBoxed workDetailBoxed) {
        String url = baseUrl + "/paint/v1/user/sync";

        String json;
        JSONArray extras = workDetailBoxed.getExtras();
        // With no extras the Gson output is sent as is; otherwise the same badge handling as the
        // POST variant applies, sent with PUT.
        if (extras == null) {
            json = GsonUtil.toJson(workDetailBoxed);
        } else {
            workDetailBoxed.setExtras(null);
            json = GsonUtil.toJson(workDetailBoxed);
            try {
                JSONObject jsonObject = new JSONObject(json);
                jsonObject.put("badge", extras);
                json = jsonObject.toString();
            } catch (Exception e) {
                e.printStackTrace();
                json = GsonUtil.toJson(workDetailBoxed);
            }
        }
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        return new Request.Builder().url(url).put(body).build();
    }

    public static Request deleteWorkRequest(String baseUrl, String workId) {
        String url = baseUrl + "/paint/v1/user/mywork/" + workId;
        return new Request.Builder().url(url).delete().build();
    }

    public static Request signUploadRequest(String baseUrl, String uploadKey, String fileName, String contentType) {
        String url = baseUrl + "/paint/v1/misc/signUploadRequest";
        // Example: uploadKey "u1", fileName "a.png" gives key "paintByNumber/userUpload/u1/a.png".
        String key = "paintByNumber/userUpload/" + uploadKey + "/" + fileName;

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("key", key);
            jsonObject.put("contentType", contentType);
        } catch (JSONException e) {
            // On a JSON error the body is still sent with whatever fields were added before the
            // failure.
            e.printStackTrace();
        }
        String json = jsonObject.toString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Logger.debug(json);
        return new Request.Builder().url(url).post(body).build();
    }

    public static Request bannerRequest(String baseUrl) {
        String url = baseUrl + "/paint/v1/operation/banner";
        Context context = PbnApplicationLike.getInstance();
        // Tablets add model=android_pad.
        if (AppUtils.isTablet(context)) {
            url = appendParam(url, "model", "android_pad");
        }
        return new Request.Builder().url(url).get().build();
    }



    public static Request feedbackRequest(int star, String feedback, boolean debug) {
        String today = formatDate(System.currentTimeMillis());
        int deviceVersion = Build.VERSION.SDK_INT;
        String deviceDisplay = Build.DISPLAY;
        String deviceResolution = screenSize(PbnApplicationLike.getInstance());
        String deviceBrand = Build.BRAND;
        String versionName = "3.0.4";
        int versionCode = 10005;

        // addEncoded takes names and values as already percent-encoded, so the feedback text is
        // sent exactly as passed.
        FormBody formBody = new FormBody.Builder()
                .addEncoded("app", "com.example.paint")
                .addEncoded("today", today)
                .addEncoded("device_version", String.valueOf(deviceVersion))
                .addEncoded("device_display", deviceDisplay)
                .addEncoded("device_resolution", deviceResolution)
                .addEncoded("device_brand", deviceBrand)
                .addEncoded("version_name", versionName)
                .addEncoded("version_code", String.valueOf(versionCode))
                .addEncoded("feedback", feedback)
                .addEncoded("star", String.valueOf(star))
                .build();

        // Headers come from localeHeaders, so feedback carries country, language and apiVersion
        // "1".
        Map<String, String> headers = RequestHeaders.localeHeaders(PbnApplicationLike.getInstance());
        Request.Builder builder = new Request.Builder();
        builder.url(feedbackUrl(debug)).post(formBody);
        for (Map.Entry<String, String> item : headers.entrySet()) {
            builder.addHeader(item.getKey(), item.getValue());
        }
        return builder.build();
    }

    /**
     * Returns the calendar day of timeMills in the device's default zone and locale, formatted as
     * yyyyMMdd.
     */
    private static String formatDate(long timeMills) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(timeMills);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                0, 0, 0);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date calendarTime = c.getTime();
        return format.format(calendarTime);
    }

    /**
     * Produces "widthxheight" in pixels, such as "1080x1920".
     */
    private static String screenSize(Context ctx) {
        return ctx.getResources().getDisplayMetrics().widthPixels + "x" + ctx
                .getResources()
                .getDisplayMetrics().heightPixels;
    }

    // The system property "pbn.feedback.url" replaces both addresses.
    private static String feedbackUrl(boolean debug) {
        if (debug) {

            return System.getProperty("pbn.feedback.url", "http://test.feedback.example/feedback");
        }
        return System.getProperty("pbn.feedback.url", "http://feedback.example/feedback");
    }
}
