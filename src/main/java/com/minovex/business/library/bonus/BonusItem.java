/*
 * Wraps gallery image proxies as list items that are either a real image (TYPE_ITEM, holding its
 * proxy) or an empty slot (TYPE_EMPTY, with a null entity).
 */
package com.minovex.business.library.bonus;

import com.minovex.business.library.gallery.ImgEntityAccessProxy;

import java.util.ArrayList;
import java.util.List;

public class BonusItem {

    public static final int TYPE_ITEM = 1;
    public static final int TYPE_EMPTY = 0;

    private final int type;

    public final ImgEntityAccessProxy entity;

    public BonusItem(ImgEntityAccessProxy proxy){
        this.entity = proxy;
        this.type = TYPE_ITEM;
    }

    public BonusItem(){
        this.type = TYPE_EMPTY;
        this.entity = null;
    }

    public int getType(){
        return type;
    }

    /**
     * Keeps the input order. A null input yields an empty mutable list rather than null, so
     * callers can always iterate or append.
     */
    public static List<BonusItem> wrap(List<ImgEntityAccessProxy> list){
        List<BonusItem> data = new ArrayList<>();

        if (list == null) {
            return data;
        }

        for (ImgEntityAccessProxy proxy : list) {
            data.add(new BonusItem(proxy));
        }

        return data;
    }
}
