/*
 * Implemented by WallpaperPresenter: set a wallpaper by id, dispose the load, or cancel it.
 */
package com.minovex.business.color.wallpaper;

public interface WallpaperSetter {
    void setWallpaper(String id);

    void dispose();

    void cancel();
}
