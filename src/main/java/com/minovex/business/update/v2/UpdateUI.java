/*
 * Receives non-null update details so that an implementation can present them.
 */
package com.minovex.business.update.v2;

import androidx.annotation.NonNull;

import com.minovex.restful.bean.UpdateResp;

public interface UpdateUI {
    /**
     * 处理更新信息
     */
    void handleUpdateInfo(@NonNull UpdateResp.Data updateInfo);

}
