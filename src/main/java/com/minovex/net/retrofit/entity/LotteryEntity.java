/*
 * Wraps the list of prize entries read from the prize_list JSON key.
 */
package com.minovex.net.retrofit.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LotteryEntity implements IEntity {


    @SerializedName("prize_list")
    public List<LotteryDetailEntity> prizeList;

}
