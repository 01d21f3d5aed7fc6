/*
 * DAILYHINTS_C local banner with a mutable description, empty by default, and a shown flag that
 * starts false.
 */
package com.minovex.business.library.banner.bean;

public class DailyHintsCBanner extends LocalBannerBean {
    public String description = "";
    public boolean shown = false;

    public DailyHintsCBanner(String title, String subtitle, int priority) {
        super(title, subtitle, priority, BannerType.DAILYHINTS_C);
    }
}
