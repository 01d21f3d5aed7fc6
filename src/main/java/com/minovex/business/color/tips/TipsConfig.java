/*
 * Holds constants for the hint button: the ad switch, the gift delay, the hint cap and the
 * progress animation lengths.
 */
package com.minovex.business.color.tips;

class TipsConfig {

    public static final boolean SHOW_AD = false;

    //礼物延时时间
    public static final long GIFT_DELAY = 20 * 1000L;

    public static final int MAX_HINTS = 4;

    private static final long SHORT_ANIM_MS = 10 * 1000L;
    private static final long LONG_ANIM_MS = 40 * 1000L;

    public static final long[] ANIM_DURATIONS = {SHORT_ANIM_MS, LONG_ANIM_MS};

    /**
     * TipsProgressController uses this duration, the shorter of the two.
     */
    public static final long ANIM_DURATION = SHORT_ANIM_MS;

}
