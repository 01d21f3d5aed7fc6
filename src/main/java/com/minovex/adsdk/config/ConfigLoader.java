/*
 * Reads the ad config from a cache file or a bundled asset on an IO thread, records its version
 * and name in AdConfigStore, and hands the text to the registered ConfigListeners on the main
 * thread. openConfigStream prefers the cache file written by AdConfig unless useAssets is set.
 * parseConfigStream turns the stream into text and stores the version and name that the next
 * remote request sends.
 */
package com.minovex.adsdk.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.minovex.adsdk.AdLog;
import com.minovex.adsdk.common.AdConfigStore;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class ConfigLoader {
    protected Context context;
    protected String assetName;
    protected boolean useAssets = false;
    /**
     * A set, so adding the same listener twice notifies it only once; the iteration order is not
     * defined.
     */
    private Set<ConfigListener> listeners = new HashSet<>();


    public ConfigLoader(Context context, String assetName) {
        this.context = context;
        this.assetName = assetName;
    }

    /**
     * Any error, such as a missing asset or invalid JSON, only prints a stack trace, and no
     * listener is called.
     */
    @SuppressLint("CheckResult")
    public void loadConfig() {
        final ConfigLoader context = this;
        //noinspection ResultOfMethodCallIgnored
        Observable.<InputStream>create(e -> context.emitConfig(e))
                .map(is -> context.parseConfigStream(is))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        s -> context.dispatchConfig(s),
                        Throwable::printStackTrace
                );

    }

    private void emitConfig(ObservableEmitter<InputStream> e) throws Exception {
        InputStream is = openConfigStream(getConfigFile());
        e.onNext(is);
        e.onComplete();
    }

    private String parseConfigStream(InputStream is) throws Exception {
        byte[] buffer = new byte[1024];
        StringBuilder builder = new StringBuilder();
        int codeLen;
        // Reads in 1024-byte chunks until read returns 0 or -1, then parses the whole text once to
        // pull out configVersion and configName.
        while ((codeLen = is.read(buffer)) > 0) {
            builder.append(new String(buffer, 0, codeLen));
        }
        is.close();
        JSONObject bean = new JSONObject(builder.toString());
        int version = bean.optInt("configVersion", 0);
        // A config without configVersion stores "0".
        AdConfigStore.setVersion(context, "" + version);

        String configName = bean.optString("configName", "");
        AdConfigStore.setName(context, "" + configName);
        return builder.toString();
    }

    private void dispatchConfig(String s) throws Exception {
        if (TextUtils.isEmpty(s)) {
            AdLog.logMessage("error, config is null");
            return;
        }
        // Local loads always report isFromAssets true, whether the text came from the cache file
        // or from the asset.
        notifyListeners(true, s);
    }

    protected void notifyListeners(boolean isFromAssets, String config) {
        for (ConfigListener listener : listeners) {
            listener.onConfigChanged(isFromAssets, config);
        }
    }


    /**
     * The same path that AdConfig.writeConfigFile writes, which is what links the remote cache to
     * local loading.
     */
    protected File getConfigFile() {
        return new File(context.getFilesDir() + "/example_ad_config.json");
    }

    private InputStream openConfigStream(File configFile) throws IOException {
        if (useAssets) {
            return context.getResources().getAssets().open(assetName);
        }
        // 本地缓存是否存在，不存在取assets目录
        boolean configFileExist = configFile.exists();
        if (configFileExist) {
            return new BufferedInputStream(new FileInputStream(configFile));
        } else {
            return context.getResources().getAssets().open(assetName);
        }
    }

    public void addListener(ConfigListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    public void removeListener(ConfigListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    public void setUseAssets(boolean useAssets) {
        this.useAssets = useAssets;
    }
}
