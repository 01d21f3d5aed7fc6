/*
 * Immutable major.minor.patch value compared numerically field by field. Equality and hashing use
 * all three numbers, and compareTo delegates to compareWith, so ordering and equality agree.
 */
package com.obritor.updater;

import java.util.Locale;

public class Version implements Comparable {

    @Override
    public int compareTo(Object another) {
        // The cast means comparing with anything that is not a Version throws ClassCastException.
        return compareWith((Version) another);
    }

    public Version(int major, int minor, int patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    public final int major;
    public final int minor;
    public final int patch;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof Version) {
            Version other = (Version) obj;
            return other.major == major && other.minor == minor && other.patch == patch;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // For 1.2.3 this gives 31 + 22 + 3 = 56; equal versions always hash equal.
        return major * 31 + minor * 11 + patch;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "%d.%d.%d", major, minor, patch);
    }

    public int compareWith(Version that) {
        // Fields are compared numerically, most significant first, so 1.10.0 beats 1.9.5 at minor
        // (10 > 9) without looking at patch.
        if (this.major > that.major) {
            return 1;
        }
        if (this.major < that.major) {
            return -1;
        }

        if (this.minor > that.minor) {
            return 1;
        }
        if (this.minor < that.minor) {
            return -1;
        }

        if (this.patch > that.patch) {
            return 1;
        }
        if (this.patch < that.patch) {
            return -1;
        }
        return 0;
    }

}
