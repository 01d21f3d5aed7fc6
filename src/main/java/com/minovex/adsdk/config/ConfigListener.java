/*
 * Receives each config text, flagged true for local loads and false for remote ones.
 */
package com.minovex.adsdk.config;

public interface ConfigListener {
    void onConfigChanged(boolean isFromAssets, String config);
}
