/*
 * Stream helpers that read an InputStream fully into bytes or a string, copy one stream into
 * another, write a string, and close streams or cursors while ignoring close failures. The read,
 * copy and write helpers close the streams they are given when they finish, so callers must not
 * reuse those streams.
 */
package com.minovex.abtest.util;

import android.database.Cursor;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

public class IoUtils {

    /**
     * Reads in 32 KB chunks until the end of the stream. It returns null for a null stream or any
     * read failure, never a partial array.
     */
    public static byte[] readBytes(InputStream in) {
        if (in == null) {
            return null;
        }
        byte[] bytes = null;
        ByteArrayOutputStream baos = null;
        try {
            int totalSize = 32 * 1024;
            byte[] buff = new byte[totalSize];
            int rc = 0;
            baos = new ByteArrayOutputStream();
            while ((rc = in.read(buff)) != -1) {
                baos.write(buff, 0, rc);
            }
            bytes = baos.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            bytes = null;
        } finally {
            closeQuietly(in);
            closeQuietly(baos);
        }
        return bytes;
    }

    /**
     * Null from readBytes, as when the caller's stream was null, comes back as null.
     */
    public static String readString(InputStream in, String charsetName) {
        String s = null;
        byte[] bytes = readBytes(in);
        if (bytes == null) {
            return null;
        }
        try {
            s = new String(bytes, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            s = null;
        }
        return s;
    }

    /**
     * Returns true only when the whole stream was copied. Failures are swallowed without a stack
     * trace.
     */
    public static boolean copyStream(InputStream in, OutputStream out) {
        boolean result = false;
        try {
            byte[] buffer = new byte[1024];
            int rc = 0;
            while ((rc = in.read(buffer)) != -1) {
                out.write(buffer, 0, rc);
            }
            result = true;
        } catch (Exception ex) {
            result = false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        return result;
    }

    public static void writeString(String s, OutputStream out) {
        // When s or out is null, nothing is written and out is left open.
        if (s != null && out != null) {
            try {
                // Encodes with the platform default charset.
                out.write(s.getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                closeQuietly(out);
            }
        }
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ioe) {
        }
    }

    public static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
        }
    }
}
