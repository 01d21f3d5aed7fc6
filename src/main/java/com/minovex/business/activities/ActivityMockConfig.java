package com.minovex.business.activities;

/**
 * Debug override of the challenge level: the debug settings set a 0-based level here, -1 is none.
 */
public class ActivityMockConfig {
    public static int mockLevelIndex = -1;
}
