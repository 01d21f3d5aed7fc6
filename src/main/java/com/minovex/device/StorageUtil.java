/*
 * Sorts storage figures into small integer levels. getCacheSpaceLevel measures the free space on
 * the partition holding the app cache directory and maps it to levels 1 to 5. getMemoryLevel maps
 * the value from CacheManager.refreshCacheSize to levels 1 to 6. The private helpers sum file
 * sizes recursively while skipping names that contain thumb or dynamic_final.
 */
package com.minovex.device;

import android.os.StatFs;
import android.text.TextUtils;

import com.minovex.PbnApplicationLike;
import com.minovex.common.util.CacheManager;

import java.io.File;

public class StorageUtil {
    private static final String TAG = "StorageAndCacheUtil";



    /**
     * 1>10M以下
     * 2>10M-100M
     * 3>100M-500M
     * 4>500M-1G
     * 5>1G以上
     * @return 缓存目录所在分区的可用空间等级
     */
    public static int getCacheSpaceLevel(){
        File cacheDir = PbnApplicationLike.getInstance().getCacheDir();
        // mkdirs makes sure the path exists before StatFs reads it; its return value is ignored.
        cacheDir.mkdirs();
        String path = cacheDir.getAbsolutePath();
        StatFs stat = new StatFs(path);
        long blockSize = stat.getBlockSizeLong();
        long availableBlocks = stat.getAvailableBlocksLong();
        // Converts bytes to MiB by integer division. Example: 2,621,440 free blocks of 4096 bytes
        // is 10,240 MiB, which is level 5. Bounds are inclusive, so exactly 10 MiB is still level
        // 1.
        long availableSize = availableBlocks * blockSize / 1024 / 1024;
        if (availableSize <= 10){
            return 1;
        }else if (availableSize <= 100){
            return 2;
        }else if (availableSize <= 500){
            return 3;
        }else if (availableSize <= 1000){
            return 4;
        }else{
            return 5;
        }
    }

    public static int getMemoryLevel(){
        // Thresholds are compared in the unit refreshCacheSize returns: exactly 100 is level 1,
        // and 100.5 is level 2.
        double cacheSize = CacheManager.refreshCacheSize();
        if (cacheSize <= 100){
            return 1;
        }else if (cacheSize <=300){
            return 2;
        }else if (cacheSize <= 500){
            return 3;
        }else if (cacheSize <= 1000) {
            return 4;
        }else if (cacheSize <= 3000) {
            return 5;
        }else{
            return 6;
        }
    }

    private static File[] listCacheFiles(File file) {
        if (file.exists()) {
            return file.listFiles(StorageUtil::isCountableFile);
        }
        return null;
    }

    private static boolean isCountableFile(File file) {
        // Accepts null entries, entries with empty names, and any name that contains neither thumb
        // nor dynamic_final.
        return file == null || TextUtils.isEmpty(file.getName()) || (!file.getName().contains("thumb") && !file.getName().contains("dynamic_final"));
    }

    /**
     * Recurses into directories through listCacheFiles, so excluded names are skipped at each
     * lower level; the top-level array is summed as given.
     */
    private static long getTotalSize(File[] files) {
        long size = 0;
        if (files != null) {
            for (File file: files) {
                if (file.isDirectory()) {
                    size += getTotalSize(listCacheFiles(file));
                } else {
                    size += file.length();
                }
            }
        }
        return size;
    }
}
