/*
 * Opens the first page of a PDF by working on a private copy. open copies the source file into the
 * app cache directory, then builds a read-only descriptor, a PdfRenderer and its page 0 on that
 * copy. close releases the page, renderer and descriptor, deletes the copy and leaves the source
 * untouched. A renderer failure inside open is swallowed rather than thrown, so callers must check
 * isOpen after open returns. An instance can be opened again after close, but calling open while
 * it is already open throws.
 */
package com.minovex.color.fill.thread;

import android.annotation.TargetApi;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.annotation.NonNull;

import com.minovex.library.base.AppContextHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class CachedRenderState {

    private final File sourceFile;
    private File cacheFile;
    private final String id;
    private PdfRenderer renderer;
    private ParcelFileDescriptor fileDescriptor;
    private PdfRenderer.Page page;
    /**
     * Holds 0 while closed and 1 only after page 0 has opened; open, close and isOpen all key off
     * this value.
     */
    private int state; //0 close 1 open

    CachedRenderState(@NonNull String id, @NonNull File file) {
        this.state = 0;
        this.sourceFile = file;
        this.id = id;
    }

    String getId() {
        return id;
    }


    void open() throws FileNotFoundException {
        PdfLog.info("RenderState::open " + toString());
        if (state == 1) {
            throw new IllegalArgumentException("already open");
        }

        if (!sourceFile.exists() || sourceFile.length() == 0) {
            throw new FileNotFoundException();
        }

        // The cache name is the id with hyphens stripped, so a 36-character random UUID id gives a
        // 32-character file name. A stale file with that name is deleted before copying.
        cacheFile = new File(AppContextHolder.getContext().getCacheDir(), id.replaceAll("-", ""));
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
        copyFile(sourceFile, cacheFile);
        // copyFile reports no errors, so a failed or empty copy is caught here by checking that
        // the result exists and is non-empty.
        if (!cacheFile.exists() || cacheFile.length() == 0) {
            throw new FileNotFoundException();
        }
        fileDescriptor = ParcelFileDescriptor.open(cacheFile, ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            renderer = new PdfRenderer(fileDescriptor);
            page = renderer.openPage(0);
            state = 1;
        } catch (Exception e) {
            PdfLog.error("open() err " + e.getMessage());
            e.printStackTrace();
            state = 0;
            if (page != null) {
                try {
                    page.close();
                } catch (Exception ignore) {
                }
                page = null;
            }
            if (renderer != null) {
                try {
                    renderer.close();
                } catch (Exception ignore) {

                }
                renderer = null;
            }
            if (fileDescriptor != null) {
                try {
                    fileDescriptor.close();
                } catch (Exception ignore) {

                }
                fileDescriptor = null;
            }
            if (cacheFile != null) {
                cacheFile.delete();
            }
        }
    }

    void close() {
        PdfLog.info("RenderState::close " + toString());
        // Has no effect unless open, so a second close or a close after a failed open does
        // nothing.
        if (state != 1) {
            return;
        }
        // Resources are released in reverse order of creation: the page before the renderer that
        // owns it, and the renderer before the descriptor it reads. Each close failure is ignored
        // so the later resources are still released.
        if (page != null) {
            try {
                page.close();
            } catch (Exception ignore) {
            }
        }
        if (renderer != null) {
            try {
                renderer.close();
            } catch (Exception ignore) {

            }
        }
        if (fileDescriptor != null) {
            try {
                fileDescriptor.close();
            } catch (IOException ignore) {

            }
        }
        if (cacheFile != null) {
            cacheFile.delete();
        }
        // Clearing the fields makes getPage and getRenderer return null after close and lets a
        // later open start fresh.
        page = null;
        renderer = null;
        fileDescriptor = null;
        cacheFile = null;
        state = 0;
    }

    public PdfRenderer.Page getPage() {
        return page;
    }

    public PdfRenderer getRenderer() {
        return renderer;
    }

    public boolean isOpen() {
        return state == 1;
    }


    @Override
    public String toString() {
        return "[id=" + id + ",file=" + sourceFile + "]";
    }


    /**
     * Streams src into dest in 1024-byte chunks. Any exception is logged and swallowed, and any
     * stream not already closed and nulled inside the try is closed afterwards. Callers learn of a
     * failure only by inspecting dest.
     */
    private static void copyFile(File src, File dest) {
        InputStream input = null;
        OutputStream output = null;

        try {
            input = new FileInputStream(src);
            output = new FileOutputStream(dest);

            byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buf)) != -1) {
                output.write(buf, 0, bytesRead);
            }
            input.close();
            input = null;
            output.flush();
            output.close();
            output = null;
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
