package com.minovex.business.update.v2;

import androidx.core.util.Consumer;

import com.minovex.restful.bean.UpdateResp;

/**
 * 检查app更新的网络框架接口。
 */
public interface AppVersionClient {
    /**
     * 检查app版本的api接口域名。
     * @return 域名。
     */
    String baseUrl();

    /**
     * 获取更新版本信息。
     * @param callback 用于在 fetch 成功后的回调
     */
    void fetch(Consumer<UpdateResp> callback);


    /**
     * 标记更新dialog已显示。
     */
    void setUpdateDialogShowed();

    /**
     * @return 最后下载的文件路径
     */
    String getLastDownloadedFilePath();

    /**
     * 停止所有的状态。
     */
    void cancel();
}
