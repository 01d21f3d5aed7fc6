package com.minovex.adsdk;

/**
 * Build and version information for the SDK.
 */
public final class BuildInfo {

    // 是否开启Debug
    public static final boolean DEBUG_ENABLED = false;

    /** The package name of the SDK. */
    public static final String PACKAGE_NAME = "com.minovex.adsdk";

    /** The package name of the SDK. */
    @Deprecated
    public static final String LEGACY_PACKAGE_NAME = "com.minovex.adsdk";

    /** The SDK's build type. */
    public static final String BUILD_TYPE = "release";

    /** The SDK's flavor. */
    public static final String FLAVOR = "";

    /** The SDK's version code; -1 when unset. */
    public static final int UNSET_VERSION_CODE = -1;

    /** The SDK version string. */
    public static final String VERSION_NAME = "3.6.1";
}
