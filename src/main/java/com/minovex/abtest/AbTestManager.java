/*
 * Singleton facade over the config client. requestConfig checks parameters before loading, and the
 * cached-config pair reads and writes through the client's group id accessors. RequestCallback
 * defines the hooks a request reports to.
 */
package com.minovex.abtest;

import android.content.Context;
import android.os.Bundle;

import com.minovex.abtest.model.AbInitParams;

public class AbTestManager {
    private static AbTestManager instance;

    private com.minovex.abtest.config.AbTestManager client;

    private AbTestManager() {
        client = new com.minovex.abtest.config.AbTestManager();
    }

    public String requestConfig(AbInitParams params) {
        // Null params, or params failing checkNecessaryParams, throw a RuntimeException instead of
        // reaching the client.
        if (null == params || !params.checkNecessaryParams()) {
            throw new RuntimeException("缺少必要的参数，请设置!");
        }
        return client.loadConfig(params);
    }

    public String loadCachedConfig(Context context) {
        return client.getGroupId(context);
    }

    public void saveCachedConfig(Context context, String result) {
        client.setGroupId(context, result);
    }

    public static AbTestManager getInstance() {
        if (null == instance) {
            synchronized (AbTestManager.class) {
                if (null == instance) {
                    instance = new AbTestManager();
                }
            }
        }
        return instance;
    }

    /**
     * onSuccess and onEvent must be implemented, while onStart and onRequestFailed default to
     * doing nothing.
     */
    public abstract static class RequestCallback {
        public abstract void onSuccess(String result);

        public abstract void onEvent(String key, Bundle args);

        public void onStart() {

        }

        public void onRequestFailed() {

        }
    }
}
