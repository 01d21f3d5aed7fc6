/*
 * Tells whether a temp file was copied into the cache.
 */
package com.minovex.preload.cache;

public class CopyResult {
    public boolean success;
}
