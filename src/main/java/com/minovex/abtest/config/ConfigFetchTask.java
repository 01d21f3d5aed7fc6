/*
 * Runs one configuration request off the main thread and reports the outcome to the callback in
 * AbInitParams on the main thread. doInBackground builds the query from device country, language,
 * app version and stored values, sends it, and saves responses with data through
 * AbTestManager.saveConfigCache. onPostExecute then passes the new or the cached JSON to
 * onSuccess, or calls onRequestFailed. Fields filled in the background are read again in
 * onPostExecute, so each instance belongs to a single run.
 */
package com.minovex.abtest.config;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.minovex.abtest.model.AbInitParams;
import com.minovex.abtest.util.AbUtils;
import com.minovex.abtest.util.HttpUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ConfigFetchTask extends AsyncTask<Object, Object, Object[]> {

    public static final String KEY_USER_LAYER = "abtest-v4-userLayer";
    public static final String KEY_CONFIG_VCODE = "abtest-v4-config-vcode";
    private final String LOG_TAG = "AbTest";
    private final String KEY_VERSION = "abtest-v4-version";
    private final String KEY_COUNTRY = "abtest-v4_country";
    private final String KEY_LANGUAGE = "abtest-v4_language";

    /**
     * Result codes placed in slot 0 of the array handed to onPostExecute.
     */
    private final int RESULT_SUCCESS = 1;
    private final int RESULT_NO_DATA = 2;
    private final int RESULT_FAILURE = 3;

    /**
     * Taken from the first execute argument; handleResult does nothing while it is null.
     */
    private AbInitParams params;

    private String userLayer;
    private String country;
    private String language;
    private String version;
    private String versionCode;

    @Override
    protected Object[] doInBackground(Object... params) {
        return fetchConfig(params);
    }

    @Override
    protected void onPostExecute(Object[] o) {
        handleResult(o);
    }

    /**
     * Expects params[0] to be the AbInitParams and params[1] the cached JSON, which may be null,
     * and returns {resultCode, json}. A null response gives RESULT_FAILURE with the cached JSON. A
     * result whose parsed object has a non-null data entry is saved and returned as
     * RESULT_SUCCESS. Anything else, including text that is not JSON, gives RESULT_NO_DATA with
     * the cached JSON.
     */
    protected Object[] fetchConfig(Object... params) {
        this.params = (AbInitParams) params[0];
        String cacheResult = (String) params[1];
        int type = 0;
        String result = requestConfig();
        if (result == null) {
            type = RESULT_FAILURE;
        } else {
            boolean hasData = false;
            try {
                JSONObject json = new JSONObject(result);
                hasData = !json.isNull("data");
                // optString gives an empty string for a missing key. If parsing throws first, both
                // fields stay null on a new task.
                versionCode=json.optString("versionCode");
                userLayer=json.optString("userLayer");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (hasData) {
                // Saving on the background thread means the file already holds the merged data
                // when the callback runs.
                AbTestManager.saveConfigCache(this.params.getContext(), result);
                type = RESULT_SUCCESS;
                cacheResult = result;
            } else {
                type = RESULT_NO_DATA;
            }
        }
        return new Object[]{type, cacheResult};
    }

    private String requestConfig() {
        Context context = this.params.getContext();
        country = AbUtils.getSimCountry(context);
        version = AbUtils.getVersionName(context);
        language = getLanguageCode();
        Map<String, String> params = new HashMap<>();
        params.put("productionId", this.params.getProductionId());
        params.put("abTestGroupId", this.params.getGroupId());
        params.put("version", version);
        // Must follow the assignments of version, country and language above, because
        // getCachedVersionCode compares them with stored values.
        params.put("versionCode", getCachedVersionCode());
        params.put("country", country);
        params.put("language", language);
        String luid = this.params.getLuid();
        if (!TextUtils.isEmpty(luid)) {
            params.put("luid", luid);
        }
        String lastUserLayer = AbUtils.getString(this.params.getContext(), KEY_USER_LAYER);
        if (!TextUtils.isEmpty(lastUserLayer)) {
            // The layer stored by an earlier applyConfig is sent back with each later request.
            params.put("userLayer", lastUserLayer);
        }
        // HttpUtils keeps this context in a static field to add app and version headers in
        // openConnection.
        HttpUtils.setContext(context);
        Log.e(LOG_TAG+"",params.toString());
        // The system property "pbn.abtest.url" replaces both addresses.
        String serverUrl = System.getProperty("pbn.abtest.url", this.params.isDebug() ? "http://test-api.example/matrix/v4.3/abtest/getConfig" : "http://api.example/matrix/v4.3/abtest/getConfig");
        return HttpUtils.get(serverUrl, params);
    }

    // The stored config version code is only sent while version, country and language are unchanged
    private String getCachedVersionCode() {
        Context context = params.getContext();
        String lastVersion = AbUtils.getString(context, KEY_VERSION);
        String lastCountry = AbUtils.getString(context, KEY_COUNTRY);
        String lastLanguage = AbUtils.getString(context, KEY_LANGUAGE);
        // After an update from version 1.2 to 1.3, version no longer matches the stored 1.2, so
        // "0" is sent even if a config version code is stored. On a first run the stored values
        // are null, which also gives "0".
        if (version.equals(lastVersion) && country.equals(lastCountry) && language.equals(lastLanguage)) {
            String vcode = AbUtils.getString(context, KEY_CONFIG_VCODE);
            if (!TextUtils.isEmpty(vcode)) {
                return vcode;
            }
        }
        return "0";
    }

    private String getLanguageCode() {
        String code = Locale.getDefault().getLanguage();
        // country is set at the start of requestConfig, which must run first. With language zh and
        // country HK, the code becomes zh_TW.
        if ("HK".equals(country) || "TW".equals(country)) {
            code += "_" + "TW";
        }
        return code;
    }

    /**
     * Runs on the main thread. The request time is recorded for failures too, so loadConfig waits
     * a full gap before retrying. Without a callback, nothing is recorded or reported.
     */
    protected void handleResult(Object[] objects) {
        if (params != null && params.getRequestCallback() != null) {
            AbUtils.putLong(this.params.getContext(), AbTestManager.KEY_LAST_REQUEST_TIME, System.currentTimeMillis());
            if ((int) objects[0] != RESULT_FAILURE) {
                // Both success and no-data reach applyConfig; for no-data the JSON is the cached
                // string passed to execute.
                applyConfig((String) objects[1]);
            } else {
                this.params.getRequestCallback().onRequestFailed();
            }
        }

    }

    /**
     * Delivers the JSON first, then stores the config version code read from this response, which
     * can be empty or null when it was missing or parsing failed.
     */
    public void applyConfig(String json){
        this.params.getRequestCallback().onSuccess(json);
        AbUtils.putString(params.getContext(),KEY_CONFIG_VCODE,versionCode);
        if (!TextUtils.isEmpty(userLayer)) {
            String lastUserLayer = AbUtils.getString(this.params.getContext(), KEY_USER_LAYER);
            if (!userLayer.equals(lastUserLayer)) {
                AbUtils.putString(this.params.getContext(), KEY_USER_LAYER, userLayer);
                Bundle params = new Bundle();
                // Splits long layers at 90 characters: a 120-character layer gives tags_1 with
                // characters 0 to 89 and tags_2 with the last 30. There are never more than two
                // parts, so tags_2 can exceed 90.
                if (userLayer.length() <= 90) {
                    params.putString("tags_"+"1", userLayer);
                } else {
                    params.putString("tags_1", userLayer.substring(0, 90));
                    params.putString("tags_2", userLayer.substring(90));
                }
                // Fires only when a non-empty layer differs from the stored one, and after the new
                // layer is saved.
                this.params.getRequestCallback().onEvent("user_layer", params);
            }
        }
        // Saving these last ties the stored config version code to the version, country and
        // language it was fetched under.
        AbUtils.putString(this.params.getContext(), KEY_VERSION, version);
        AbUtils.putString(this.params.getContext(), KEY_COUNTRY, country);
        AbUtils.putString(this.params.getContext(), KEY_LANGUAGE, language);
    }

}
