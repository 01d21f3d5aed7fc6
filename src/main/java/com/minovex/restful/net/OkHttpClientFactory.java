/*
 * Builds OkHttp clients that add a fixed set of common headers plus locale headers to every
 * request and check every network response for 401. TLS uses the platform trust store and the
 * default hostname check. Cookies pass through one lazily created static PersistentCookieStore,
 * shared by each client built here and by clearCookies. Cookies are saved only from sign-in and
 * sign-out URLs and sent only to hosts starting with paint-api.
 */
package com.minovex.restful.net;

import android.content.Context;

import androidx.annotation.NonNull;

import com.minovex.PbnApplicationLike;
import com.minovex.cloud.user.CloudUserStore;
import okhttp3.logging.HttpLoggingInterceptor;
import com.minovex.debug.toggle.DebugSwitch;

import com.common.log.Logger;

import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpClientFactory {
    private static final String TAG = "OkHttpClientFactory";
    private static PersistentCookieStore cookieStore;

    private OkHttpClientFactory() { }

    public static OkHttpClient createClient(Context context) {
        X509TrustManager trustManager = createTrustManager();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // RequestHeaders.commonHeaders is read once here, so later changes to those values do not
        // reach this client. Application interceptors run in the order added, so the logging
        // interceptor added below sees the injected headers.
        builder.addInterceptor(createHeaderInterceptor(RequestHeaders.commonHeaders(context)))
                .addNetworkInterceptor(createNetworkInterceptor())
                .retryOnConnectionFailure(true)
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(createSocketFactory(trustManager), trustManager)
                .hostnameVerifier(createHostnameVerifier())
                .eventListener(NetEventListener.instance);
        builder.cookieJar(createCookieJar());

        if(DebugSwitch.isEnabled()) {
            builder.addInterceptor(new HttpLoggingInterceptor());
        }

        return builder.build();
    }

    private static Interceptor createNetworkInterceptor() {
        return chain -> handleUnauthorized(chain);
    }

    private static Response handleUnauthorized(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // The response is always returned unchanged. A 401 triggers the user-expired handling only
        // when the host contains paint-api, a looser test than isPaintApi's startsWith, so a host
        // like a.paint-api.b expires the user but is sent no cookies.
        if (response.code() == 401) {
            Logger.debug("OkHttp", "interceptor HTTP CODE 401 !!");
            if (request.url().host().contains("paint-api")) {
                CloudUserStore.handleUserExpired();
            }
        }

        return response;
    }

    // inject request headers
    private static Interceptor createHeaderInterceptor(final Map<String, String> headers) {
        return chain -> applyHeaders(headers, chain);
    }

    private static Response applyHeaders(Map<String, String> headers, Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> pair : headers.entrySet()) {
            // addHeader appends rather than replaces, so a header the request already carries ends
            // up with both values.
            builder.addHeader(pair.getKey(), pair.getValue());
        }
        RequestHeaders.addLocaleHeaders(builder);
        return chain.proceed(builder.build());
    }

    private static boolean isAuthUrl(String rawUrl) {
        // Matches the end of the whole URL string, so a sign_in URL with a query string, such as
        // .../sign_in?x=1, does not count as an auth URL.
        return rawUrl.endsWith("sign_in") || rawUrl.endsWith("sign_out") ;
    }

    private static boolean isPaintApi(HttpUrl url) {
        return url.host().startsWith("paint-api");
    }

    public static void clearCookies() {
        // Creates the store if no client has been built yet, so clearing works at any time.
        if (cookieStore == null) {
            cookieStore = new PersistentCookieStore(PbnApplicationLike.getInstance());
        }

        cookieStore.removeAll();
    }

    private static CookieJar createCookieJar() {
        if (cookieStore == null) {
            cookieStore = new PersistentCookieStore(PbnApplicationLike.getInstance());
        }
        return new CookieJar() {

            @Override
            public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> cookies) {
                if (cookies.size() == 0) return;

                // Cookies from any other URL are dropped, so only sign-in and sign-out responses
                // update the store.
                if (isAuthUrl(url.toString())) {

                    for (Cookie cookie: cookies) {
                        cookieStore.add(url, cookie);
                    }
                }

            }

            @Override
            public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
                if (isPaintApi(url)) {
                    return cookieStore.get(url);
                } else {
                    return Collections.emptyList();
                }
            }
        };
    }

    // platform default trust store
    private static X509TrustManager createTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trust anchors. The
            // first X509TrustManager found is returned; any exception, or the lack of such a
            // manager, ends in IllegalStateException.
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        throw new IllegalStateException("no default X509TrustManager");
    }

    private static SSLSocketFactory createSocketFactory(X509TrustManager trustManager) {
        TrustManager[] trustManagers = new TrustManager[] {trustManager};

        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
            // If getInstance or init throws, only the stack trace is printed, and the null context
            // then makes the return line throw NullPointerException.
            sslContext.init(null, trustManagers, new SecureRandom());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sslContext.getSocketFactory();
    }

    private static HostnameVerifier createHostnameVerifier() {
        return (hostname, session) -> verify(hostname, session);
    }

    private static boolean verify(String hostname, SSLSession session) {
        // Delegates to the platform's default hostname verifier, so hostnames are checked the same
        // way as in HttpsURLConnection.
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

}
