/*
 * Obtains a device id from a remote service each time getUID is called. getUID gathers the Android
 * ID, with the IMEI or device id as fallback, and the subscriber id. requestLUIDFromServer then
 * serializes these with the caller-supplied local UUID to JSON, encrypts the JSON with an embedded
 * RSA public key, and posts the Base64 ciphertext to the service's /luid path. The debug flag
 * fixed at construction selects both the key and the base URL, so debug requests go only to the
 * debug server under the debug key. Failures during the request yield null rather than an
 * exception.
 */
package com.minovex.luidlibrary;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RemoteLUIDCache  implements UidStore{
    /**
     * Public key used when debug is set; requestLUIDFromServer decodes it from Base64 as X.509
     * SubjectPublicKeyInfo bytes.
     */
    private static final String DEBUG_PUBLIC_KEY = "" +
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoMUv1ngzCqCZrvfKxlUy\n" +
            "3KTf4ljqtPL2fZaeSkWZk7Nzon6xsQYN6viljCFtpB0OGYV3AcKh4bRAXAezYViV\n" +
            "BF0DqPvm5PwemocFLxe5DRoZKNkFx5GohJRvkUPLgPJTyFR+jLNDtfuVu9sqejjz\n" +
            "JIOv0MAifDAtYSuVzOfIRvEXs7lFLb+HdNWX3OA3VWxtXJnfNwxPmfbx35ofKR6s\n" +
            "xY8/kQaHScjo3H8aT3Xdqg/YzpWCR53BOPmy6sKMPCJvNRfURmN4oduKENNIbZiR\n" +
            "V8PwZG+Xc4b88A12yEJ/CBalE4uJc72GsWYLZJXmjrNAHSI/wKUuCKpRZQXNTSt7\n" +
            "wwIDAQAB\n" ;
    /**
     * Public key used whenever debug is false; only the holder of the matching private key can
     * read requests encrypted with it.
     */
    private static final String RELEASE_PUBLIC_KEY = "" +
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAv/6dabUkVruyNBuOz++f\n" +
            "XlzzAr07hkxmp3TrggGuczyEym7I4wNhHQLX6r0umoD98Z1sOlb0gh2tp7kX0lV2\n" +
            "8YYK26wAahyBN4CblbQyaAuPTMxj52QdXcfm2RUMG85NV6Uq8t2M36/Mwqpgnbek\n" +
            "ScHWK9/WsR52nCHREEevjeMf3fT8O3UBlsirpKEyGKXhqjVUfhcbMip+9hyfkqIQ\n" +
            "sFtfqoF+hSp5dgIZYipJWtOR9ebNyhkB76Sow9i1GdE4wp7Kea+6T0DnNv74Cm9h\n" +
            "xypvoUMjSh4Y2SYqmTgpvnzLuuL61EggflBr/gpxmg7o4ZkCxdR637wH5b7ohCMe\n" +
            "TwIDAQAB"
            ;

    private Context context;
    private OkHttpClient okHttpClient;
    /**
     * Fixed at construction; in requestLUIDFromServer it selects the key, the URL and whether the
     * request JSON is logged.
     */
    private boolean debug;
    /**
     * Caller-supplied id, sent as the UUID field of every request alongside the hardware
     * identifiers.
     */
    private String localUuid;


    // System properties pbn.luid.url / pbn.luid.debug.url point the id request at another server.
    private static final String RELEASE_MATRIX_URL = System.getProperty("pbn.luid.url", "https://matrix.luid.example");
    private static final String DEBUG_MATRIX_URL = System.getProperty("pbn.luid.debug.url", "https://testmatrix.luid.example");

    /**
     * A supplied client is used as is, so it gets none of the headers, timeouts or hostname check
     * that createHttpClient adds; eventKey, oemName and appId matter only when httpClient is null.
     */
    public RemoteLUIDCache(Context context, OkHttpClient httpClient, String eventKey, String oemName, int appId, String localUuid, boolean debug) {
        this.context = context;
        this.debug = debug;
        this.localUuid = localUuid;
        if(httpClient==null){
            this.okHttpClient = createHttpClient(eventKey,oemName,appId);
        }else {
            this.okHttpClient = httpClient;
        }
    }

    /**
     * Makes a blocking network call on the calling thread, so it must not be run on Android's main
     * thread.
     */
    @Override
    public String getUID(){
        String deviceId = null;
        String imsi = null;
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // On Android O and later the Android ID is tried first; below O deviceId stays null here
        // and only the telephony ids are tried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        // Fall back to the IMEI / device id when no android id is available
        if(TextUtils.isEmpty(deviceId)) {
            // Telephony lookups can throw without the phone-state permission; the exception is
            // swallowed so the request still goes out with a null device id.
            try {
                // getImei exists only from O; on older versions, or when the IMEI is empty, the
                // code falls through to getDeviceId.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    deviceId = mTelephonyManager.getImei();
                }
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = mTelephonyManager.getDeviceId();
                }
            } catch (Exception ignored) {
            }
        }

        // The subscriber id is optional too: a failure leaves imsi null. GAID is always passed as
        // null here.
        try {
            imsi = mTelephonyManager.getSubscriberId();
        } catch (Exception ignored) {
        }
        return requestLUIDFromServer(deviceId, imsi, null, okHttpClient,debug);
    }

    @Override
    public void saveUID(String uid) {

    }

    /**
     * Builds the default client. Every request gets the common headers and failed connections are
     * retried. A connect may wait up to 15 seconds, and each read or write may wait up to 30
     * seconds.
     */
    private static OkHttpClient createHttpClient(String eventKey, String oemName, int appId){
        // OKHttp Builder
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        Interceptor headerInterceptor = initHeaderInterceptor(MinovexCommonHttpHeaderFactory.create(eventKey,oemName,appId));
        okHttpClientBuilder.addInterceptor(headerInterceptor);
        okHttpClientBuilder.retryOnConnectionFailure(true);
        okHttpClientBuilder.connectTimeout(15, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(30,TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(30,TimeUnit.SECONDS);
        okHttpClientBuilder.hostnameVerifier(getHostnameVerifier());
        return okHttpClientBuilder.build();
    }

    /**
     * The header map is captured once; addHeader appends, so a header already present on the
     * request is sent twice rather than replaced.
     */
    private static Interceptor initHeaderInterceptor(final Map<String, String> headers) {
        return chain -> {
            Request.Builder builder = chain.request().newBuilder();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
            return chain.proceed(builder.build());
        };
    }

    /**
     * Delegates each check to the platform's default HTTPS hostname verifier, so hosts are still
     * matched against their certificate.
     */
    private static HostnameVerifier getHostnameVerifier() {
        return (hostname, session) -> HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    /**
     * Encrypts the device identifiers with the RSA public key and requests the LUID from the matrix service.
     *
     * @param imei:     android id, or the IMEI / device id when no android id is available
     * @param imsi:     imsi
     * @param gaid:     google advertising id
     * @return the LUID, or null on failure
     */
    private String requestLUIDFromServer(String imei, String imsi, String gaid, OkHttpClient client, boolean debug){
        // Declared outside the try so that finally can close it whether parsing succeeds, returns
        // early or throws.
        Response response = null;
        try {
            LUIDRequestEntity luidRequestEntity = new LUIDRequestEntity();
            luidRequestEntity.DEVICEID = imei;
            luidRequestEntity.IMSI = imsi;
            luidRequestEntity.GAID = gaid;
            luidRequestEntity.UUID = localUuid;
            // Gson skips null fields by default, so a missing device id, IMSI or GAID is left out
            // of the JSON rather than sent as null.
            String json = new Gson().toJson(luidRequestEntity);
            if (debug) {
                Log.i("luid", "request json:" + json);
            }
            // The debug flag must match the server: a debug request is encrypted with the debug
            // key and posted to the debug URL below.
            byte[] decoded = Base64.decode(debug ? DEBUG_PUBLIC_KEY : RELEASE_PUBLIC_KEY, Base64.DEFAULT);
            X509EncodedKeySpec spec = new X509EncodedKeySpec(decoded);
            KeyFactory factory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = factory.generatePublic(spec);
            // RSA with OAEP padding encrypts one block smaller than the key's modulus, so the
            // whole JSON must fit; a longer JSON makes doFinal throw, and the method returns null.
            Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-256AndMGF1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            byte[] bytes = json.getBytes();
            // Base64.DEFAULT inserts line breaks into the encoded text, and the body is sent with
            // them as text/plain.
            String enCrypedBase64 = Base64.encodeToString(cipher.doFinal(bytes), Base64.DEFAULT);
            RequestBody requestBody = RequestBody.create(MediaType.parse("text/plain"), enCrypedBase64);
            Request request = new Request.Builder()
                    .post(requestBody)
                    .url((debug ? DEBUG_MATRIX_URL : RELEASE_MATRIX_URL) + "/luid")
                    .build();
            response = client.newCall(request).execute();
            // A non-2xx reply, a non-zero status code or missing data all lead to the final return
            // null; an unparsable body throws and ends there too.
            if (response.isSuccessful()) {
                String responseEntityJson = response.body().string();
                LUIDResponseEntity entity = new Gson().fromJson(responseEntityJson, LUIDResponseEntity.class);
                if (entity != null && entity.isOk()) {
                    String luid = null;
                    if (entity.data != null) {
                        luid = entity.data.luid;
                    }
                    return luid;
                }
            }
        } catch (Exception e) {
            // Every exception, including network, parsing and crypto errors, is printed and turned
            // into a null result.
            e.printStackTrace();
        } finally {
            // Closing the response releases its connection back to the client's pool.
            if (response != null) {
                response.close();
            }
        }
        return null;
    }
}
