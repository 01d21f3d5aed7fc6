package com.minovex.business.library.gallery;

/**
 * One gallery list entry: a picture proxy, whether it is new, and whether its work is local.
 */
public class GalleryItem {

    public final ImgEntityAccessProxy entity;

    public final boolean isNew;

    public final boolean isLocal;

    public GalleryItem(ImgEntityAccessProxy proxy, boolean isNew, boolean isLocal){
        this.entity = proxy;
        this.isNew = isNew;
        this.isLocal = isLocal;
    }
}
