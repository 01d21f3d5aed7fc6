/*
 * Receives the outcome of a third-party login run by LoginHelper: a signed-in account, optionally
 * with synced work data, or a failure tagged with its platform.
 */
package com.minovex.business.mywork.login;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.business.mywork.login.bean.ThirdLoginBean;
import com.minovex.business.mywork.login.bean.ThirdPlatform;
import com.minovex.restful.bean.UserSyncResp;
import com.minovex.restful.bean.work.WorkDetail;

/**
 * Result of {@link LoginHelper}
 */
public interface LoginCallback {

    void onLoginSuccess(@NonNull ThirdLoginBean thirdLoginBean, @NonNull UserSyncResp userSyncResp,
                        ThirdPlatform platform);

    /**
     * onLoginSuccess + {@link WorkDetail}
     *
     * @param workDetail Maybe Null
     */
    void onLoginSuccessWithExtra(@NonNull ThirdLoginBean thirdLoginBean, @NonNull UserSyncResp userSyncResp,
                                 @Nullable WorkDetail workDetail);

    void onError(TLoginException error, ThirdPlatform platform);

    /**
     * LoginHelper uses this for errors from the WeChat or QQ step itself; cancel is true when the
     * user backed out rather than the step failing.
     */
    void onErrorWithCancelFlag(TLoginException error, ThirdPlatform platform, boolean cancel);


}
