package com.obritor.updater;

/**
 * Thrown for a version name that is not three dot-separated numbers.
 */
public class VersionNameException extends RuntimeException {

    public VersionNameException(String versionName) {
        super("Invalid version name: " + versionName);
    }
}
