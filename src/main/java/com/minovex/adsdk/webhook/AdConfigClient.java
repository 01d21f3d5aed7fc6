/*
 * Builds a Retrofit client that fetches ad configuration as plain text. The builder gathers
 * request metadata and fills each unset field from DeviceInfo, AdConfigStore or GroupIdProvider.
 * It then wires a HeaderInterceptor that stamps those values as headers, and on GET requests as
 * query parameters, onto every request. fetchConfig creates a ConfigApi from that Retrofit
 * instance and returns the v4 config request as an Observable<String> subscribed on the RxJava io
 * scheduler. The debug flag chooses the test or production base URL and switches body logging on.
 */
package com.minovex.adsdk.webhook;

import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.minovex.adsdk.AdLog;
import com.minovex.adsdk.GroupIdProvider;
import com.minovex.adsdk.common.AdConfigStore;
import com.minovex.adsdk.config.ConfigEventListener;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 负责请求数据的客户端类
 */
public class AdConfigClient {

    /**
     * Public, so the values that build() resolved stay readable from the finished client.
     */
    public AdConfigClientBuilder builder ;
    private Retrofit retrofit;
    private boolean production;
    private String appKey;
    private String appVersion;
    private int  interval;
    private int platformVersion;
    private boolean flag =  false;

    /**
     * Private; instances come only from AdConfigClientBuilder.build.
     */
    private AdConfigClient(Retrofit retrofit, boolean production, String appKey, String appVersion, int interval,int platformVersion,AdConfigClientBuilder builder,boolean flag) {
        this.retrofit = retrofit;
        this.production = production;
        this.appKey = appKey;
        this.appVersion = appVersion;
        this.interval = interval;
        this.platformVersion = platformVersion;
        this.builder = builder;
        this.flag = flag;
    }

    public static class AdConfigClientBuilder {
        private Context context;
        /**
         * Defaults to an empty string, so the productionId header and query value are not null
         * unless a caller sets null.
         */
        public String productionId = "";
        public String appName;
        public String appVersion;
        public String versionNum;
        public String country;
        public String mediaSource;
        public int  interval;
        public String language;
        public long timeout;
        public boolean debug;
        /**
         * Affects only the scheme of the default URLs chosen in build, not URLs given through
         * setProductionUrl or setTestUrl.
         */
        public boolean useHttps = true;
        public String abTestGroupId;
        public int platformVersion;
        private boolean production;
        private boolean flag;

        public AdConfigClientBuilder(Context context) {
            this.context = context;
        }

        /**
         * Empty means "use the default" in build. A caller-supplied URL must end in "/", because
         * Retrofit rejects a base URL without a trailing slash.
         */
        private  String productionUrl;
        private String testUrl;

        public AdConfigClientBuilder setProductionUrl(String productionUrl) {
            this.productionUrl = productionUrl;
            return this;
        }


        public AdConfigClientBuilder setTestUrl(String testUrl) {
            this.testUrl = testUrl;
            return this;
        }


        public AdConfigClientBuilder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public AdConfigClientBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public AdConfigClientBuilder setFlag(boolean flag) {
            this.flag = flag;
            return this;
        }

        public AdConfigClientBuilder setVersionNum(String versionNum) {
            this.versionNum = versionNum;
            return this;
        }

        public AdConfigClientBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public AdConfigClientBuilder setUseHttps(boolean useHttps) {
            this.useHttps = useHttps;
            return this;
        }

        public AdConfigClientBuilder setProductionId(String productionId) {
            this.productionId = productionId;
            return this;
        }

        public AdConfigClientBuilder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public AdConfigClientBuilder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public AdConfigClientBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Reads the group id from GroupIdProvider for the builder's context at call time.
         */
        public AdConfigClientBuilder loadAbTestGroupId(String dataKey) {
            this.abTestGroupId = GroupIdProvider.getGroupId(context);
            return this;
        }

        public AdConfigClientBuilder setProduction(boolean production) {
            this.production = production;
            return this;
        }

        public AdConfigClientBuilder setMediaSource(String mediaSource) {
            this.mediaSource = mediaSource;
            return this;
        }

        public AdConfigClientBuilder setPlatformVersion(int platformVersion) {
            this.platformVersion = platformVersion;
            return this;
        }

