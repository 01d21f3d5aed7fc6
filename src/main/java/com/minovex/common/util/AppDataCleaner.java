/*
 * Wipes the app's stored data: every preference through Prefs, one named preferences file, and
 * several directories under the app's storage, each removed depth-first. The constructor finds the
 * parent of the files directory once, and clearAllData deletes it later; if the files directory is
 * missing at construction, that step is skipped.
 */
package com.minovex.common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.common.log.Logger;
import com.minovex.PbnApplicationLike;
import com.minovex.library.base.Prefs;

import java.io.File;

/**
 * 清除App数据工具类
 */

public class AppDataCleaner {
    /**
     * Parent of the files directory, or null when that directory did not exist when the object was
     * built.
     */
    private String cacheDir;

    public AppDataCleaner() {
        cacheDir = StorageUtils.getFilesDirPath(PbnApplicationLike.getInstance());
        File cacheDirFile = new File(cacheDir);
        if (cacheDirFile.exists()) {
            // Going up one level widens the target from the files directory to the directory that
            // contains it, e.g. ".../files" becomes "...".
            cacheDir = cacheDirFile.getParentFile().getPath();
        } else {
            cacheDir = null;
        }
    }

    public void clearAllData() {

        Context context = PbnApplicationLike.getInstance();
        Prefs.clearAll(); // 清除所有 sp 文件

        SharedPreferences uploadInfo = context.getSharedPreferences("update_info_pref", Context.MODE_PRIVATE);
        if (uploadInfo != null) {
            uploadInfo.edit().clear().apply(); // 删除 update_info_pref sp
        }

        if (cacheDir != null) {
            deleteRecursively(new File(cacheDir));
        }

        // getDataDir needs API 24, so older releases remove only the cacheDir parent, the files
        // directory and the OBB directory.
        if (Build.VERSION.SDK_INT >= 24) {
            deleteRecursively(PbnApplicationLike.getInstance().getDataDir());
        }

        deleteRecursively(context.getFilesDir());
        deleteRecursively(context.getObbDir());
    }

    private void deleteChildren(File dir) {
        if (dir == null || !dir.exists() || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        for (File child : children) {
            child.delete();
        }
    }

    // 递归删除文件及子文件
    private boolean deleteRecursively(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory. Each
        // child's result is ignored, and only the outer file's delete result is returned.
        if (file != null && file.isDirectory()) {
            String[] names = file.list();
            if (names != null) {
                for (String s : names) {
                    Logger.debug("ncg", "delete: " + s + "----");
                    deleteRecursively(new File(file, s));
                }
            }
        }
        // A null file counts as nothing to delete and reports success.
        if (file == null) {
            return true;
        }
        boolean result = file.delete();
        Logger.debug("ncg", "delete: " + file + "----" + result);
        return result;
    }
}
