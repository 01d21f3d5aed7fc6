/*
 * Lazily creates a single helper that obtains a device id, asks AbTestManager for A/B test config,
 * and keeps the parsed "data" object plus group and variant tags in fields. init starts an
 * asynchronous id generation, and the config is requested, parsed and handed to the caller only
 * inside its callback. Until that has run, the config getters return null or defaults.
 * getConfigValue, getConfigString and getConfigObject all read the same data field, which a later
 * successful response can replace. Many other getters return constants and never look at the
 * config.
 */
package com.minovex.abtest;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.minovex.PbnApplicationLike;
import com.minovex.abtest.model.AbInitParams;
import com.minovex.abtest.util.AbUtils;
import com.minovex.analyze.PbnAnalyze;
import com.minovex.common.analyze.Analytics;
import com.minovex.debug.AbTestDebugConfig;
import com.minovex.library.base.GsonUtil;
import com.minovex.luidlibrary.LUIDGenerator;

import java.util.Locale;

import org.json.JSONObject;

public class AbTestHelper {
    private static AbTestHelper instance;
    /**
     * Parsed "data" object of the latest config string; null until parseConfig has succeeded at
     * least once.
     */
    private JSONObject data;
    private String group;
    private String variant;

    private AbTestHelper() {
    }

    /**
     * Checks twice, the second time under the class lock, so concurrent first callers share one
     * instance.
     */
    public static AbTestHelper getInstance() {
        if (instance == null) {
            synchronized (AbTestHelper.class) {
                if (instance == null) {
                    instance = new AbTestHelper();
                }
            }
        }
        return instance;
    }


    /**
     * Builds an id generator with a fixed version code and name, then continues in its callback,
     * so nothing below runs until the id arrives. requestConfig throws a RuntimeException when
     * AbInitParams fails its required-parameter check.
     */
    public void init(final Context context, final boolean debug, final boolean parseResponse, final ConfigCallback callback) {
        new LUIDGenerator.Builder()
                .setContext(context)
                .setDebug(debug)
                .setPackageName(context.getPackageName())
                .setVersionCode(10005)
                .setVersionName("3.0.4")
                .build()
                .asynGenerator(new LUIDGenerator.Callback() {
                    @Override
                    public void onGenerated(String luid) {
                        // An empty id is not sent to analytics but is still passed on as the luid
                        // of the config request.
                        if (!TextUtils.isEmpty(luid)) {
                            PbnAnalyze.logEvent(luid);
                            PbnAnalyze.setUserId(luid);
                        }

                        // requestConfig returns a config string straight away, separate from the
                        // result that the request callback later gets in onSuccess.
                        String cachedData = AbTestManager.getInstance().requestConfig(new AbInitParams()
                                .setContext(context)
                                .setDebug(debug)
                                .setLuid(luid)
                                .setProductionId("YOUR_PRODUCTION_ID")
                                .setDefaultConfigFileName(AbTestDebugConfig.getReleaseConfigFile())
                                .setRequestCallback(new AbTestManager.RequestCallback() {
                                    @Override
                                    public void onSuccess(String result) {
                                        // The response is parsed only when parseResponse is true;
                                        // otherwise the fields keep what the returned string set,
                                        // and the caller still gets the raw result.
                                        if (parseResponse) {
                                            parseConfig(result);
                                        }
                                        if (callback != null) {
                                            callback.onSuccess(result);
                                        }
                                    }

                                    @Override
                                    public void onEvent(String key, Bundle args) {
                                        // Events go to analytics rather than to the caller's
                                        // callback, so the caller's own onEvent is not invoked
                                        // from here.
                                        Analytics.trackEventBundle(key, args);
                                    }

                                    @Override
                                    public void onStart() {
                                        if (callback != null) {
                                            callback.onStart();
                                        }
                                    }
                                }));
                        // Parsing the returned string before onConfigReady lets the caller read
                        // getConfigValue and the other getters inside that callback.
                        parseConfig(cachedData);
                        if (callback != null) {
                            callback.onConfigReady(cachedData);
                        }
                    }
                });

    }

