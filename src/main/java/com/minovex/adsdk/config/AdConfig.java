/*
 * Fetches the ad configuration from a remote client, caches it in a local file and in
 * AdConfigStore, and combines it with the local copy loaded by ConfigLoader according to a bitmask
 * of flags. start sets the order. Remote-first asks the server and loads the local copy only when
 * the server has nothing new or the request fails. The other strategies load the local copy and
 * then query the server. Remote responses are parsed in a map step, then onConfigResult or
 * onConfigError runs on the main thread, reports events through the required ConfigEventListener
 * and notifies ConfigListeners. A separate price request, started through requestPrice, pushes its
 * result to AdSdk.setAdConfigPrice.
 */
package com.minovex.adsdk.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.minovex.adsdk.AdConfig2;
import com.minovex.adsdk.AdHelper;
import com.minovex.adsdk.AdLog;
import com.minovex.adsdk.AdSdk;
import com.minovex.adsdk.common.AdConfigStore;
import com.minovex.adsdk.common.AdDisplayListener;
import com.minovex.adsdk.common.AdEnvironment;
import com.minovex.adsdk.common.util.AdErrorCode;
import com.minovex.adsdk.webhook.AdConfigClient;
import com.minovex.adsdk.webhook.MatrixClient;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;

public class AdConfig extends ConfigLoader implements AdDisplayListener {


    /**
     * Client for the config request; the Builder also copies its builder settings into priceApi.
     */
    private AdConfigClient remoteApi;
    /**
     * Price request client, built in Builder.setRemoteApi from the same settings as remoteApi.
     */
    private MatrixClient priceApi;
    /**
     * Bitmask of Builder.FLAG_* values; build replaces the unset value -1 with FLAG_UPDATE_FIRST
     * before it reaches here.
     */
    private int flags;
    private ConfigEventListener eventListener;


    /**
     * Name and version of the last remote config, set by parseConfigInfo and sent in
     * config_parse_status events; they stay "" and 0 until a remote config has been parsed.
     */
    private String configName = "";
    private int configVersion = 0;

    private AdConfig(Context context, AdConfigClient remoteApi, MatrixClient priceApi, String assetName, int flags, ConfigEventListener eventListener) {
        super(context, assetName);
        AdEnvironment.getInstance().init(context);
        this.remoteApi = remoteApi;
        this.priceApi = priceApi;
        this.assetName = assetName;
        this.context = context;
        this.flags = flags;
        this.eventListener = eventListener;
    }

    /**
     * Remote-first with a network connection and useAssets unset fetches only the remote config
     * here. The local config is loaded later, in onConfigResult on "-1" or in onConfigError.
     */
    public void start() {
        if (isRemoteFirst()) {
            // FLAG_REMOTE_FIRST 远端优先，优先加载远端配置，失败后再使用本地配置
            if (!useAssets && AdConfigStore.isNetworkAvailable(context)) {
                requestRemoteConfig();
            } else {
                loadConfig();
            }
        } else {
            // 非远端优先：先加载本地配置，再加载远端配置
            loadConfig();
            requestRemoteConfig();
        }
        // Registers this instance so that AdHelper price requests reach requestPrice.
        AdHelper.defaultInitListener = this;
    }


