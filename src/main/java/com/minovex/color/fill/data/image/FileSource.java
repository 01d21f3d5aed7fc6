/*
 * Describes an image file with a scale and an optional key, plus a PdfRegionClientDecoder that
 * getDecoder builds from the same file and scale on its first call and returns each later time.
 */
package com.minovex.color.fill.data.image;

import androidx.annotation.Nullable;

import com.minovex.color.fill.machine.pdf.PdfRegionClientDecoder;

import java.io.File;

public class FileSource extends ImageSource {

    /**
     * Null until getDecoder first runs; package access lets same-package code read or set it.
     */
    PdfRegionClientDecoder decoder;

    private final File file;
    private final float scale;

    @Nullable
    private String key;

    private FileSource(File file, float scale) {
        this.file = file;
        this.scale = scale;
    }

    public File getFile() {
        return file;
    }

    public float getScale() {
        return scale;
    }

    public void setKey(@Nullable String key) {
        this.key = key;
    }

    @Nullable
    public String getKey() {
        return key;
    }

    public static ImageSource create(File file, float scale) {
        return new FileSource(file, scale);
    }

    public PdfRegionClientDecoder getDecoder() {
        if (decoder == null) {
            decoder = new PdfRegionClientDecoder(file, scale);
        }
        return decoder;
    }
}
