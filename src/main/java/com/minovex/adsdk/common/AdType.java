/*
 * Ad formats, each paired with a lowercase short name, plus a lookup from that short name back to
 * its constant.
 */
package com.minovex.adsdk.common;

import java.util.HashMap;
import java.util.Map;

public enum AdType {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    NATIVE("native"),
    REWARDED("reward"),
    SPLASH("splash"),
    OFFERWALL("offerwall"),
    UNKNOWN("unknown");

    private static Map<String, AdType> typeMap = new HashMap<>();

    static {
        AdType[] arrays = AdType.values();
        for (AdType adType : arrays) {

            typeMap.put(adType.name, adType);
        }
    }

    public String name;

    public String getName() {
        return name;
    }

    AdType(String name) {
        this.name = name;
    }

    public boolean valid() {
        return this != UNKNOWN;
    }

    /**
     * An exact, case-sensitive match on the short name: "reward" gives REWARDED, while "rewarded"
     * or null give UNKNOWN.
     */
    public static AdType fromStr(String name) {
        if (typeMap.containsKey(name)) {
            return typeMap.get(name);
        } else {
            return UNKNOWN;
        }
    }
}
