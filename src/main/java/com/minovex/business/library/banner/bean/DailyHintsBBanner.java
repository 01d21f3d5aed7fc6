/*
 * Local banner fixed to the DAILYHINTS_B type. It adds a mutable hint count and three level
 * constants valued 0, 3 and 6.
 */
package com.minovex.business.library.banner.bean;

public class DailyHintsBBanner extends LocalBannerBean {

    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_MEDIUM = 3;
    public static final int LEVEL_HARD = 6;

    public int hintCount = 0;

    public DailyHintsBBanner(String title, String subtitle, int priority) {
        super(title, subtitle, priority, BannerType.DAILYHINTS_B);
    }
}
