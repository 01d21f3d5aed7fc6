/*
 * Holds mutable gallery position data: an access proxy, the current index, the total count and the
 * MyWorkEntity in view, each read and written through plain getters and setters with no check
 * tying index to total.
 */
package com.minovex.data.jigsaw;

import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.data.db.entities.MyWorkEntity;

public class GalleryState {
    private ImgEntityAccessProxy accessProxy;
    private int index;
    private int total;
    private MyWorkEntity work;

    public ImgEntityAccessProxy getAccessProxy() {
        return accessProxy;
    }

    public void setAccessProxy(ImgEntityAccessProxy accessProxy) {
        this.accessProxy = accessProxy;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    public MyWorkEntity getWork() {
        return work;
    }

    public void setWork(MyWorkEntity work) {
        this.work = work;
    }
}
