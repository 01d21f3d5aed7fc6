/*
 * Deletes preload cache entries in bulk, each one by removing its file and then its database row
 * by URL, and reports how many entries and recorded bytes were removed. The four routines differ
 * only in which rows they fetch (all rows, rows expired before a time, or all rows in
 * getAllOrderByExpireTime order) and in whether they stop early once a byte target and a count
 * target are both met. A failed file delete is only logged, so the row is still removed and its
 * recorded length is still counted. The callers in PreloadCacheManager run these on its single
 * worker thread and subtract the result from the cached totals.
 */
package com.minovex.preload.cache;

import com.common.log.Logger;
import com.minovex.data.db.dao.PlCacheDao;
import com.minovex.data.db.entities.PLCacheEntity;
import com.minovex.preload.PreloadConstants;

import java.util.List;

class CacheReleaser {

    static ReleaseResult releaseAll(PlCacheDao cacheDao) {
        Logger.debug(PreloadConstants.LOG_TAG, "releaseAll");
        // Fetches every row; the reported count is the list size, whether or not each file delete
        // succeeded.
        List<PLCacheEntity> entities = cacheDao.getAll();

        long totalBytes = 0;

        for (PLCacheEntity e : entities) {
            String fileName = e.getCacheFileName();
            if (!PreloadCacheManager.deleteCacheFile(fileName)) { // try clear
                Logger.warn(PreloadConstants.LOG_TAG, "remove cache file err " + fileName);
            }
            cacheDao.deleteByUrl(e.getUrl());
            // Bytes come from the stored length, not from the file on disk.
            totalBytes += e.getCacheFileLength();
        }
        ReleaseResult result = new ReleaseResult();
        result.releasedCount = entities.size();
        result.releasedBytes = totalBytes;
        return result;
    }

    static ReleaseResult releaseExpired(PlCacheDao cacheDao, long timeStamp) {
        Logger.debug(PreloadConstants.LOG_TAG, "releaseAllExpired");
        List<PLCacheEntity> entities = cacheDao.getExpiredBefore(timeStamp);
        long totalBytes = 0;

        for (PLCacheEntity e : entities) {
            String fileName = e.getCacheFileName();
            if (!PreloadCacheManager.deleteCacheFile(fileName)) { // try clear
                Logger.warn(PreloadConstants.LOG_TAG, "remove cache file err " + fileName);
            }
            cacheDao.deleteByUrl(e.getUrl());
            totalBytes += e.getCacheFileLength();
        }

        ReleaseResult result = new ReleaseResult();
        result.releasedCount = entities.size();
        result.releasedBytes = totalBytes;
        return result;
    }

    static ReleaseResult releaseExpiredUpToLimit(PlCacheDao cacheDao, long timestamp, long size, int count) {
        Logger.debug(PreloadConstants.LOG_TAG, "releaseExpiredLimit " + ("size=" + size));
        List<PLCacheEntity> entities = cacheDao.getExpiredBefore(timestamp);
        long totalBytes = 0;
        int totalCount = 0;

        for (PLCacheEntity e : entities) {
            String fileName = e.getCacheFileName();
            if (!PreloadCacheManager.deleteCacheFile(fileName)) { // try clear
                Logger.warn(PreloadConstants.LOG_TAG, "remove cache file err " + fileName);
            }

            cacheDao.deleteByUrl(e.getUrl());
            totalBytes += e.getCacheFileLength();
            totalCount++;

            // Stops only when both targets are met, and the check runs after the delete, so at
            // least one entry goes whenever any is expired. Example: size 3,000, count 1 and
            // lengths 1,000, 1,500, 2,000 give 1,000/1, then 2,500/2, then 4,500/3, which stops
            // after freeing 4,500 bytes.
            if (totalBytes >= size && totalCount >= count) {
                break;
            }
        }

        ReleaseResult result = new ReleaseResult();
        result.releasedCount = totalCount;
        result.releasedBytes = totalBytes;
        return result;
    }

    static ReleaseResult releaseUpToLimit(PlCacheDao cacheDao, long size, int count) {
        Logger.debug(PreloadConstants.LOG_TAG, "releaseExpiredLimit " + ("size=" + size));
        List<PLCacheEntity> entities = cacheDao.getAllOrderByExpireTime();
        long totalBytes = 0;
        int totalCount = 0;

        for (PLCacheEntity e : entities) {
            String fileName = e.getCacheFileName();
            if (!PreloadCacheManager.deleteCacheFile(fileName)) { // try clear
                Logger.warn(PreloadConstants.LOG_TAG, "remove cache file err " + fileName);
            }

            cacheDao.deleteByUrl(e.getUrl());
            totalBytes += e.getCacheFileLength();
            totalCount++;

            // Uses the same two-target stop as releaseExpiredUpToLimit, but the rows are not
            // filtered by expiry.
            if (totalBytes >= size && totalCount >= count) {
                break;
            }
        }

        ReleaseResult result = new ReleaseResult();
        result.releasedCount = totalCount;
        result.releasedBytes = totalBytes;
        return result;
    }
}
