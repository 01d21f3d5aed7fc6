/*
 * File-system helpers for removing a directory tree and copying one file onto another; errors are
 * printed rather than thrown.
 */
package com.minovex.cloud.util;

import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class FileUtils {

    /**
     * 递归删除文件夹下目录及文件
     */
    public static boolean deleteRecursively(File file) {
        // Children are removed depth-first so each directory is empty before its own delete; a
        // missing path skips straight to delete, which then returns false.
        if (file.exists()) {
            // listFiles returns null for a plain file or an unreadable directory, so the loop is
            // skipped.
            File[] files = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        deleteRecursively(files[i]);
                    }
                    else {
                        files[i].delete();
                    }
                }
            }
        }
        // Only this final delete decides the result; failures on children are ignored but leave
        // the directory non-empty, so it returns false.
        return file.delete();
    }

    /**
     * 文件拷贝
     * @param src 源文件
     * @param dest 目标文件
     */
    public static void copyFile(File src,File dest) {
        // java.nio.file.Files exists only from Android O (API 26), so older devices copy by
        // streaming.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            InputStream is = null;
            OutputStream os = null;
            try {
                is = new FileInputStream(src);
                os = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];
                int length;
                // Copies up to 1024 bytes a pass until read reports end of stream with -1.
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        else {
            try {
                // REPLACE_EXISTING overwrites dest, as the stream path does.
                Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
