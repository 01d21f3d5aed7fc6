/*
 * Chooses the local ad config asset and starts the ad SDK configuration. resolveLocalConfigPath
 * returns a channel-specific JSON under ad_config when an old channel is set and that file is
 * listed in the assets, and the default file otherwise. readConfigText reads that asset, and
 * initAds passes the same path as the config name. initAds also derives the media source from the
 * channel, registers the listener, starts loading and stores the SDK's load strategy for
 * getConfigPath.
 */
package com.minovex.business.ads;

import android.content.Context;
import android.content.res.AssetManager;

import com.minovex.PbnApplicationLike;
import com.minovex.abtest.AbTestHelper;
import com.minovex.abtest.util.AssetUtils;
import com.minovex.adsdk.config.AdConfig;
import com.minovex.adsdk.config.ConfigListener;
import com.minovex.adsdk.webhook.AdConfigClient;
import com.minovex.common.analyze.Analytics;
import com.minovex.common.util.ChannelUtils;

public class AdConfigManager {
    private static final String DEFAULT_CONFIG_PATH = "ad_config/ad_local_config.json";

    /**
     * Empty until initAds stores the config's load strategy here.
     */
    private String configPath = "";

    public String readConfigText(Context context) {
        return AssetUtils.readAsset(context, resolveLocalConfigPath());
    }

    public void initAds(Context context, ConfigListener listener) {
        // Media source precedence: a supported channel overrides an old channel, which overrides
        // the default literal.
        String adChannel = "onepiece";
        if (ChannelUtils.hasOldChannel()) {
            adChannel = ChannelUtils.getOldChannel();
        }
        if (ChannelUtils.isSupported()) {
            adChannel = "oppo";
        }
        AdConfig config = new AdConfig.Builder(context)
                .setRemoteApi(new AdConfigClient.AdConfigClientBuilder(context)
                        .setAppName(context.getPackageName())
                        .setProductionId("YOUR_APP_KEY")
                        .setProduction(false)
                        .loadAbTestGroupId(AbTestHelper.getInstance().getCachedConfig())
                        .setDebug(false).setMediaSource(adChannel)
                        .setFlag(true).build())
                .setEventListener((e, params) -> Analytics.trackEventBundle(e, params))
                .setFlags(AdConfig.Builder.FLAG_LOAD_FIRST).setConfigName(resolveLocalConfigPath()).build();
        configPath = config.getLoadStrategy();
        config.addListener(listener);
        config.start();
    }

    private String resolveLocalConfigPath() {
        if (!ChannelUtils.hasOldChannel()) {
            return DEFAULT_CONFIG_PATH;
        }
        // Example: old channel x gives ad_local_config_x.json, returned as
        // ad_config/ad_local_config_x.json only if the asset list contains that exact name.
        String configName = "ad_local_config_" + ChannelUtils.getOldChannel() + ".json";
        AssetManager assetManager = PbnApplicationLike.getInstance().getAssets();
        try {
            // A failure while listing assets, a null list or no matching name all fall back to the
            // default path.
            String[] list = assetManager.list("ad_config");
            if (list == null) {
                return DEFAULT_CONFIG_PATH;
            }
            for (int i = 0; i < list.length; i++) {
                if (configName.equals(list[i])) {
                    return "ad_config/" + configName;
                }
            }
        } catch (Exception e) {
            return DEFAULT_CONFIG_PATH;
        }
        return DEFAULT_CONFIG_PATH;
    }

    public String getConfigPath() {
        return configPath;
    }
}
