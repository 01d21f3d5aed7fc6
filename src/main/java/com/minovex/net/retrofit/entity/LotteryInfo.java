/*
 * Repeat settings read from JSON; the two counts are boxed Integers, so Gson leaves them null when
 * their keys are absent.
 */
package com.minovex.net.retrofit.entity;

import com.google.gson.annotations.SerializedName;

public class LotteryInfo implements IEntity {
    @SerializedName("allowed_repeat_time")
    public Integer allowedRepeatTime;

    @SerializedName("is_repeatable")
    public boolean isRepeatable;

    @SerializedName("user_repeat_left")
    public Integer userRepeatLeft;

}
