/*
 * Locally built banner with a fixed title, subtitle and priority and a mutable type. The
 * is-methods classify the banner by comparing that type against the nested BannerType values.
 */
package com.minovex.business.library.banner.bean;

public class LocalBannerBean extends AbstractBannerItem {
    public final String title;
    public final String subtitle;
    public BannerType type;
    public final int priority;

    public LocalBannerBean(String title, String subtitle, int priority) {
        // With no type given, the banner is tagged OTHER.
        this(title, subtitle, priority, BannerType.OTHER);
    }

    public LocalBannerBean(String title, String subtitle, int priority, BannerType type) {
        this.title = title;
        this.subtitle = subtitle;
        this.priority = priority;
        // The type is the only non-final field, so a banner can be reclassified after
        // construction.
        this.type = type;
    }

    public boolean isDaily() {
        // The equals-based checks throw NullPointerException on a null type, while isPurchase
        // compares with == and just returns false.
        return type.equals(BannerType.DAILY);
    }
    
    public boolean isFacebook() {
        return type.equals(BannerType.FACEBOOK);
    }

    public boolean isGift() {
        return type.equals(BannerType.GIFT);
    }

    public boolean isDailyHints() {
        // Both hint variants, B and C, count as daily hints.
        return type.equals(BannerType.DAILYHINTS_B) || type.equals(BannerType.DAILYHINTS_C);
    }

    public boolean isPurchase() {
        return type == BannerType.PURCHASE;
    }

    public enum BannerType {
        DAILY, FACEBOOK, GIFT, TIKTOK, OTHER, DAILYHINTS_B, DAILYHINTS_C, PURCHASE
    }
}
