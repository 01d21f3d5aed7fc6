/*
 * Manages per-task subdirectories inside the cloud upload cache directory, addressed by name only.
 * createRandomDir makes one and returns its name, getDir turns a name back into a File, and
 * deleteDir or clearAllDirs remove one or all of them.
 */
package com.minovex.cloud.core;

import com.minovex.business.color.files.ColorFileCache;
import com.minovex.cloud.util.FileUtils;

import java.io.File;
import java.util.UUID;

public class DirHelper {

    /**
     * The name is a UUID with its dashes removed, 32 hex characters. On a name clash it draws once
     * more without checking again.
     */
    public static String createRandomDir(){
        String uuid = UUID.randomUUID().toString();
        uuid = uuid.replaceAll("-","");
        File file = new File(ColorFileCache.cloudUpCacheDir(),uuid);
        if (file.exists()){
            uuid = UUID.randomUUID().toString();
            uuid = uuid.replaceAll("-","");
            file = new File(ColorFileCache.cloudUpCacheDir(),uuid);
        }
        file.mkdirs();
        return uuid;
    }

    public static void clearAllDirs(){
        FileUtils.deleteRecursively(ColorFileCache.cloudUpCacheDir());
    }

    public static File getDir(String name){
        return new File(ColorFileCache.cloudUpCacheDir(),name);
    }

    public static void deleteDir(String name){
        File dir = getDir(name);
        if (!dir.exists()){
            return;
        }

        if (dir.isFile()){
            dir.delete();
        }else {
            deleteRecursively(dir);
        }
    }

    /**
     * Depth first, children before the directory itself; returns false and stops at the first
     * entry that cannot be deleted.
     */
    private static boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteRecursively(new File(file, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return file.delete();
    }

}
