/*
 * Opens page 0 of a PDF by reading the given file in place, with no cache copy, through a
 * read-only descriptor and a PdfRenderer. close releases the page, renderer and descriptor in that
 * order and returns to the closed state. Unlike CachedRenderState, it does not reject an existing
 * but empty file up front. The renderer step catches only IOException, so other runtime failures
 * propagate out of open.
 */
package com.minovex.color.fill.thread;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.ServiceConnection;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import com.minovex.color.fill.IDrawService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
class DirectRenderState {

    private final File file;
    private final String id;
    private PdfRenderer renderer;

    private ParcelFileDescriptor fileDescriptor;

    private PdfRenderer.Page page;

    ServiceConnection serviceConnection;

    IDrawService pdfSource;

    Context context;

    /**
     * Holds 0 while closed and 1 only after page 0 has opened; isOpen reports this value.
     */
    private int state; //0 close 1 open

    DirectRenderState(@NonNull String id, @NonNull File file) {
        this.state = 0;
        this.file = file;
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

        if (!file.exists()) {
            throw new FileNotFoundException();
        }

        // The descriptor can throw FileNotFoundException here, before the try, in which case no
        // field has been assigned.
        fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        try {
            renderer = new PdfRenderer(fileDescriptor);
            page = renderer.openPage(0);
            state = 1;
        } catch (IOException e) {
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
                } catch (IOException ignore) {

                }
                fileDescriptor = null;
            }
        }
    }

    void close() {
        PdfLog.info("RenderState::close " + toString());
        // Has no effect unless open, so repeated close calls do nothing.
        if (state != 1) {
            return;
        }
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
        // Nulling the fields makes getPage and getRenderer return null and lets a later open start
        // fresh.
        page = null;
        renderer = null;
        fileDescriptor = null;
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
        return "[id=" + id + ",file=" + file + "]";
    }
}
