/*
 * Resolves and prepares files in the app's cache area. getOrCreateCacheFile picks a cache
 * directory through getCacheDirPath and makes sure an empty file with the given name exists there.
 * isExistingFile separately tests whether a path names an existing regular file.
 */
package com.minovex.debug.httpserver;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

public class CacheFileUtils {

    /**
     * Returns true only when the path is non-empty and names an existing regular file, so a
     * directory at that path gives false.
     */
    public static boolean isExistingFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File tempFile = new File(filePath);
        if (!tempFile.exists()) {
            return false;
        }

        if (tempFile.isFile()) {
            return true;
        }
        return false;
    }

    /**
     * 获取存放缓存文件的目录
     *
     * @param context 上下文
     * @return 文件目录路径
     */
    @Nullable
    private static String getCacheDirPath(Context context) {
        String cachePath;
        // External cache is tried when external storage is mounted or is built in. If the context
        // reports no external cache dir, the internal cache dir is used instead.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            File cacheDir = context.getExternalCacheDir();
            if (cacheDir != null) {
                cachePath = cacheDir.getPath();
            } else {
                cachePath = context.getCacheDir() != null ? context.getCacheDir().getPath() : null;
            }
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return cachePath;
    }

    /**
     * 获取缓存文件路径，如果文件不存在,新建
     *
     * @param context  上下文
     * @param fileName 文件名
     * @return 缓存文件路径
     * @throws IOException
     */
    public static String getOrCreateCacheFile(Context context, String fileName) throws IOException {
        String cacheFilePath = getCacheDirPath(context) + File.separator + fileName;
        File file = new File(cacheFilePath);
        if (!file.exists()) {
            file.createNewFile();
        }
        return cacheFilePath;
    }
}
