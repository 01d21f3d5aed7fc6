package com.minovex.adsdk.common;

/**
 * Marker type of the adapter api.
 */
public interface AdNetwork {
}
