/*
 * Supplies the debug and release A/B-test config file names. Each getter calls
 * DebugPrefs.getServerFlag, then returns its own fixed name regardless of the result.
 */
package com.minovex.debug;

import com.minovex.AppConfig2;
import com.minovex.debug.main.DebugPrefs;

public class AbTestDebugConfig {

    private static final String DEBUG_CONFIG_FILE = "abtest_config_debug.json";
    private static final String RELEASE_CONFIG_FILE = "abtest_config_release.json";

    public static String getConfigFile() {
        DebugPrefs.getServerFlag();
        return DEBUG_CONFIG_FILE;
    }

    public static String getReleaseConfigFile() {
        DebugPrefs.getServerFlag();
        return RELEASE_CONFIG_FILE;
    }
}
