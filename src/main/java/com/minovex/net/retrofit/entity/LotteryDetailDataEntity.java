/*
 * Prize payload that extends a theme list entry with a count, a long read from the ttl key, a
 * rarity flag and a paint id and name, all mapped from snake_case JSON keys by Gson.
 */
package com.minovex.net.retrofit.entity;

import com.google.gson.annotations.SerializedName;
import com.minovex.business.library.theme.entity.ThemeListData;

public class LotteryDetailDataEntity extends ThemeListData.ThemeListEntity implements IEntity {
    public int count;

    @SerializedName("ttl")
    public long time;


    @SerializedName("is_rare")
    public boolean isRare;

    @SerializedName("paint_id")
    public String paintId;

    @SerializedName("paint_name")
    public String paintName;

}
