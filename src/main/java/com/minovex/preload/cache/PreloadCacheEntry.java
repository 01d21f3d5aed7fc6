package com.minovex.preload.cache;

import com.minovex.data.db.entities.PLCacheEntity;

import java.io.File;

/**
 * Result of PreloadCacheManager.loadEntry. status: 0 hit, 1 no row, 2 file missing, 3 md5
 * mismatch, 4 cache unavailable; entry and file are set only on a hit.
 */
public class PreloadCacheEntry {
    public boolean success;
    public int status;
    public PLCacheEntity entry;
    public File file;
}
