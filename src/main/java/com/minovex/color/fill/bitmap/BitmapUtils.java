/*
 * Decodes PNG files and renders the first page of PDF files into bitmaps of a requested or capped
 * size. decodeFile and decodeFileScaled choose the path from the file name. PNG decoding goes
 * through decodeFileToSize, which first reads only the image header through readImageSize, then
 * picks one of three ways: a plain decode, a sampled decode, or a full decode followed by a Matrix
 * scale. PDF rendering opens a read-only descriptor, draws page 0 into an ARGB_8888 bitmap and
 * closes the page and renderer with closeQuietly. limitBitmapSize separately caps any bitmap at
 * about one megapixel.
 */
package com.minovex.color.fill.bitmap;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

public class BitmapUtils {
    /**
     * Holds a width and a height in one int, so each is limited to 0..65535. Larger values wrap: a
     * width of 70000 is stored as 70000 & 0xffff = 4464.
     */
    public static class ImageSize {
        // width in the low 16 bits, height in the high 16 bits
        int packedSize = 0;

        public void setWidth(int w) {
            packedSize = (packedSize & 0xffff0000) | (w & 0xffff);
        }

        public void setHeight(int w) {
            // The shift is masked after shifting, so only the low 16 bits of the argument survive
            // into the high half.
            packedSize = (packedSize & 0x0000ffff) | ((w << 16) & 0xffff0000);
        }

        public int getWidth() {
            return packedSize & 0x0000ffff;
        }

        public int getHeight() {
            // Masking after the signed shift clears any sign bits, so a height of 65535 reads back
            // as 65535 and not -1.
            return (packedSize >> 16) & 0x0000ffff;
        }
    }

    @Nullable
    public static Bitmap decodeFileScaled(File f, int width, int height) {
        // Only names ending in "png" are decoded; anything else yields null.
        if (f.getName().endsWith("png")) {
            return decodeFileSized(f.getAbsolutePath(), width, height, null);
        }
        return null;
    }

    @Nullable
    public static Bitmap decodeFile(File f) {
        if (f.getName().endsWith("png")) {
            return decodeFileSized(f.getAbsolutePath(), 1024, 1024, null);
        } else {
            // Any non-PNG name is treated as a PDF and rendered at a fixed 1024x1024, whatever the
            // page's aspect ratio.
            return renderPdfFile(f, 1024, 1024);
        }
    }

    @Deprecated
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Bitmap renderPage(int width, int height, @Nullable PdfRenderer.Page page) {
        // A null page returns null, and a render failure is printed and also returns null.
        if (page == null) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Deprecated
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Bitmap renderPdfFile(File file, int width, int height) {
        ParcelFileDescriptor fd = null;
        PdfRenderer pdfRenderer = null;
        PdfRenderer.Page page = null;
        try {
            fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            // the renderer takes ownership of the descriptor
            pdfRenderer = new PdfRenderer(fd);
            page = pdfRenderer.openPage(0);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The page is closed before its renderer; both closes swallow exceptions and accept
            // null, so a failure partway through the try still cleans up whatever was opened.
            closeQuietly(page);
            closeQuietly(pdfRenderer);
        }
        return null;
    }

    public static void closeQuietly(@Nullable AutoCloseable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignored) {
        }
    }

    public static Bitmap limitBitmapSize(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int targetPixels = 1024 * 1024;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The product is computed in long so that large dimensions don't overflow int before the
        // comparison.
        if ((long) w * h > targetPixels) {
            // The square root spreads the pixel reduction evenly over both axes. For example,
            // 2048x2048 has 4194304 pixels, so the scale is sqrt(1048576 / 4194304) = 0.5 and the
            // result is 1024x1024.
            double scale = Math.sqrt(1.0 * targetPixels / ((long) w * h));
            float ss = (float) scale;
            Matrix matrix = new Matrix();
            matrix.postScale(ss, ss);
            return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        }
        return bitmap;
    }

    @Nullable
    public static Bitmap decodeFileSized(@NonNull String path, int width, int height, @Nullable BitmapFactory.Options options) {
        // Always requests a mutable bitmap.
        return BitmapUtils.decodeFileToSize(path, width, height, true, null);
    }

    public static ImageSize readImageSize(@NonNull String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds, only the header is read and no pixels are allocated. If
        // decoding fails, Android reports -1 for both sizes, which ImageSize stores as 65535.
        BitmapFactory.decodeFile(path, options);
        ImageSize size = new ImageSize();
        size.setWidth(options.outWidth);
        size.setHeight(options.outHeight);
        return size;
    }

    @Nullable
    public static Bitmap decodeFileToSize(@NonNull String path, int width, int height, boolean mutable, @Nullable ImageSize decodedSize) {
        ImageSize size = readImageSize(path);
        int w0 = size.getWidth();
        int h0 = size.getHeight();
        // An exact size match is decoded as is, with no scaling pass.
        if (width == w0 && height == h0) {
            BitmapFactory.Options optionsForInfo = new BitmapFactory.Options();
            optionsForInfo.inMutable = mutable;
            return BitmapFactory.decodeFile(path, optionsForInfo);
        }

        BitmapFactory.Options optionsForInfo = new BitmapFactory.Options();
        optionsForInfo.inMutable = mutable;

        int wScale = (int) (w0 / (float) width);
        int hScale = (int) (h0 / (float) height);
        // sampling only works for equal power-of-two factors
        boolean canScale = wScale == hScale && wScale > 1 && (wScale & (wScale - 1)) == 0;
        // Sampling is used only when the source is an exact power-of-two multiple of the target.
        // For example, 2048x1024 to 512x256 gives 4 on both axes, so inSampleSize is 4. For
        // 1000x1000 to 300x300 the ratio is 3, so the code falls through to a full decode scaled
        // by 0.3.
        if (canScale && width * wScale == w0 && height * hScale == h0) {
            optionsForInfo.inSampleSize = wScale;
            return BitmapFactory.decodeFile(path, optionsForInfo);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, optionsForInfo);
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The scale factors are taken against the header size, and the full decoded bitmap is
        // filtered down to width x height.
        matrix.postScale(width / (float) w0, height / (float) h0);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
