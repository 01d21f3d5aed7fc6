package com.minovex.business.library.gallery;

/**
 * One gallery list entry: a picture proxy, whether it is new, and whether its work is local.
 */
public class GalleryItem {

    public final ImgEntityAccessProxy proxy;

    public final boolean isNew;

    public final boolean isLocal;

    public GalleryItem(ImgEntityAccessProxy proxy, boolean isNew, boolean isLocal){
        this.proxy = proxy;
        this.isNew = isNew;
        this.isLocal = isLocal;
    }
}
