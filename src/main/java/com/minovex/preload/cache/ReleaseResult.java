/*
 * Counts the entries and recorded bytes that one release removed.
 */
package com.minovex.preload.cache;

public class ReleaseResult {

    public long releasedBytes;

    public int  releasedCount;
}
