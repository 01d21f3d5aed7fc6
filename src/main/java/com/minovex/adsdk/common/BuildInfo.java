package com.minovex.adsdk.common;

/**
 * Build configuration constants of the library.
 */
public final class BuildInfo {

    /**
     * Whether this is a debug build.
     */
    public static final boolean DEBUG = false;

    /**
     * The package name of the library.
     */
    public static final String LIBRARY_PACKAGE_NAME = "com.minovex.adsdk.common";

    /**
     * @deprecated use {@link #LIBRARY_PACKAGE_NAME} instead.
     */
    @Deprecated public static final String LIBRARY_PACKAGE_NAME_DEPRECATED = LIBRARY_PACKAGE_NAME;

    /**
     * Build type of the current binary.
     */
    public static final String BUILD_TYPE = "release";

    /**
     * Flavor name of the current binary.
     */
    public static final String FLAVOR = "";

    /**
     * Version code of the library.
     */
    public static final int VERSION_CODE = -1;

    /**
     * Version name of the library.
     */
    public static final String VERSION_NAME = "3.6.7";

}
