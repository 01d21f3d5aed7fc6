/*
 * Renders one page of a PDF file to a scaled ARGB_8888 bitmap with the platform PdfRenderer. The
 * file, page index and scale are fixed at construction, and decode does not use the context or uri
 * it is given.
 */
package com.minovex.color.fill.machine.pdf;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.minovex.color.fill.view.gestures.decoder.BitmapDecoder;

import java.io.File;

@TargetApi(21)
public class PdfBitmapDecoder implements BitmapDecoder {

    private float scale;
    private int pageIndex;
    private File file;

    public PdfBitmapDecoder(int pageIndex, File pdfFile, float scale) {
        this.file = pdfFile;
        this.scale = scale;
        this.pageIndex = pageIndex;
    }

    @Override
    public Bitmap decode(Context context, Uri uri) throws Exception {
        Bitmap bitmap;
        ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer renderer = new PdfRenderer(fd);
        PdfRenderer.Page page = renderer.openPage(pageIndex);
        // Each side is rounded to the nearest pixel. For example, a page 595 wide at scale 1.5
        // gives 892.5 + 0.5, so 893 pixels.
        bitmap = Bitmap.createBitmap((int)(page.getWidth() * scale + 0.5D), (int)(page.getHeight() * scale + 0.5F), Bitmap.Config.ARGB_8888);
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
        page.close();
        renderer.close();
        fd.close();
        return bitmap;
    }
}
