/*
 * Holds a cache entry count and a total byte size; create builds one from values, and copy makes
 * an independent snapshot of another.
 */
package com.minovex.preload.cache;

class CacheStats {

    // entry 数量
    int entryCount;

    // 总共字节大小
    long totalSize;

    static CacheStats create(int count, long size) {
        CacheStats stats = new CacheStats();
        stats.entryCount = count;
        stats.totalSize = size;
        return stats;
    }

    static CacheStats copy(CacheStats other) {
        CacheStats stats = new CacheStats();
        stats.totalSize = other.totalSize;
        stats.entryCount = other.entryCount;
        return stats;
    }
}
