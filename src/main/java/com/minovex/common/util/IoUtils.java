/*
 * Static helpers for reading, writing and copying streams, saving bitmaps and copying asset trees
 * to disk. Failures are caught inside each method and turned into null, false or no result, so
 * callers must check return values. Most methods close the streams they are given through
 * closeQuietly, including streams the caller opened. copyFully leaves closing to copyAssetFile.
 */
package com.minovex.common.util;

import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class IoUtils {
    /**
     * Reads to the end of the stream in 32 KB chunks. Returns null for a null stream or on any
     * exception, and closes the input in finally.
     */
    public static byte[] readBytes(InputStream inputStream) {
        byte[] result = null;
        ByteArrayOutputStream buffer = null;
        if (inputStream == null) {
            return null;
        }
        try {
            byte[] temp = new byte[32768];
            buffer = new ByteArrayOutputStream();

            int read;

            while ((read = inputStream.read(temp)) != -1) {
                buffer.write(temp, 0, read);
            }
            result = buffer.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(inputStream);
            closeQuietly(buffer);
        }
        return result;
    }

    /**
     * Gives null when the file does not exist or cannot be opened. Otherwise it decodes the whole
     * content as UTF-8, and readBytes closes the stream.
     */
    public static String readText(File file) {
        if (!file.exists()) {
            return null;
        }
        String result = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            result = readString(inputStream, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Gives null when reading fails or the charset name is not supported.
     */
    public static String readString(InputStream inputStream, String charset) {
        String data = null;
        try {
            byte[] bytes = readBytes(inputStream);
            data = bytes == null ? null : new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * Copies in 1 KB chunks and returns false if any read or write throws. Both streams are closed
     * either way, so neither can be reused afterwards.
     */
    public static boolean copyStream(InputStream is, OutputStream os) {
        int count;
        byte[] data = new byte[1024];
        try {
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
            }
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
        return true;
    }


    /**
     * Encodes the string with the platform default charset. Does nothing when either argument is
     * null, and closes the stream after writing.
     */
    public static void writeString(String str, OutputStream outputStream) {
        if (str != null && outputStream != null) {
            try {
                outputStream.write(str.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(outputStream);
            }
        }
    }

    /**
     * Ignores an IOException from close, while other exceptions still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Swallows any exception from close.
     */
    public static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Writes a PNG at quality 100 and closes the file stream in every case. Returns false only
     * when opening the file or compressing throws.
     */
    public static boolean saveBitmapPng(Bitmap bitmap, File file) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
        } catch (Exception e) {
            return false;
        } finally {
            closeQuietly(fileOutputStream);
        }
        return true;
    }

    /**
     * Works like saveBitmapPng with a chosen format, but returns no result and hides every
     * exception.
     */
    public static void saveBitmap(Bitmap bitmap, File file, Bitmap.CompressFormat compressFormat) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bitmap.compress(compressFormat, 100, fileOutputStream);
        } catch (Exception e) {
        } finally {
            closeQuietly(fileOutputStream);
        }
    }

    /**
     * Works recursively: an entry whose name contains a dot is copied as a file, and any other
     * entry is treated as a subdirectory. Results are ANDed, so one failed file makes the whole
     * call return false while the remaining entries are still copied. An exception, for example
     * from listing, returns false at once.
     */
    public static boolean copyAssets(AssetManager assetManager, String assetPath, String targetPath) {
        boolean copyState = true;
        try {
            String[] fileList = assetManager.list(assetPath);
            // Creates the target directory and its parents first so that files can be written into
            // it.
            new File(targetPath).mkdirs();
            for (String name : fileList) {
                if (name.contains(".")) {
                    copyState &= copyAssetFile(assetManager, assetPath + "/" + name,
                            targetPath + "/" + name);
                } else {
                    copyState &= copyAssets(assetManager, assetPath+"/"+name, targetPath+"/"+name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return copyState;
    }

    public static boolean copyAssetFile(AssetManager assetManager, String assetPath,
                                        String targetPath) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assetManager.open(assetPath);
            new File(targetPath).createNewFile();
            out = new FileOutputStream(targetPath);
            copyFully(in, out);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does not close either stream; copyAssetFile closes both in its finally block.
     */
    private static void copyFully(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