    /**
     * Reads the "data" object and the group and variant tags from the same string. A failure is
     * printed, and fields not yet reached keep their old values, so a bad string leaves earlier
     * config in place.
     */
    private void parseConfig(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // optJSONObject yields null when "data" is missing or not an object, which makes the
            // getters below return null or defaults.
            data = jsonObject.optJSONObject("data");

            group = AbUtils.getTagPrefix(result);
            variant = AbUtils.getTagSuffix(result);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getCachedConfig() {
        return AbTestManager.getInstance().loadCachedConfig(PbnApplicationLike.getInstance());
    }

    public void cacheConfig(String result) {
        AbTestManager.getInstance().saveCachedConfig(PbnApplicationLike.getInstance(), result);
    }

    public String getGroup() {
        return group;
    }

    public String getVariant() {
        return variant;
    }

    /**
     * Returns numbers as whole-number text and anything else as its string form; for example 3.7
     * gives "3", while "abc" fails getDouble and is returned as "abc". A missing key or null data
     * ends in the outer catch and yields null.
     */
    public String getConfigValue(String key) {

        try {
            String result = null;
            try {
                result = String.valueOf((int) data.getDouble(key));
            } catch (Exception e) {
                // not a number; fall back to the string value below
            }

            if (result == null) {
                result = data.getString(key);
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * Unlike getConfigValue, returns the value's string form without integer conversion, so 3.7
     * stays "3.7"; a missing key or null data gives null.
     */
    public String getConfigString(String key) {
        try {
            String result = data.getString(key);
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Converts the value's JSON text to clazz through GsonUtil; null data, an absent key or any
     * exception during conversion falls back to defValue.
     */
    public <T> T getConfigObject(String key, Class<T> clazz, T defValue) {
        try {
            if (data != null && data.has(key)) {
                Object obj = data.get(key);
                if (obj != null) {
                    return GsonUtil.fromJson(obj.toString(), clazz);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return defValue;
    }

    public String getQqNumber() {
        // An empty string replaces null so callers need no null check.
        String number = getConfigValue("setQQ");
        return number == null ? "" : number;
    }

    public String getQqGroupKey() {
        String number = getConfigValue("configQQGroupKey");
        return number == null ? "" : number;
    }

    /**
     * Appends "_tw" for Hong Kong and Taiwan regions, so a "zh" language there becomes "zh_tw"
     * while other regions keep the bare language code.
     */
    public String getLocaleLanguage() {
        String region = Locale.getDefault().getCountry().toLowerCase();
        String language = Locale.getDefault().getLanguage();
        if ("hk".equals(region) || "tw".equals(region)) {
            language = language + "_" + "tw";
        }
        return language;
    }


    /**
     * From here to getAppFlavor each getter returns a fixed value and does not consult the parsed
     * config.
     */
    public String getTestName() {
        return "android_pictest_1";
    }

    public boolean isLogEnabled() {
        return false;
    }

    public boolean isPreviewEnabled() {
        return false;
    }

    public String getChannel() {
        return "a";
    }

    public String getTier() {
        return "3";
    }

    public boolean isVipOnly() {
        return false;
    }

    public String getDefaultLevel() {
        return "1";
    }

    public boolean isTrialEnabled() {
        return false;
    }

    public boolean isAnalyticsEnabled() {
        return true;
    }

    public boolean isAdsEnabled() {
        return false;
    }

    public boolean isCrashReportEnabled() {
        return false;
    }

    public boolean isTestMode() {
        return false;
    }

    public boolean isNetworkCacheOnly() {
        return false;
    }

    public boolean isOfflineEnabled() {
        return false;
    }


    public boolean isPremiumEnabled() {
        return false;
    }

    public String getAppFlavor() {
        return "1";
    }


    /**
     * Adds onConfigReady, which receives the string returned by requestConfig once it has been
     * parsed; concrete subclasses must still implement onSuccess and onEvent from RequestCallback.
     */
    public abstract static class ConfigCallback extends AbTestManager.RequestCallback {
        public abstract void onConfigReady(String listJson);
    }
}
