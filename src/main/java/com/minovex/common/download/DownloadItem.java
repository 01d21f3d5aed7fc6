/*
 * Immutable description of one download: where to fetch, where to save, and the caller's index and
 * name. The three-argument constructor sets the name to an empty string.
 */
package com.minovex.common.download;

public final class DownloadItem {
    public final String url;
    public final String filePath;
    public final int index;
    public final String name;

    public static final int LEVEL_LOW = 0;
    public static final int LEVEL_MEDIUM = 1;
    public static final int LEVEL_HIGH = 2;

    public DownloadItem(int index, String url, String filePath) {
        this(index, "", url, filePath);
    }

    public DownloadItem(int index, String name, String url, String filePath) {
        this.name = name;
        this.index = index;
        this.url = url;
        this.filePath = filePath;
    }

}