        public AdConfigClientBuilder setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public AdConfigClient build() {
            // AdLog.debugEnabled is static, so whichever client was built last decides SDK-wide
            // debug logging; MatrixClient.build writes the same flag.
            AdLog.debugEnabled = debug;

            // Each empty text field falls back to a device value from DeviceInfo, and values set
            // by the caller are kept. After these steps the header values are filled for the
            // interceptor.
            if (TextUtils.isEmpty(appName)) {
                appName = DeviceInfo.getPackageName(context);
            }

            if (TextUtils.isEmpty(appVersion)) {
                appVersion = DeviceInfo.getVersionName(context);
            }

            if (TextUtils.isEmpty(versionNum)) {
                versionNum = DeviceInfo.getVersionCode(context);
            }

            if (TextUtils.isEmpty(country)) {
                country = DeviceInfo.getSimCountry(context);
            }

            if (TextUtils.isEmpty(language)) {
                language = DeviceInfo.getLanguage();
            }

            if (TextUtils.isEmpty(productionUrl)) {
                productionUrl = useHttps ? "https://matrix.dailyinnovation.biz/" : "http://matrix.dailyinnovation.biz/";
            }

            if (TextUtils.isEmpty(testUrl)) {
                testUrl = useHttps ? "https://testmatrix.dailyinnovation.biz/" : "http://testmatrix.dailyinnovation.biz/";
            }

            // Only exactly 0 counts as unset and becomes 10 seconds. The value is applied below to
            // connect, read and write alike.
            if (timeout == 0) {
                timeout = 10;
            }

            // A value of 0 or below is replaced by the running API level, for example 33 on an API
            // 33 device.
            if (platformVersion <= 0) {
                platformVersion = Build.VERSION.SDK_INT;
            }
            // Runs before the interval fallback below, which reads from the same AdConfigStore.
            AdConfigStore.recordInstallTime(context);

            // An interval of 0 or below is replaced by the days since install that AdConfigStore
            // reports.
            if ( interval <= 0) {
                interval = AdConfigStore.getDaysSinceInstall(context);
            }

            // Falls back first to the stored attribution source and then to "unknown", so after
            // build mediaSource is non-empty and the interceptor always adds media_source.
            if (TextUtils.isEmpty(mediaSource)) {
                mediaSource = AdConfigStore.readAttributionSource(context);
                if(TextUtils.isEmpty(mediaSource)) {
                    mediaSource = "unknown";
                }
            }

            // Filled here only when neither the caller's field nor loadAbTestGroupId has supplied
            // a value.
            if (TextUtils.isEmpty(abTestGroupId)) {
                abTestGroupId = GroupIdProvider.getGroupId(context);
            }

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {

                }
            });

            // BODY logs full request and response bodies, while NONE makes the logging interceptor
            // pass requests through.
            if (debug) {
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            } else {
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            }

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HeaderInterceptor headerInterceptor = new HeaderInterceptor(context, appName, appVersion, versionNum,
                    country, language, abTestGroupId, mediaSource,interval,platformVersion);
            headerInterceptor.setProductionId(productionId);
            // OkHttp runs application interceptors in the order added, so the logging interceptor
            // sees each request before HeaderInterceptor adds its headers and query parameters.
            builder.retryOnConnectionFailure(true)
                    .connectTimeout(timeout, TimeUnit.SECONDS)
                    .readTimeout(timeout, TimeUnit.SECONDS)
                    .writeTimeout(timeout, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(headerInterceptor);

            // Calls are subscribed on Schedulers.io() by default, and ScalarsConverterFactory lets
            // endpoints return the response body as a plain String.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(debug ? testUrl : productionUrl)
                    .client(builder.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();

            return new AdConfigClient(retrofit, production, country, mediaSource,interval,platformVersion,this,flag);
        }

    }

    /**
     * A new ConfigApi proxy is created per call and the v4 endpoint is used. version and
     * configName become query parameters next to those that HeaderInterceptor appends.
     */
    public Observable<String> fetchConfig(String version, String configName,ConfigEventListener listener) {

        ConfigApi api = retrofit.create(ConfigApi.class);


        AdLog.logMessage("configName = "+configName +"  configVersion = "+version);
        return api.fetchConfigV4(version, configName);

    }
}
