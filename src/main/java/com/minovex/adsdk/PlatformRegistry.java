/*
 * Keeps a lazily created set of ad platforms that other classes in the package add to, query and
 * remove from.
 */
package com.minovex.adsdk;

import com.minovex.adsdk.common.Platform;

import java.util.HashSet;
import java.util.Set;

class PlatformRegistry {

    static Set<Platform> platforms;

    private static void ensurePlatforms() {
        if (platforms == null) {
            platforms = new HashSet<Platform>();
        }
    }

    public static void addPlatform(Platform platform) {
        ensurePlatforms();
        platforms.add(platform);
    }

    /**
     * Matches by name, so a different Platform object with the same name counts as present.
     * Returns false until anything has been added.
     */
    public static boolean containsPlatform(Platform platform) {
        if (platforms != null) {
            for (Platform p : platforms) {
                if (p.name.equals(platform.name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void removePlatform(Platform platform) {
        if (platforms != null) {
            // Removal uses the set's own equality, not the name match used by containsPlatform.
            platforms.remove(platform);
        }
    }
}
