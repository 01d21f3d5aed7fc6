/*
 * Chained settings for starting the A/B module: every setter stores its value and returns this,
 * and getters return it unchanged. checkNecessaryParams tells whether the required fields were
 * set. The other fields keep their defaults, with upgrade merging on and the request gap at 0.
 */
package com.minovex.abtest.model;

import android.content.Context;

import com.minovex.abtest.AbTestManager;

public class AbInitParams {

    private String productionId;
    private AbTestManager.RequestCallback requestCallback;
    private Context context;
    private String defaultConfigFileName;
    private boolean isDebug;
    private String groupId;
    /**
     * 用户唯一的id
     */
    private String luid;

    /**
     * 请求间隔的时间
     */
    private long requestGapTime;

    /**
     * 升级时是否合并 assets 配置
     */
    private boolean isUpgradeMergeAssetsConfig = true;

    public AbInitParams setContext(Context context) {
        this.context = context;
        return this;
    }

    public AbInitParams setRequestCallback(AbTestManager.RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
        return this;
    }

    public AbInitParams setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    public AbInitParams setDefaultConfigFileName(String defaultConfigFileName) {
        this.defaultConfigFileName = defaultConfigFileName;
        return this;
    }

    public AbInitParams setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * Null is accepted here; the required-field check does not include luid.
     */
    public AbInitParams setLuid(String luid) {
        this.luid = luid;
        return this;
    }

    /**
     * Stores the flag only, which stays true unless false is passed here.
     */
    public AbInitParams setUpgradeMergeAssetsConfig(boolean isUpgradeMergeAssetsConfig) {
        this.isUpgradeMergeAssetsConfig = isUpgradeMergeAssetsConfig;
        return this;
    }

    public AbInitParams setProductionId(String productionId) {
        this.productionId = productionId;
        return this;
    }

    public long getRequestGapTime() {
        return requestGapTime;
    }

    /**
     * No unit or range check is applied; zero or negative values are stored as given.
     */
    public AbInitParams setRequestGapTime(long requestGapTime) {
        this.requestGapTime = requestGapTime;
        return this;
    }

    /**
     * Only null is tested, so empty strings pass; luid, group id, callback, debug flag and gap
     * time are optional here.
     */
    public boolean checkNecessaryParams() {
        return null != context && null != defaultConfigFileName && null != productionId;
    }

    public String getProductionId() {
        return productionId;
    }

    public String getLuid() {
        return luid;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public Context getContext() {
        return context;
    }

    public String getGroupId() {
        return groupId;
    }

    public AbTestManager.RequestCallback getRequestCallback() {
        return requestCallback;
    }

    public String getDefaultConfigFileName() {
        return defaultConfigFileName;
    }

    public boolean isUpgradeMergeAssetsConfig() {
        return isUpgradeMergeAssetsConfig;
    }
}
