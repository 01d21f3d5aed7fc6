/*
 * Three fixed banner heights in dp, with the 50 dp height as the default.
 */
package com.minovex.adsdk.common;

/**
 * Height of a banner placement in dp.
 */
public enum BannerSize {
    HEIGHT_SMALL_50(50),
    HEIGHT_SMALL_60(60),
    HEIGHT_LARGE_90(90);

    private final int heightDp;

    BannerSize(int heightDp) {
        this.heightDp = heightDp;
    }

    public int getHeightDp() {
        return heightDp;
    }

    public static BannerSize getDefault() {
        return HEIGHT_SMALL_50;
    }
}
