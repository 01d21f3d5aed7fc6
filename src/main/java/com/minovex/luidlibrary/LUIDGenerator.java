package com.minovex.luidlibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Gives the device its LUID: the one kept from an earlier run, else one asked from the id server
 * (RemoteLUIDCache) and then kept. The work runs on a background thread; the callback is made on
 * the main thread (its callers touch views), with null when no id could be had.
 */
public class LUIDGenerator {
    private static final String PREFS = "luid_cache";
    private static final String KEY_LUID = "luid";
    private static final String KEY_UUID = "uuid";

    private final Context context;
    private final boolean debug;
    private final String packageName;
    private final int versionCode;

    public interface Callback {
        void onGenerated(String luid);
    }

    private LUIDGenerator(Builder builder) {
        this.context = builder.context.getApplicationContext();
        this.debug = builder.debug;
        this.packageName = builder.packageName;
        this.versionCode = builder.versionCode;
    }

    public void asynGenerator(final Callback callback) {
        new Thread(() -> {
            String luid = generate();
            new Handler(Looper.getMainLooper()).post(() -> callback.onGenerated(luid));
        }, "luid-generator").start();
    }

    private String generate() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String luid = prefs.getString(KEY_LUID, null);
        if (!TextUtils.isEmpty(luid)) {
            return luid;
        }
        // The local uuid is made once and sent with every request, so the server can tie retries
        // to one install.
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        UidStore remote = new RemoteLUIDCache(context, null, packageName, Build.MANUFACTURER, versionCode, uuid, debug);
        luid = remote.getUID();
        if (!TextUtils.isEmpty(luid)) {
            prefs.edit().putString(KEY_LUID, luid).apply();
        }
        return luid;
    }

    public static class Builder {
        private Context context;
        private boolean debug;
        private String packageName;
        private int versionCode;
        private String versionName;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder setVersionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public Builder setVersionName(String versionName) {
            this.versionName = versionName;
            return this;
        }

        public LUIDGenerator build() {
            return new LUIDGenerator(this);
        }
    }
}
