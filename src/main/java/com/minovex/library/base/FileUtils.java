/*
 * Moves, copies, deletes, reads and writes files and assets; each method reports failure as false
 * or null. moveFile falls back on copyFile, and every writer first creates a missing parent
 * directory.
 */
package com.minovex.library.base;

import android.content.Context;

import com.minovex.common.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;

/**
 * File helpers. Failures are reported by the return value, never thrown.
 */
public class FileUtils {
    /**
     * Upper bound on how many leading bytes zeroFirstBytes overwrites.
     */
    private static final int ZEROED_BYTES = 64;

    /**
     * Renames src to dst, or copies and deletes it across file systems. A missing src does
     * nothing.
     */
    public static boolean moveFile(File src, File dst) {
        if (src == null || !src.exists()) {
            return false;
        }
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (src.renameTo(dst)) {
            return true;
        }
        // renameTo fails across file systems, so the copy runs instead; if the copy succeeds but
        // the delete fails, this returns false and both files remain.
        return copyFile(src, dst) && src.delete();
    }

    /**
     * Copies src over dst through file channels; the parent of dst is created when missing.
     */
    public static boolean copyFile(File src, File dst) {
        if (src == null || !src.exists()) {
            return false;
        }
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // FileOutputStream truncates an existing dst, so a shorter src leaves no old bytes behind.
        try (FileChannel in = new FileInputStream(src).getChannel();
             FileChannel out = new FileOutputStream(dst).getChannel()) {
            long size = in.size();
            long pos = 0;
            // transferTo may move fewer bytes than asked, so the loop resumes from pos until all
            // size bytes are sent; an empty src skips the loop and yields an empty dst.
            while (pos < size) {
                pos += in.transferTo(pos, size - pos, out);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Deletes a file, or a directory with everything in it.
     */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles returns null for a plain file, so only directories recurse.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children must go first because a non-empty directory cannot be deleted; a
                // child's failure is ignored and shows up only as this final delete failing.
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Null when the file cannot be opened or read; a missing file raises FileNotFoundException, an
     * IOException, so it lands here too.
     */
    public static byte[] readFileBytes(File file) {
        try {
            return IoUtils.readBytes(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Null when the asset path does not exist or cannot be read.
     */
    public static byte[] readAssetBytes(Context context, String path) {
        try {
            return IoUtils.readBytes(context.getAssets().open(path));
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeBytesToFile(byte[] data, int offset, int length, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data, offset, length);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    public static boolean writeText(File file, String text) {
        // Always UTF-8, whatever the platform default charset.
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return writeBytesToFile(bytes, 0, bytes.length, file);
    }

    /**
     * Overwrites the first bytes of the file with zeros (breaks its header).
     */
    public static boolean zeroFirstBytes(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            // Writes from position 0 without growing the file: a 10-byte file gets 10 zeros, a
            // 1000-byte file gets 64.
            raf.write(new byte[(int) Math.min(ZEROED_BYTES, raf.length())]);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