    @SuppressLint("CheckResult")
    private void requestRemoteConfig() {
        if (useAssets) {
            return;
        }
        // Sends the version and name last stored by saveConfigPrefs or
        // ConfigLoader.parseConfigStream; a reply with empty data or version 0 becomes "-1" in
        // parseRemoteResponse.
        final String configVersion = AdConfigStore.getVersion(context);
        final String configName = AdConfigStore.getName(context);
        AdLog.logMessage("request configVersion:" + configVersion + " configName:" + configName);
        AdConfig context = this;
        // parseRemoteResponse runs in map before the switch to the main thread, so the file write
        // happens there, and any exception it throws reaches onConfigError the same way a network
        // failure does.
        remoteApi.fetchConfig(configVersion, configName, eventListener)
                .map(s -> context.parseRemoteResponse(s))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        s -> context.onConfigResult(s),
                        e -> context.onConfigError(e)
                );


    }


    /**
     * Returns the data string, or "-1" when there is nothing to apply; a missing status or a
     * non-zero status code throws with the server message. Example:
     * {"status":{"code":0},"data":{"configName":"a","configVersion":5}} stores version "5" and
     * name "a" and writes the data object to the cache file.
     */
    private String parseRemoteResponse(String s) throws Exception {
        final JSONObject json = new JSONObject(s);

        if (!json.has("status")) {
            AdLog.logMessage("error status is null");
            throw new RuntimeException("error status is null");
        }
        final JSONObject statusObj = json.optJSONObject("status");
        final int code = statusObj.optInt("code", -1);
        if (code != 0) {
            final String message = statusObj.optString("message");
            throw new RuntimeException(message);
        }
        final String data = json.optString("data");
        AdLog.logMessage("requestRemoteConfig() data = " + data);

        // optString turns a JSON null into the text "null", so both checks are needed to catch an
        // absent payload.
        if (TextUtils.isEmpty(data) || "null".equals(data)) {
            AdLog.logMessage("data is null, not need update config");
            return "-1";
        }

        final int configVersion = json.optJSONObject("data").optInt("configVersion", 0);
        if (configVersion == 0) {
            AdLog.logMessage("version is 0, not need update config");
            return "-1";
        }

        // Order matters: the fields used by reportParseStatus are filled first, then AdConfig2
        // parses, and only then are the cache file and the stored version and name replaced; an
        // exception from an earlier step leaves the older cache and stored version in place.
        parseConfigInfo(data);

        AdConfig2.parse(data, true);
        writeConfigFile(data);

        saveConfigPrefs(json, configVersion);

        return data;
    }

    /**
     * Failures are swallowed, leaving the previous name and version in the fields.
     */
    private void parseConfigInfo(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            configName = jsonObject.optString("configName", "");
            configVersion = jsonObject.optInt("configVersion", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the name from the data object of the full response, so the caller passes the whole
     * response, not the data string.
     */
    private void saveConfigPrefs(JSONObject data, int configVersion) {
        AdConfigStore.setVersion(context, "" + configVersion);
        String name = data.optJSONObject("data").optString("configName", "");
        AdConfigStore.setName(context, "" + name);
    }

    /**
     * Overwrites the cache file that ConfigLoader.openConfigStream prefers over the bundled asset
     * on the next loadConfig.
     */
    private void writeConfigFile(String data) throws IOException {
        File configFile = getConfigFile();
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(configFile));
        outputStream.write(data.getBytes());
        outputStream.flush();
        outputStream.close();
    }

    //**********************  price  *************************

    @SuppressLint("CheckResult")
    private void fetchPrice() {
        // Identifies the config through AdHelper rather than AdConfigStore.
        final String configVersion = "" + AdHelper.getInstance().getConfigVersion();
        final String configName = AdHelper.getInstance().getConfigName();
        final AdConfig context = this;
        priceApi.fetchPrice(configVersion, configName)
                .map(s -> parsePriceResponse(s))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        price -> context.onPriceResult(price),
                        throwable -> context.onPriceError(throwable)
                );
    }

    /**
     * Same status checks as parseRemoteResponse, but without the configVersion check, so any
     * non-empty data is returned as the price.
     */
    private static String parsePriceResponse(String s) throws Exception {
        AdLog.logMessage("requestPrice map_operator main_thread = " + (Looper.getMainLooper() == Looper.myLooper()));
        final JSONObject json = new JSONObject(s);
        if (!json.has("status")) {
            AdLog.logMessage("error status is null");
            throw new RuntimeException("error status is null");
        }
        final JSONObject statusObj = json.optJSONObject("status");
        final int code = statusObj.optInt("code", -1);
        if (code != 0) {
            final String message = statusObj.optString("message");
            throw new RuntimeException(message);
        }
        final String data = json.optString("data");
        AdLog.logMessage("requestPrice() data = " + data);
        if (TextUtils.isEmpty(data) || "null".equals(data)) {
            AdLog.logMessage("data is null, not need update config");
            return "-1";
        }
        return data;
    }

    /**
     * No price and a failed request both end in setAdConfigPrice("").
     */
    private void onPriceResult(String price) {
        // "-1" is the marker parsePriceResponse returns for an absent data field.
        if ("-1".equals(price)) {
            AdLog.logMessage("priceResult()  price  is null");
            AdSdk.setAdConfigPrice("");
        } else {
            AdLog.logMessage("priceResult() price = " + price);
            AdSdk.setAdConfigPrice(price);
        }

    }

    private void onPriceError(Throwable throwable) {
        throwable.printStackTrace();
        AdLog.logMessage("priceThrowable() exception  = " + throwable.getMessage() + "  cause = " + throwable.getCause());
        AdSdk.setAdConfigPrice("");
        reportPriceError(throwable);

    }

    /**
     * Wrapped in try so that a failure while building or sending the event cannot escape the Rx
     * error callback.
     */
    private void reportPriceError(Throwable throwable) {
        try {
            if(eventListener != null){
                Bundle bundle = new Bundle();
                bundle.putString("configName", AdHelper.getInstance().getConfigName());
                bundle.putString("config_version", AdHelper.getInstance().getConfigVersion()+"");
                bundle.putString("error_value", "msg = " + throwable.getMessage() + "  cause = " + throwable.getCause());
                eventListener.sendEvent("price_request_exception", bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //-----------------------  config  -------------------

    // config_parse_status 的 "parse_status": success / fail

    private void onConfigResult(String s) {
        // Empty input ends here without sending any event.
        if (TextUtils.isEmpty(s)) {
            AdLog.logMessage("config is null");
            return;
        }
        // "-1" means the server reported no update. Remote-first has loaded nothing yet at this
        // point, so it loads the local copy now; the other strategies already did so in start.
        if ("-1".equals(s)) {
            // 配置未更新
            if (eventListener != null) {
                Bundle bundle = new Bundle();
                bundle.putString("no_update", "");
                bundle.putString("sampled", AdHelper.getInstance().isWithinLimit() ? "yes" : "no");
                eventListener.sendEvent("config_update_status", bundle);
            }
            if (isRemoteFirst()) {
                loadConfig();
            }
        } else {
            // 配置已更新
            reportParseStatus("success");

            if (eventListener != null) {
                Bundle bundle = new Bundle();
                bundle.putString("success", "");
                bundle.putString("sampled", AdHelper.getInstance().isWithinLimit() ? "yes" : "no");
                eventListener.sendEvent("config_update_status", bundle);
            }
            // Listeners receive the new config with isFromAssets false unless flags equals exactly
            // FLAG_LOAD_FIRST; a combined mask such as 6 still notifies them.
            if (flags != Builder.FLAG_LOAD_FIRST) {
                notifyListeners(false, s);
            }
        }
    }

    /**
     * Remote-first loads the local copy so listeners still get a config, and it does so before the
     * listener check, so this happens even without an event listener.
     */
    private void onConfigError(Throwable e) {
        e.printStackTrace();
        if (isRemoteFirst()) {
            loadConfig();
        }

        if (eventListener == null) {
            return;
        }
        // IllegalArgumentException and JSONException are treated as a malformed response and
        // reported as a parse failure, in addition to the update event below.
        if (e instanceof IllegalArgumentException || e instanceof JSONException) {
            reportParseStatus("fail");
        }
        Bundle bundle = new Bundle();

        // The fail value classifies the error: the two timeouts get fixed labels, HTTP 400 bodies
        // are read for a status object, and everything else uses the exception message.
        if (e instanceof TimeoutException) {
            bundle.putString("fail", "time_out");
        } else if (e instanceof SocketTimeoutException) {
            bundle.putString("fail", "socket_time_out");
        } else if (e instanceof HttpException) {
            // A 400 whose body has status code 400 and message "invalid data: no app" is labelled
            // bundle_not_found, and other status objects are sent as JSON text. If reading or
            // parsing the body throws, the event goes out without a fail key.
            if (((HttpException) e).response().code() == 400) {
                try {
                    String errorBody = ((HttpException) e).response().errorBody().string();
                    JSONObject status = new JSONObject(errorBody).optJSONObject("status");
                    int code = status.optInt("code");
                    String msg = status.optString("message");
                    if (code == 400 && "invalid data: no app".equals(msg)) {
                        bundle.putString("fail", "bundle_not_found");
                    } else {
                        bundle.putString("fail", status.toString());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                bundle.putString("fail", e.getMessage());
            }
        } else {
            bundle.putString("fail", e.getMessage());
        }

        bundle.putString("sampled", AdHelper.getInstance().isWithinLimit() ? "yes" : "no");
        eventListener.sendEvent("config_update_status", bundle);

    }

    /**
     * Uses the configName and configVersion fields filled by parseConfigInfo, so a success report
     * carries the values just parsed.
     */
    private void reportParseStatus(String status) {
        if (eventListener != null) {
            Bundle bundle = new Bundle();
            bundle.putString("configName", configName);
            bundle.putString("config_version", configVersion + "");
            bundle.putString("parse_status", status);
            bundle.putString("sampled", AdHelper.getInstance().isWithinLimit() ? "yes" : "no");
            eventListener.sendEvent("config_parse_status", bundle);
        }

    }

    /**
     * Tests the bit, so remote-first holds for any mask with bit 1 set, such as 3 or 5.
     */
    private boolean isRemoteFirst() {
        return (flags & Builder.FLAG_REMOTE_FIRST) == Builder.FLAG_REMOTE_FIRST;
    }

    /**
     * The remote bit takes precedence: flags 3 returns false, flags 2 returns true and flags 4
     * returns false.
     */
    public boolean isUpdateFirst() {
        if ((flags & Builder.FLAG_REMOTE_FIRST) == Builder.FLAG_REMOTE_FIRST) {
            return false;
        }

        if ((flags & Builder.FLAG_UPDATE_FIRST) == Builder.FLAG_UPDATE_FIRST) {
            return true;
        }
        return false;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * Checks the bits in the same order as isUpdateFirst; for example 3 gives remote_first, 6
     * gives update_first, and 4 or 0 gives load_first.
     */
    public String getLoadStrategy() {
        if (isRemoteFirst()) {
            return "remote_first";
        }
        if ((flags & Builder.FLAG_UPDATE_FIRST) == Builder.FLAG_UPDATE_FIRST) {
            return "update_first";
        }
        return "load_first";
    }

    /**
     * Each call issues a new, independent price request through fetchPrice.
     */
    @Override
    public void requestPrice() {
        fetchPrice();
    }

    @Override
    public void onError(AdErrorCode adErrorCode) {

    }

    /**
     * Collects the clients, asset name, flags and event listener; build fills in defaults and
     * fails without an event listener.
     */
    public static class Builder {
        private Context context;
        private String configName;
        private AdConfigClient remoteApi;
        private MatrixClient priceApi;
        private boolean enabled = true;
        // 是否使用assets下面的配置
        private boolean useAssets = false;
        // 远端优先标志，优先加载远端配置，失败后再使用本地配置
        public static final int FLAG_REMOTE_FIRST = 1;
        // 本地优先标志，先显示本地配置，，，，，，再加载远端配置
        public static final int FLAG_UPDATE_FIRST = 1 << 1;
        /**
         * The bits 1, 2 and 4 can be combined; when more than one is set, the remote bit takes
         * precedence.
         */
        public static final int FLAG_LOAD_FIRST = 1 << 2;
        private int flags;
        private ConfigEventListener eventListener;

        public Builder(Context context) {
            this.context = context;
            // -1 marks flags as unset, and build replaces it with FLAG_UPDATE_FIRST, so
            // setFlags(-1) also yields the default.
            this.flags = -1;
        }

        /**
         * Despite the name, this becomes the asset file name that ConfigLoader reads, defaulting
         * to config.json.
         */
        public Builder setConfigName(String configName) {
            this.configName = configName;
            return this;
        }

        /**
         * Also derives priceApi from this client's builder settings, so the price client uses the
         * same ids, locale, timeout and debug mode.
         */
        public Builder setRemoteApi(AdConfigClient remoteApi) {
            this.remoteApi = remoteApi;
            buildPriceApi(remoteApi);
            return this;
        }

        private void buildPriceApi(AdConfigClient remoteApi) {
            priceApi = new MatrixClient.MatrixClientBuilder(context)
                    .setProductionId(remoteApi.builder.productionId)
                    .setAppName(remoteApi.builder.appName)
                    .setAbTestGroupId(remoteApi.builder.abTestGroupId)
                    .setUseHttps(remoteApi.builder.useHttps)
                    .setAppVersion(remoteApi.builder.appVersion)
                    .setVersionNum(remoteApi.builder.versionNum)
                    .setCountry(remoteApi.builder.country)
                    .setLanguage(remoteApi.builder.language)
                    .setTimeout(remoteApi.builder.timeout)
                    .setPlatformVersion(remoteApi.builder.platformVersion)
                    .setInterval(remoteApi.builder.interval)
                    .setDebug(remoteApi.builder.debug)
                    .setMediaSource(remoteApi.builder.mediaSource)
                    .build();
        }

        /**
         * 传入 false 时改用 FLAG_LOAD_FIRST
         */
        @Deprecated
        public Builder setLoadFirstFlag(boolean loadFirstFlag) {
            // Passing true leaves flags untouched, and a later setFlags call overrides either
            // case.
            if (!loadFirstFlag) {
                this.flags = FLAG_LOAD_FIRST;
            }
            return this;
        }

        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        /**
         * Makes loadConfig read only the bundled asset, and makes requestRemoteConfig return
         * without sending a request.
         */
        public Builder setUseAssets() {
            this.useAssets = true;
            return this;
        }

        public Builder setEventListener(ConfigEventListener eventListener) {
            this.eventListener = eventListener;
            return this;
        }

        public AdConfig build() {
            if (TextUtils.isEmpty(configName)) {
                configName = "config.json";
            }
            if (flags == -1) {
                flags = FLAG_UPDATE_FIRST;
            }
            if (eventListener == null) {
                throw new NullPointerException("sendConfigEventListener must set, use setSendConfigEventListener(ISendConfigEventListener sendConfigEventListener)");
            }
            // useAssets is applied right after construction, before start can run, because start
            // reads it to pick its branch.
            AdConfig adConfig = new AdConfig(context, remoteApi, priceApi, configName, flags, eventListener);
            adConfig.setUseAssets(useAssets);
            return adConfig;
        }

        @Retention(RetentionPolicy.SOURCE)
        public @interface Flag {
        }
    }
}
