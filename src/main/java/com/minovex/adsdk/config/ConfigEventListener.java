/*
 * Receives named analytics events and their parameters from AdConfig.
 */
package com.minovex.adsdk.config;

import android.os.Bundle;

public interface ConfigEventListener {
    void sendEvent(String key, Bundle params);
}
