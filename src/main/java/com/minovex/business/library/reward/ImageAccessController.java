/*
 * Contract for unlocking an image. The caller sets a host and a result callback, requests an
 * unlock by image id, and can reset or release the pending request. Results arrive as integer
 * codes.
 */
package com.minovex.business.library.reward;

import android.app.Activity;

import androidx.core.util.Consumer;

public interface ImageAccessController {
    int RESULT_NONE = 0;
    int RESULT_AD_REWARDED = 1;//要等播放奖励，到onReward才算成功
    int RESULT_REWARD_GRANTED = 2;
    int RESULT_UNLOCKED = 6;//说明不缺奖励，马上解锁即可。

    void setHost(Activity activity);

    void setCallback(Consumer<Integer> callback);

    void requestUnlock(String imgId);

    void release();

    void reset();

}
