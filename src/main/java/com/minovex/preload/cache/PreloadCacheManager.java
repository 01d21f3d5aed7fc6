/*
 * Owns the preload cache: downloaded files in a files folder, one database row per URL, and
 * in-memory entry and byte totals. The operations that touch files or rows each queue a task on
 * one single-thread executor, so the tasks run one at a time in submission order, and tasks that
 * reach the database call initialize first. initialize runs once: it clears a temp folder, drops
 * rows whose files are gone, sums the rest into the totals, and uses the disk status to pick
 * low-space mode or mark the cache unavailable. Commits and replaces copy a temp file in and
 * insert its row, loads check file presence and MD5, and removals and releases delete files and
 * rows, each adjusting the totals by a delta under lock.
 */
package com.minovex.preload.cache;

import androidx.annotation.AnyThread;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.common.util.FileMd5;
import com.minovex.common.util.NullFuture;
import com.minovex.common.util.StorageUtils;
import com.minovex.data.db.dao.PlCacheDao;
import com.minovex.data.db.entities.PLCacheEntity;
import com.minovex.data.repository.ColorImageRepository;
import com.minovex.library.base.FileUtils;
import com.minovex.preload.PreloadConstants;
import com.minovex.preload.PreloadSettings;
import com.minovex.preload.util.DiskStatus;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class PreloadCacheManager {

    // 单例
    private static PreloadCacheManager instance;

    // 是否初始化完成
    private final AtomicBoolean initialized = new AtomicBoolean(false);

    // 固定单线程线程池, 作为manager的任务队列
    private final ExecutorService executor =
            Executors.newSingleThreadExecutor(PreloadCacheManager::newThread);

    // 缓存(数据库)Dao
    private PlCacheDao cacheDao;

    // 数量统计
    private final Object lock = new Object();
    /**
     * Null until initialize runs; after that it holds the counts from surviving rows and changes
     * only by deltas through updateStats while lock is held.
     */
    private CacheStats stats;

    @AnyThread
    public static PreloadCacheManager getInstance() {
        // Double-checked locking: only the first callers, who see no instance yet, contend for the
        // class lock.
        if (instance == null) {
            synchronized (PreloadCacheManager.class) {
                if (instance == null) {
                    instance = new PreloadCacheManager();
                }
            }
        }
        return instance;
    }

    private PreloadCacheManager() {
    }

    /**
     * Names the executor's one worker thread PLCache.
     */
    private static Thread newThread(Runnable r) {
        return new Thread(r, "PLCache");
    }

    @AnyThread
    public Future initializeAsync() {
        // A NullFuture comes back when the cache is unavailable or already initialized; otherwise
        // initialize is queued. Two early calls can both queue it, and the second run finds the
        // flag set and does nothing.
        if (!PreloadSettings.CACHE_AVAILABLE.get()) {
            return new NullFuture();
        }
        if (!initialized.get()) {
            return executor.submit(this::initialize);
        } else {
            return new NullFuture();
        }
    }

    @AnyThread
    public boolean isInitialized() {
        return initialized.get();
    }

    /**
     * 释放缓存
     */
    @AnyThread
    public Future<ReleaseResult> releaseCache(long limit, int count, boolean expiredOnly) {
        return executor.submit(() -> {
            ReleaseResult result;
            initialize();
            long totalSize = getStats().totalSize;
            int entryCount = getStats().entryCount;

            // The trimmed path runs only when the total exceeds limit and the count exceeds count,
            // and it then frees entries until at least limit bytes and count entries are gone;
            // otherwise everything, or everything expired, is released. Example: 300,000 bytes in
            // 60 entries with limit 200,000 and count 50 frees at least 200,000 bytes and 50
            // entries, while 150,000 bytes in 60 entries releases all.
            if (totalSize > limit && entryCount > count) {
                if (expiredOnly) {
                    result = CacheReleaser.releaseExpiredUpToLimit(cacheDao, System.currentTimeMillis(), limit, count);
                } else {
                    result = CacheReleaser.releaseUpToLimit(cacheDao, limit, count);
                }
            } else {
                if (expiredOnly) {
                    result = CacheReleaser.releaseExpired(cacheDao, System.currentTimeMillis());
                } else {
                    result = CacheReleaser.releaseAll(cacheDao);
                }
            }
            // The totals drop by what was released, inside the same task, so they match the rows
            // before the next task starts.
            updateStats(-result.releasedCount, -result.releasedBytes);
            return result;
        });
    }

    /**
     * 全部清理
     */
    @AnyThread
    public Future<ReleaseResult> releaseDefault() {
        // With limit 0 and count 100,000, the trimmed path needs more than 100,000 entries, so a
        // cache of, say, 40 entries goes through releaseAll.
        return releaseCache(0, 100_000, false);
    }

    /**
     * 用于写入下载的文件
     * move file to cache dir
     */
    @AnyThread
    public Future<CopyResult> commitEntry(PLCacheEntity entity, File tempFile) {
        return executor.submit(() -> {
            // Checked before initialize, so an unavailable cache fails without touching the
            // database.
            if (!PreloadSettings.CACHE_AVAILABLE.get()) {
                CopyResult copyResult = new CopyResult();
                copyResult.success = false;
                return copyResult;
            }
            initialize();
            // Only the first row for the URL is taken as the existing entry.
            List<PLCacheEntity> existingList = cacheDao.getByUrl(entity.getUrl());
            PLCacheEntity existing = existingList.isEmpty() ? null : existingList.get(0);

            boolean newItem = existing == null;
            int newItemCount = newItem ? 1 : 0;
            // Example: replacing a 4,000-byte entry with a 6,000-byte one gives newItemCount 0 and
            // a delta of 2,000; a new URL of 6,000 bytes gives 1 and 6,000.
            long deltaTotalSize = existing == null ? entity.getCacheFileLength()
                    : entity.getCacheFileLength() - existing.getCacheFileLength();

            long countLimit;
            long sizeLimit;
            // In low-space mode the limits are the current totals, so the strict check below never
            // passes (count + 0 < count is false), and every commit goes through the expired
            // release first.
            if (PreloadSettings.lowSpaceMode) {
                countLimit = getStats().entryCount;
                sizeLimit = getStats().totalSize;
            } else {
                countLimit = PreloadConstants.getMaxCacheCount();
                sizeLimit = PreloadConstants.getCacheSizeLimit();
            }

            boolean underSizeLimit;
            boolean underCountLimit;

            // Both totals are read under one lock so that they come from the same moment.
            synchronized (lock) {
                long totalSize = stats.totalSize;
                int itemCount = stats.entryCount;
                underSizeLimit = totalSize + deltaTotalSize < sizeLimit;
                underCountLimit = itemCount + newItemCount < countLimit;
            }

            if (underCountLimit && underSizeLimit) {
                // The row is inserted before the copy and the old file is deleted; if the copy
                // fails, the row is removed again, leaving no entry for the URL.
                cacheDao.insert(entity);
                if (existing != null) deleteCacheFile(existing.getCacheFileName());
                boolean moved = FileUtils.copyFile(tempFile, getCacheFile(entity.getCacheFileName()));
                if (!moved) {
                    Logger.error(PreloadConstants.LOG_TAG, "COPY FILE ERR!!", tempFile, getCacheFile(entity.getCacheFileName()));
                    cacheDao.deleteByUrl(entity.getUrl());
                }
                if (!tempFile.delete()) Logger.error(PreloadConstants.LOG_TAG, "DELETE TEMP FILE ERR!!", tempFile.toString());
                // On failure, the delta backs out the new entry's count and length. Example: a new
                // 6,000-byte URL gives 0 and 0, while replacing 4,000 with 6,000 gives -1 and
                // 2,000 - 6,000 = -4,000, which removes the old entry whose row and file are now
                // gone.
                if (moved) updateStats(newItemCount, deltaTotalSize);
                else updateStats(newItemCount - 1, deltaTotalSize - entity.getCacheFileLength());

                CopyResult copyResult =  new CopyResult();
                copyResult.success = moved;
                return copyResult;
            }

            // 超出限制时先释放过期缓存
            ReleaseResult result = CacheReleaser
                    .releaseExpiredUpToLimit(cacheDao, System.currentTimeMillis(), deltaTotalSize, newItemCount);
            // The release just above frees expired entries until at least delta bytes and
            // newItemCount entries are gone; with a delta at or below 0 and no new item, it still
            // removes one expired entry when any exist.
            updateStats(-result.releasedCount, -result.releasedBytes);

            int currentItemCount = getStats().entryCount;
            long currentTotalSize = getStats().totalSize;

            // This recheck uses <= against the limits picked before the release, where the first
            // check used <. Example in low-space mode with 10 entries: freeing one expired entry
            // gives 9 + 1 <= 10, so the commit goes ahead if the size also fits.
            boolean ok = currentItemCount + newItemCount <= countLimit &&
                          currentTotalSize + deltaTotalSize <= sizeLimit;
            if (ok) {
                cacheDao.insert(entity);
                if (existing != null) deleteCacheFile(existing.getCacheFileName());
                boolean moved = FileUtils.copyFile(tempFile, getCacheFile(entity.getCacheFileName()));
                if (!moved) {
                    Logger.error(PreloadConstants.LOG_TAG, "COPY File ERR!!", tempFile, getCacheFile(entity.getCacheFileName()));
                    cacheDao.deleteByUrl(entity.getUrl());
                }
                if (!tempFile.delete()) Logger.error(PreloadConstants.LOG_TAG, "DELETE TEMP FILE ERR!!", tempFile.toString());
                if (moved) updateStats(newItemCount, deltaTotalSize);
                else updateStats(newItemCount - 1, deltaTotalSize - entity.getCacheFileLength());

                CopyResult copyResult =  new CopyResult();
                copyResult.success = moved;
                return copyResult;
            } else { // 只要超过限制, 哪怕1字节都不行
                CopyResult copyResult =  new CopyResult();
                copyResult.success = false;
                return copyResult;
            }
        });
    }

    /**
     * 用于写入下载的文件
     * move file to cache dir
     */
    @AnyThread
    public Future<CopyResult> replaceEntry(PLCacheEntity entity, File tempFile) {
        return executor.submit(() -> {
            // Unlike commitEntry, this initializes before the availability check and applies no
            // size or count limits.
            initialize();
            if (!PreloadSettings.CACHE_AVAILABLE.get()) {
                CopyResult copyResult = new CopyResult();
                copyResult.success = false;
                return copyResult;
            }

            String url = entity.getUrl();
            List<PLCacheEntity> entries = cacheDao.getByUrl(url);
            PLCacheEntity oldEntity = null;
            // The old file is deleted before the new row is written, so a failed copy leaves
            // neither the old data nor the new data for the URL.
            if (!entries.isEmpty()) {
                oldEntity = entries.get(0);
                deleteCacheFile(oldEntity.getCacheFileName());
            }

            cacheDao.insert(entity);

            boolean moved = FileUtils.copyFile(tempFile, getCacheFile(entity.getCacheFileName()));
            if (!moved) {
                Logger.error(PreloadConstants.LOG_TAG, "COPY FILE ERR!!", tempFile, getCacheFile(entity.getCacheFileName()));
                tempFile.delete();
                cacheDao.deleteByUrl(entity.getUrl());

                CopyResult copyResult = new CopyResult();
                copyResult.success = false;
                return copyResult;
            }

            if (!tempFile.delete()) Logger.error(PreloadConstants.LOG_TAG, "DELETE TEMP FILE ERR!!", tempFile.toString());

            // A new URL adds one entry and its length; a replacement adds only the length
            // difference, so 4,000 replaced by 6,000 adds 2,000.
            synchronized (lock) {
                if (oldEntity == null) {
                    updateStats(1, entity.getCacheFileLength());
                } else {
                    updateStats(0, entity.getCacheFileLength() - oldEntity.getCacheFileLength());
                }
            }

            CopyResult copyResult = new CopyResult();
            copyResult.success = true;

            return copyResult;
        });
    }

    /**
     * 用于获取缓存的文件
     * @param url entry url
     * @return entry's file if healthy (if not delete it)
     */
    @AnyThread
    public Future<PreloadCacheEntry> loadEntry(String url) {
        return executor.submit(() -> {
            initialize();
            // Status codes: 4 means the cache is unavailable, 1 means no row, 2 means the file is
            // missing or is a directory, 3 means an MD5 mismatch, and 0 means verified and
            // returned with its row and file.
            if (!PreloadSettings.CACHE_AVAILABLE.get()) {
                PreloadCacheEntry loadResult = new PreloadCacheEntry();
                loadResult.success = false;
                loadResult.status = 4;
                return loadResult;
            }
            List<PLCacheEntity> cacheEntities = cacheDao.getByUrl(url);
            if (cacheEntities.isEmpty()) {
                PreloadCacheEntry loadResult = new PreloadCacheEntry();
                loadResult.status = 1;
                loadResult.success = false;

                return loadResult;
            } else {
                PLCacheEntity e = cacheEntities.get(0);
                File file = getCacheFile(e.getCacheFileName());

                PreloadCacheEntry loadResult;
                // For statuses 2 and 3 the row is deleted and its count and length are taken off
                // the totals, so the next load of that URL reports 1.
                if (!file.exists() || file.isDirectory()) {
                    loadResult = new PreloadCacheEntry();
                    loadResult.status = 2;
                    loadResult.success = false;
                    cacheDao.deleteByUrl(e.getUrl());
                    updateStats(-1, -e.getCacheFileLength());
                } else if (e.getCacheFileMd5().equals(FileMd5.getMd5(file))) {
                    loadResult = new PreloadCacheEntry();
                    loadResult.status = 0;
                    loadResult.success = true;
                    loadResult.entry = e;
                    loadResult.file = file;
                } else {
                    loadResult = new PreloadCacheEntry();
                    loadResult.status = 3;
                    loadResult.success = false;
                    cacheDao.deleteByUrl(e.getUrl());
                    updateStats(-1, -e.getCacheFileLength());
                }
                return loadResult;
            }
        });
    }

    /**
     * 用于删除缓存的文件
     * @param url entry 's url
     */
    @AnyThread
    public Future<FlagHolder> removeEntry(String url) {
        return executor.submit(() -> {
            initialize();
            List<PLCacheEntity> list = cacheDao.getByUrl(url);
            // enabled is false only when no row exists; a failed file delete is logged, and the
            // row is still removed with enabled set to true.
            if (list.isEmpty()) {
                FlagHolder holder = new FlagHolder();
                holder.enabled = false;
                return holder;
            } else {
                PLCacheEntity e = list.get(0);
                if (!deleteCacheFile(e.getCacheFileName())) {
                    Logger.error(PreloadConstants.LOG_TAG, "DELETE FILE ERR!!", getCacheFile(e.getCacheFileName()));
                }
                cacheDao.deleteByUrl(e.getUrl());
                synchronized (lock) {
                    updateStats(-1, -e.getCacheFileLength());
                }
                FlagHolder holder = new FlagHolder();
                holder.enabled = true;
                return holder;
            }
        });
    }

    /**
     * False when the file is absent or File.delete fails.
     */
    static boolean deleteCacheFile(String name) {
        return getCacheFile(name).delete();
    }

    /**
     * The path is the files folder under getCacheRootDir() plus the name; the files folder is
     * created as a side effect of every lookup.
     */
    static File getCacheFile(String name) {
        File dir = getCacheRootDir();
        File filesDir = new File(dir, PreloadConstants.FILES_DIR_NAME);
        if (!filesDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            filesDir.mkdirs();
        }
        return new File(filesDir, name);
    }

    static File getCacheRootDir() {
        // The root is the PreLoad-v1 folder under the application instance's getCacheDir(); mkdirs
        // runs on each call and its result is ignored.
        File extDir = new File(PbnApplicationLike.getInstance().getCacheDir(), PreloadConstants.CACHE_DIR_NAME);

        //noinspection ResultOfMethodCallIgnored
        extDir.mkdirs();

        return extDir;
    }

    /**
     * Gives a path in the temps folder beside the files folder; commitEntry and replaceEntry copy
     * from such a file and delete it afterwards.
     */
    public static File getTempFile(String name) {
        File dir = getCacheRootDir();
        File tempDir = new File(dir, PreloadConstants.TEMPS_DIR_NAME);
        if (!tempDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            tempDir.mkdirs();
        }

        return new File(tempDir, name);
    }

    static void clearTempDir() {
        // Looks in the folder that StorageUtils.getObbSubDir gives for PreLoad-v1, and deletes its
        // temps folder if present; it is called from initialize.
        File obbRoot = StorageUtils.getObbSubDir(PbnApplicationLike.getInstance(),
                PreloadConstants.CACHE_DIR_NAME);
        File obbTempDir = new File(obbRoot, PreloadConstants.TEMPS_DIR_NAME);
        if (obbTempDir.exists()) {
            FileUtils.delete(obbTempDir);
        }
    }

    /**
     * Returns null, not a Future.
     */
    @AnyThread
    public Future placeholder() {
        return null;
    }

    /**
     * Not synchronized: it relies on running on the executor's single thread, and initialized is
     * set only at the end, so a run that throws is retried by the next task.
     */
    private void initialize() {
        if (!PreloadSettings.CACHE_AVAILABLE.get()) return;
        if (!initialized.get()) {
            clearTempDir();
            stats = new CacheStats();
            cacheDao = ColorImageRepository.getInstance().getDatabase().plCacheDao();
            int count = 0;
            long size = 0;
            List<PLCacheEntity> allEntities = cacheDao.getAll();
            for (PLCacheEntity entity : allEntities) {
                File file = getCacheFile(entity.getCacheFileName());
                // Rows whose file is missing are deleted and left out of the totals.
                if (!file.exists()) { // clean invalid entry
                    Logger.warn(PreloadConstants.LOG_TAG, "file missed for entry " + entity.getUrl());
                    cacheDao.deleteByUrl(entity.getUrl());
                } else {
                    size += entity.getCacheFileLength();
                    count++;
                }
            }

            // The totals now cover only rows whose file is present.
            stats = CacheStats.create(count, size);

            // STATUS_LOW or STATUS_DANGER queues an expired-only release with limits of 200 MiB
            // (209,715,200 bytes) and 50 entries, then reads the status again. The release is
            // queued behind this run on the same single thread and is not waited for (that would
            // block the thread for good), so the status read here is still the one from before it.
            int diskStatus = DiskStatus.checkDiskStatus();
            if (diskStatus == DiskStatus.STATUS_LOW || diskStatus == DiskStatus.STATUS_DANGER) {
                long limitSize = 209715200L; // 200M
                int limitCount = 50;
                releaseCache(limitSize, limitCount, true);
                diskStatus = DiskStatus.checkDiskStatus();
            }

            // STATUS_DANGER queues a full release, switches to low-space mode and marks the cache
            // unavailable, so later calls return early.
            if (diskStatus == DiskStatus.STATUS_DANGER) {
                releaseDefault();
                PreloadSettings.lowSpaceMode = true;
                PreloadSettings.CACHE_AVAILABLE.set(false);
            } else {
                PreloadSettings.lowSpaceMode = diskStatus == DiskStatus.STATUS_LOW; // 空间不足模式
            }

            initialized.set(true);
        }
    }

    // 更新状态
    private void updateStats(int dCount, long dSize) {
        // Negative deltas record removals; callers pass the released count and bytes negated.
        synchronized (lock) {
            stats.entryCount += dCount;
            stats.totalSize += dSize;
        }
    }

    private void setStats(CacheStats s) {
        synchronized (lock) {
            stats = s;
        }
    }

    // 状态统计
    private CacheStats getStats() {
        // Returns the shared object, not a copy; CacheStats.copy gives a snapshot.
        synchronized (lock) {
            return stats;
        }
    }

    /**
     * Logs every row in getAllOrderByExpireTime order, followed by a count and megabyte summary;
     * before initialization it logs only that fact.
     */
    private void dumpCacheState() {
        Logger.info(PreloadConstants.LOG_TAG, "dumpCacheState");
        if (!initialized.get()) {
            Logger.info(PreloadConstants.LOG_TAG,"not initialized");
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("---").append(PreloadConstants.LOG_TAG).append(" DUMP START---\n");
        List<PLCacheEntity> allEntities = cacheDao.getAllOrderByExpireTime();
        long totalSize = 0;
        for (PLCacheEntity entity : allEntities) {
            builder.append(describeEntry(entity)).append("\n");
            totalSize += entity.getCacheFileLength();
        }

        String summary = "<" +
                "count=" + allEntities.size() +
                ", size=" + String.format(Locale.getDefault(), "%.2f mb", totalSize / 1024f / 1024f) +
                ">\n";
        builder.append(summary);
        builder.append("--- DUMP END ---");
        Logger.info(PreloadConstants.LOG_TAG, builder.toString());
    }

    private static String describeEntry(PLCacheEntity entity) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String expiration = sdf.format(entity.getExpireTime());
        String sTime = sdf.format(entity.getUpdateTime());
        File file = getCacheFile(entity.getCacheFileName());
        // ok compares the stored length with the file on disk; a missing file has length 0, so ok
        // is false unless the stored length is also 0.
        boolean ok = entity.getCacheFileLength() == file.length();
        boolean expired = entity.getExpireTime() < System.currentTimeMillis();
        return "CacheEntity[" + entity.getUrl() +
                "]\n(expire = " + expiration +
                ", update = " + sTime +
                ")\n(length = " + entity.getCacheFileLength() +
                ", realFileLength = " + file.length() +
                ")\n{ok = " + ok +
                ", expired = " + expired +
                "}";
    }
}
