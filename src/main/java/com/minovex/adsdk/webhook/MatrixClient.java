/*
 * Builds a Retrofit client that fetches ad price data, in the same way AdConfigClient builds its
 * config client. The builder fills unset metadata from DeviceInfo and AdConfigStore, attaches a
 * HeaderInterceptor, and picks the test or production base URL by the debug flag. fetchPrice then
 * issues the v4 price GET, subscribed on the io scheduler. Unlike AdConfigClient, the builder's
 * fields are private, the A/B group id comes only from setAbTestGroupId, and setAppName
 * URL-encodes the name it is given.
 */
package com.minovex.adsdk.webhook;

import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.minovex.adsdk.AdLog;
import com.minovex.adsdk.common.AdConfigStore;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class MatrixClient {

    private Retrofit retrofit;
    private String country;
    private String mediaSource;
    private int  interval;
    private int platformVersion;

    /**
     * Private; instances come only from MatrixClientBuilder.build.
     */
    private MatrixClient(Retrofit retrofit, String country, String mediaSource, int interval, int platformVersion) {
        this.retrofit = retrofit;
        this.country = country;
        this.mediaSource = mediaSource;
        this.interval = interval;
        this.platformVersion = platformVersion;
    }

    public static class MatrixClientBuilder {
        private Context context;
        /**
         * Empty by default so the productionId header is non-null when setProductionId is not
         * called.
         */
        private String productionId = "";
        private String appName;
        private String appVersion;
        private String versionNum;
        private String country;
        private String mediaSource;
        private int  interval;
        private String language;
        private long timeout;
        private boolean debug;
        private boolean useHttps = true;
        private String abTestGroupId;
        private String productionUrl;
        private String testUrl;
        private int platformVersion;

        public MatrixClientBuilder(Context context) {
            this.context = context;
        }

        public MatrixClientBuilder setProductionUrl(String productionUrl) {
            this.productionUrl = productionUrl;
            return this;
        }

        public MatrixClientBuilder setTestUrl(String testUrl) {
            this.testUrl = testUrl;
            return this;
        }

        public MatrixClientBuilder setProductionId(String productionId) {
            this.productionId = productionId;
            return this;
        }

        /**
         * The raw name is stored first, so it is kept if encoding throws. Otherwise it is
         * URL-encoded as UTF-8; for example, "My App" becomes "My+App". A null name throws
         * NullPointerException from getBytes, which the catch does not cover.
         */
        public MatrixClientBuilder setAppName(String appName) {
            this.appName = appName;
            try {
                this.appName = URLEncoder.encode(new String(appName.getBytes(), "utf-8"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return this;
        }

        public MatrixClientBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public MatrixClientBuilder setVersionNum(String versionNum) {
            this.versionNum =  versionNum;
            return this;
        }

        public MatrixClientBuilder setCountry(String country) {
            this.country = country;
            return this;
        }

        public MatrixClientBuilder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public MatrixClientBuilder setTimeout(long timeout) {
            this.timeout = timeout;
            return this;
        }

        public MatrixClientBuilder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        /**
         * Same effect as setDebug: both write the one debug field.
         */
        public MatrixClientBuilder setDebugEnabled(boolean debug) {
            this.debug = debug;
            return this;
        }

        public MatrixClientBuilder setAbTestGroupId(String abTestGroupId) {
            this.abTestGroupId = abTestGroupId;
            return this;
        }

        public MatrixClientBuilder setMediaSource(String mediaSource) {
            this.mediaSource = mediaSource;
            return this;
        }

        public MatrixClientBuilder setPlatformVersion(int platformVersion) {
            this.platformVersion = platformVersion;
            return this;
        }

        public MatrixClientBuilder setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        public MatrixClientBuilder setUseHttps(boolean useHttps) {
            this.useHttps = useHttps;
            return this;
        }

        public MatrixClient build() {
            // Writes the static AdLog flag, shared with AdConfigClient.build, so the most recent
            // build of either client wins.
            AdLog.debugEnabled = debug;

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

            // Only 0 means unset and becomes 10 seconds for connect, read and write.
            if (timeout == 0) {
                timeout = 10;
            }

            // A value of 0 or below is replaced by the device's API level.
            if (platformVersion <= 0) {
                platformVersion = Build.VERSION.SDK_INT;
            }

            // Runs before the interval fallback below, which reads days since install from the
            // same store.
            AdConfigStore.recordInstallTime(context);

            if ( interval <= 0) {
                interval = AdConfigStore.getDaysSinceInstall(context);
            }

            // Stored attribution source first, then "unknown", so media_source is always sent as a
            // query parameter.
            if (TextUtils.isEmpty(mediaSource)) {
                mediaSource = AdConfigStore.readAttributionSource(context);
                if(TextUtils.isEmpty(mediaSource)) {
                    mediaSource = "unknown";
                }
            }

            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                @Override
                public void log(String message) {

                }
            });

            // BODY logs whole bodies only in debug builds of the client; NONE otherwise.
            if (debug) {
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            } else {
                loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);
            }

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            HeaderInterceptor headerInterceptor = new HeaderInterceptor(context, appName, appVersion, versionNum,
                    country, language, abTestGroupId, mediaSource,interval,platformVersion);
            headerInterceptor.setProductionId(productionId);
            // The logging interceptor is added first, so it runs before HeaderInterceptor adds the
            // metadata.
            builder.retryOnConnectionFailure(true)
                    .connectTimeout(timeout, TimeUnit.SECONDS)
                    .readTimeout(timeout, TimeUnit.SECONDS)
                    .writeTimeout(timeout, TimeUnit.SECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(headerInterceptor);

            // debug picks testUrl, otherwise productionUrl; a caller-supplied URL must end in "/"
            // for Retrofit to accept it.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(debug ? testUrl : productionUrl)
                    .client(builder.build())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build();

            return new MatrixClient(retrofit, country, mediaSource, interval, platformVersion);
        }
    }

    /**
     * A new PriceApi proxy is created per call. version and configName go out as query parameters
     * alongside HeaderInterceptor's, and the request runs when the Observable is subscribed.
     */
    public Observable<String> fetchPrice(String version, String configName) {
        PriceApi api = retrofit.create(PriceApi.class);
        return api.fetchPriceV4(version, configName);
    }
}
