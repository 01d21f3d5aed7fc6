/*
 * Shared string constants for app, unit, placement, type, platform and bidder keys, plus an
 * empty-string constant; changing a literal changes the key that every user of it reads or writes.
 */
package com.minovex.adsdk.common;

public class AdKeys {
    public static final String KEY_APP_ID = "appid";
    public static final String KEY_AD_UNIT_ID = "adunitid";
    public static final String KEY_PLACEMENT_ID = "placementid";
    public static final String KEY_AD_TYPE = "adtype";
    public static final String KEY_PLATFORM = "platfrom";
    public static final String EMPTY = "";
    public static final String KEY_BIDDERS = "bidders";
    public static final String KEY_NO_BIDDER = "no_bidder";
    public static final String KEY_NEED_BIDDER = "need_bidder";



}
