/*
 * Sends form-encoded GET or POST requests with HttpURLConnection and returns the response body as
 * a string, or null on any exception. openConnection adds fixed, locale, timezone and date
 * headers. Once setContext has been called, it also adds the app package and version, using a
 * context held in a static field for all later requests. readResponse accepts only HTTP 200,
 * unzips gzip bodies and returns the data object when the body is JSON that has one.
 */
package com.minovex.abtest.util;

import android.content.Context;
import android.os.Build;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtils {

    public static final String CHARSET = "UTF-8";
    /**
     * In milliseconds: 10 s to connect and 15 s between reads.
     */
    public static final int CONNECT_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    private static Context appContext;

    public static void setContext(Context context) {
        appContext = context;
    }

    /**
     * Adds the question mark even when params is empty, so the URL then ends in ?. Returns null on
     * any exception, and on a status other than 200.
     */
    public static String get(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            String urlWithParams = new StringBuilder(url).append("?").append(buildQuery(params, CHARSET)) .toString();
            conn = openConnection(urlWithParams, "GET");
            return readResponse(conn);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                // disconnect runs only after readResponse has read the whole body.
                conn.disconnect();
            }
        }
        return null;
    }

    public static String post(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            conn = openConnection(url, "POST");
            conn.setDoOutput(true);
            OutputStream out = null;
            try {
                out = conn.getOutputStream();
                out.write(buildQuery(params, CHARSET).getBytes());
            } finally {
                IoUtils.closeQuietly(out);
            }
            return readResponse(conn);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * Keys are appended as given and values are URL-encoded, in the map's iteration order, with
     * the trailing & removed: {a=1, b=x y} becomes a=1&b=x+y. A null value makes URLEncoder throw,
     * and get and post turn that into a null result.
     */
    public static String buildQuery(Map<String, String> params, String charset) throws Exception{
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.append(entry.getKey()).append("=");
                query.append(URLEncoder.encode(entry.getValue(), charset));
                query.append("&");
            }
            if (query.length() > 0) {
                query.deleteCharAt(query.length() - 1);
            }
        }
        return query.toString();
    }

    // Returns the "data" object of the response, or the raw body if it has none
    public static String readResponse(HttpURLConnection conn) throws Exception {
        String result = null;
        // Any other status leaves result null and does not read the body.
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            InputStream is = conn.getInputStream();
            result = readStream(conn, is);
            try {
                JSONObject jo = new JSONObject(result);
                // A body of {"data":{"k":1}} gives {"k":1}. A body that is not JSON, or has no
                // object under data, is returned as read.
                return jo.getJSONObject("data").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private static String readStream(HttpURLConnection conn, InputStream is) throws Exception {
        String cks = conn.getHeaderField("set-cookie");
        if (cks != null && cks.trim().length() > 0) {
        }
        InputStream in = null;
        // The body is unzipped only when the server labels it gzip, which the Accept-Encoding
        // header allows.
        if ("gzip".equals(conn.getContentEncoding())) {
            in = new GZIPInputStream(is);
        } else {
            in = is;
        }
        return IoUtils.readString(in, CHARSET);
    }

    public static HttpURLConnection openConnection(String urlString, String method) throws Exception {
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(CONNECT_TIMEOUT);
        conn.setReadTimeout(READ_TIMEOUT);
        conn.setRequestMethod(method);

        conn.setRequestProperty("Accept-Encoding", "gzip");
        conn.setRequestProperty("platform", "android");

        String country = Locale.getDefault().getCountry();
        String language = Locale.getDefault().getLanguage();

        conn.setRequestProperty("country", country);
        conn.setRequestProperty("language", language);

        conn.setRequestProperty("apiVersion", 1 + "");
        String timezone = TimeZone.getDefault().getID();
        conn.setRequestProperty("timezone", timezone);

        Date currentTime = new Date(System.currentTimeMillis());
        // Locale.US keeps the eight digits (year, month, day) in ASCII, in the device's default
        // time zone.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd", Locale.US);
        String today = formatter.format(currentTime);
        conn.setRequestProperty("today", today);
        // Without setContext, the User-Agent, app, version and versionNum headers are left out.
        if (appContext != null) {
            String app = appContext.getPackageName();
            String version = AbUtils.getVersionName(appContext);
            conn.setRequestProperty("User-Agent", "Android/" + Build.VERSION.SDK_INT + " " + app + "/" + version);
            conn.setRequestProperty("app", app);
            conn.setRequestProperty("version", version);
            conn.setRequestProperty("versionNum", AbUtils.getVersionCode(appContext) + "");
        }
        return conn;
    }
}
