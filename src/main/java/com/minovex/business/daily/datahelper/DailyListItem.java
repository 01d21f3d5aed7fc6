/*
 * Plain data holders for the rows of the daily list: each subclass carries one kind of section
 * content in a public mutable field, next to the id, name, view type and pack id fixed at
 * construction. MultiDailyProcessor builds them from server beans and fills the content field
 * right after construction.
 */
package com.minovex.business.daily.datahelper;

import com.minovex.business.daily.DailyFragment;
import com.minovex.business.daily.entity.ArtistBean;
import com.minovex.business.daily.entity.GroupPaintBean;
import com.minovex.business.daily.jigsaw.model.BusinessJgsBean;
import com.minovex.business.library.gallery.ImgEntityAccessProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class DailyListItem {
    public final String id;
    public final String name;
    /**
     * View type, one of the DailyFragment TYPE_ constants; every subclass fixes it except
     * PaintGroupItem, which takes it from its caller.
     */
    public final int type;
    public final String packId;
    /**
     * Left at 0 by the four-argument constructor; only PaintGroupItem passes a value.
     */
    public int total;

    DailyListItem(String id, String name,
                  int type, String packId, int total) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.packId = packId;
        this.total = total;
    }

    DailyListItem(String id, String name,
                  int type, String packId) {
        this.id = id;
        this.name = name;
        this.type = type;
        this.packId = packId;
    }

    public static class HeaderItem extends DailyListItem {
        public List<ImgEntityAccessProxy> headerList;

        public HeaderItem(String id, String name, String packId) {
            super(id, name, DailyFragment.TYPE_EVERYDAY_IMG, packId);
        }
    }

    public static class PaintGroupItem extends DailyListItem {
        /**
         * One class serves two view types: MultiDailyProcessor passes TYPE_COVER for plain groups
         * and TYPE_SPECIAL_COVER for challenge groups.
         */
        public PaintGroupItem(String id, String name, String packId,
                              int type, int total) {
            super(id, name, type, packId, total);
        }
        public ArrayList<GroupPaintBean> groupPaintList;
    }

    public static class PaintItem extends DailyListItem {
        public PaintItem(String id, String name, String packId) {
            // The paint-list row is tagged TYPE_PAINT_GROUP, which is the type convertToItems maps
            // to this class.
            super(id, name, DailyFragment.TYPE_PAINT_GROUP, packId);
        }

        public List<ImgEntityAccessProxy> paintList;
        public boolean showLong;
    }

    public static class ArtistItem extends DailyListItem {
        ArtistItem(String id, String name, String packId) {
            super(id, name, DailyFragment.TYPE_ARTIST, packId);
        }

        public ArrayList<ArtistBean> artistList;
    }

    public  static class JigsawItem extends DailyListItem {
        public JigsawItem(String id, String name, String packId) {
            super(id, name, DailyFragment.TYPE_JIGSAW, packId);
        }

        public List<BusinessJgsBean> jigsawList;
    }
}
