/*
 * Mutable settings read by the ByteBuffer fetcher: url, cache file, decrypt flag, {width, height}.
 */
package com.minovex.glide;

import java.io.File;

public class ImageLoadParams {

    public String url;

    public File cacheFile;

    public boolean encrypted;

    public int[] size;
}
