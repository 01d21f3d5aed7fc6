/*
 * Lays out achievement data as per-user folders under an "achieves" directory in app storage, with
 * one file per task named taskId_name. getStorageRoot picks the base directory, getSubDir and
 * getUserDir build folders on it, and getAchieveFile resolves a task file; when no user id is
 * given, it falls back to a temporary user id kept in Prefs. moveUserFiles and onVersionUpgrade
 * move files between these folders. The parse helpers turn stored text lines and "%...%"
 * placeholders into numbers, category names or extracted values. All methods are static and share
 * state only through the file system and the "achieve_tmp_user" preference.
 */
package com.minovex.data.userachieve.datastore;

import android.content.Context;
import android.text.TextUtils;

import com.minovex.PbnApplicationLike;
import com.minovex.common.util.FileUtils;
import com.minovex.common.util.StorageUtils;
import com.minovex.data.repository.CategoryID;
import com.minovex.data.userachieve.AchieveManager;
import com.minovex.library.base.Prefs;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AchieveFileStore {
    /**
     * Resolves name under the storage root and creates it with all parents when it is absent; the
     * result of mkdirs is not checked, so the returned File may still not exist.
     */
    public static File getSubDir(Context context, String name) {
        String path = getStorageRoot(context);
        File dir = new File(path, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static String getStorageRoot(Context context) {
        String path;
        // Prefers the OBB directory and creates it if missing, but falls back to
        // StorageUtils.getFilesDirPath when the OBB directory is null or cannot be both read and
        // written.
        File obbRoot = context.getObbDir();
        if (obbRoot != null) {
            if (!obbRoot.exists()) {
                obbRoot.mkdir();
            }

            if (!obbRoot.canRead() || !obbRoot.canWrite()) {
                path = StorageUtils.getFilesDirPath(context);
            } else {
                path = obbRoot.getAbsolutePath();
            }
        } else {
            path = StorageUtils.getFilesDirPath(context);
        }
        return path;
    }

    /**
     * Stores newOne as the temporary user and returns the previous value, so a caller can tell
     * which folder held files before the switch.
     */
    public static String switchTmpUser(String newOne) {
        String old = getTmpUser();
        Prefs.putString("achieve_tmp_user", newOne);
        return old;
    }

    public static String getTmpUser() {
        // "000" is returned until a temporary user has been stored.
        return Prefs.getString("achieve_tmp_user", "000");
    }

    /**
     * Returns the folder for userId under "achieves"; a null or empty id maps to the temporary
     * user's folder, and with bCreate false the returned File may not exist.
     */
    public static File getUserDir(String userId, boolean bCreate) {
        File achieveRoot = AchieveFileStore.getSubDir(PbnApplicationLike.getInstance(), "achieves");

        // fall back to the temporary user
        if (TextUtils.isEmpty(userId)) {
            userId = getTmpUser();
        }

        // folder by user
        File dir = new File(achieveRoot, userId);
        if (!dir.exists() && bCreate) {
            dir.mkdirs();
        }
        return dir;
    }

    public static void onVersionUpgrade(String upgradeFrom) {
        // Only upgrades from a version string starting with "1.15" move files: loose files lying
        // directly in the achieves root go into the "000" user folder, and only when that folder
        // already exists; subfolders stay in place.
        if (upgradeFrom.startsWith("1.15")) {
            File oldUserDir = AchieveFileStore.getUserDir("000", false);
            if (oldUserDir.exists()) {
                File achieveRoot = AchieveFileStore.getSubDir(PbnApplicationLike.getInstance(), "achieves");
                for (File file : achieveRoot.listFiles()) {
                    if (file.isFile()) {
                        String name = file.getName();
                        file.renameTo(new File(oldUserDir, name));
                    }
                }
            }
        }
        // Runs on every upgrade, whatever upgradeFrom was, and resets task "b_ii" to the current
        // number of categories through ColoredAchieveData.setCountForTask.
        ColoredAchieveData.setCountForTask("b_ii", ColoredAchieveData.categoryCount());
    }

    // move the files of one user's folder into another user's folder
    // bFullCoverMode : keep the existing file on name conflicts instead of replacing it
    public static void moveUserFiles(String fromUser, String toUser, boolean bFullCoverMode) {
        // With identical ids each file would be its own destination and, outside bFullCoverMode,
        // would be deleted before the rename, so this early return is needed.
        if (fromUser.equals(toUser)) {
            return;
        }
        File oldDir = AchieveFileStore.getUserDir(fromUser, false);
        if (!oldDir.exists()) {
            return;
        }

        // The target folder is created even when the source folder holds no files.
        File newDir = AchieveFileStore.getUserDir(toUser, true);

        for (File file : oldDir.listFiles()) {
            // Only plain files are moved; subdirectories stay in the source folder, and the source
            // folder itself is not deleted.
            if (file.isFile()) {
                // move to cur user by replace
                String name = file.getName();
                File dest = new File(newDir, name);
                if (dest.exists()) {
                    if (bFullCoverMode) {
                        continue;
                    }
                    // Outside bFullCoverMode the existing destination is deleted first, because
                    // File.renameTo onto an existing file is platform dependent and may fail.
                    dest.delete();
                }
                file.renameTo(dest);
            }
        }
    }

    /**
     * Handles only a directory argument: each file is deleted, each subdirectory is recursed into,
     * and then the emptied directory itself is deleted; a plain file passed in is left alone.
     */
    public static void deleteRecursively(File file) {
        if (file == null || !file.exists() || !file.isDirectory()) {
            return;
        }
        for (File sub : file.listFiles()) {
            if (sub.isFile()) {
                sub.delete();
            } else if (sub.isDirectory()) {
                deleteRecursively(sub);
            }
        }
        file.delete();
    }
    /**
     * Resolves the task file for the user currently held by AchieveManager.
     */
    public static File getContextFile(String taskId, String name, boolean autoCreate) {
        String userId = AchieveManager.getInstance().getUserId();
        return getAchieveFile(userId, taskId, name, autoCreate);
    }

    /**
     * For user "u1", task "t1" and name "summary" the path is achieves/u1/t1_summary. The user
     * folder is always created, but the file only when autoCreate is set. A creation failure is
     * printed and then reported as null by the existence check below.
     */
    public static File getAchieveFile(String userId, String taskId, String name, boolean autoCreate) {
        File userDir = getUserDir(userId, true);
        File file = new File(userDir, taskId + "_" + name);
        if (!file.exists() && autoCreate) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (!file.exists()) {
            // files are only created when autoCreate is set
            return null;
        }
        return file;
    }

    /**
     * Returns defVal for null or empty text and for anything Integer.parseInt rejects, so " 12 "
     * gives 12 after trimming while "12a" gives defVal. The only placeholder recognised is
     * "%CATEGORY_CNT%", which yields categoryCount(); any other text starting with % fails to
     * parse and gives defVal.
     */
    public static int parseIntOrDefault(String str, int defVal) {
        if (TextUtils.isEmpty(str)) {
            return defVal;
        }
        try {
            // % means PLACEHOLDER
            if (str.charAt(0) == '%') {
                if (str.equals("%CATEGORY_CNT%")) {
                    return ColoredAchieveData.categoryCount();
                }
            }

            return Integer.parseInt(str.trim());
        } catch (Exception e) {
        }
        return defVal;
    }

    /**
     * Text that does not start with % is returned as is. Otherwise the text between the first '_'
     * and the next '%' names a no-argument static method of CategoryID that is called by
     * reflection; for "%ID_Flower%" that is CategoryID.Flower(). An empty name or any lookup or
     * call failure returns the input unchanged.
     */
    public static String resolveCategoryName(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        if (value.charAt(0) != '%') {
            return value;
        }

        Pattern p = Pattern.compile("\\_(.*?)\\%");
        Matcher m = p.matcher(value);
        if (m.find()) {
            String fun = m.group(1);
            if (TextUtils.isEmpty(fun)) {
                return value;
            }
            try {
                Method method = CategoryID.class.getDeclaredMethod(fun);
                return (String) method.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
                return value;
            }
        }

        return value;
    }

    /**
     * For each line containing header, collects the text after its first occurrence, up to the
     * next ';'. With header "image=", the line "image=abc;" yields "abc"; lines without the header
     * or with nothing after it are skipped, and a line with no ';' keeps the whole remainder.
     */
    public static List<String> extractValues(File file, String header) {
        int headerLen = header.length();
        ArrayList<String> result = new ArrayList<>();
        ArrayList<String> lines = new ArrayList<>();
        FileUtils.readLines(file, lines);

        for (String str : lines) {
            if (str.length() < headerLen) {
                continue;
            }
            int index = str.indexOf(header);
            if (index == -1) {
                continue;
            }
            String sub = str.substring(index + headerLen);
            if (sub.length() == 0) {
                continue;
            }
            int end = sub.indexOf(';');
            if (end > 0) {
                sub = sub.substring(0, end);
            }
            result.add(sub);
        }
        return result;
    }
}
