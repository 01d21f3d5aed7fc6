/*
 * Maps the lowercase platform names used in config to constants. A static map built from every
 * constant's name gives a case-insensitive lookup, and UNKNOWN stands for anything not found.
 */
package com.minovex.adsdk.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad networks the sdk can mediate, by their config names.
 */
public enum Platform {
    ADMOB("admob"),
    AMAZON("amazon"),
    APPLOVIN("applovin"),
    BIDMACHINE("bidmachine"),
    BUAD("buad"),
    CHARTBOOST("chartboost"),
    CRITEO("criteo"),
    FACEBOOK("facebook"),
    FYBER("fyber"),
    GDTAD("gdtad"),
    INMOBI("inmobi"),
    IRONSOURCE("ironsource"),
    KUAISHOU("kuaishou"),
    LEARNINGS("learnings"),
    MINTEGRAL("mintegral"),
    MOPUB("mopub"),
    OPPO("oppo"),
    PUBMATIC("pubmatic"),
    SIGMOB("sigmob"),
    SMAATO("smaato"),
    TAPJOY("tapjoy"),
    TIKTOK("tiktok"),
    UNITY("unity"),
    VUNGLE("vungle"),
    YANDEX("yandex"),
    UNKNOWN("unknown");

    /**
     * Filled in the static block once all constants exist, keyed by each constant's name field.
     */
    private static final Map<String, Platform> byName = new HashMap<>();

    static {
        for (Platform platform : values()) {
            byName.put(platform.name, platform);
        }
    }

    public final String name;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Every constant except UNKNOWN counts as valid.
     */
    public boolean valid() {
        return this != UNKNOWN;
    }

    public static Platform fromStr(String name) {
        // The input is lowercased before the lookup, so "AdMob" gives ADMOB. Null, or an unlisted
        // name such as "foo", gives UNKNOWN.
        Platform platform = name == null ? null : byName.get(name.toLowerCase());
        return platform == null ? UNKNOWN : platform;
    }
}
