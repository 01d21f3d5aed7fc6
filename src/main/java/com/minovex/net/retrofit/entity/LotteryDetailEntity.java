/*
 * One prize entry: a type string, alongside five constant type names it can be compared with, the
 * repeat count read from repeat_left, and its detail payload.
 */
package com.minovex.net.retrofit.entity;

import com.google.gson.annotations.SerializedName;

public class LotteryDetailEntity implements IEntity {

    public static final String HINT = "HINT";
    public static final String THEME = "THEME";
    public static final String CURRENCY = "CURRENCY";
    public static final String REMOVE_AD = "REMOVE_AD";
    public static final String REMOVE_WM = "REMOVE_WM";

    public String type;
    @SerializedName("repeat_left")
    public int repeatLeft;
    public LotteryDetailDataEntity data;

}
