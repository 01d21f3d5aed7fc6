/*
 * Turns a dotted version name into a Version, returning null for null input.
 */
package com.obritor.updater;

final class VersionParser {

    static Version parse(String versionName) {
        if (versionName == null) {
            return null;
        }
        // Exactly three dot-separated parts are required: "1.2" fails here, and "1.2.x" fails in
        // the number parsing below, both as VersionNameException.
        String[] parts = versionName.split("\\.");
        if (parts.length != 3) {
            throw new VersionNameException(versionName);
        }

        int major;
        int minor;
        int patch;
        try {
            major = Integer.valueOf(parts[0]);
            minor = Integer.valueOf(parts[1]);
            patch = Integer.valueOf(parts[2]);
        } catch (Exception e) {
            e.printStackTrace();
            throw new VersionNameException(versionName);
        }
        return new Version(major, minor, patch);
    }
}
