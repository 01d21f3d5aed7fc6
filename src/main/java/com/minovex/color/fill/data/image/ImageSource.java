package com.minovex.color.fill.data.image;

/**
 * A picture the fill view can show: a bitmap in memory or a vector file.
 */
public abstract class ImageSource {
}
