/*
 * Models a theme list response: a total count, an update timestamp and a list of ThemeListEntity
 * items, each of which may carry ThemeListEntityLink entries. The item and link classes are
 * Parcelable so single themes can be passed to screens. The promotions do this when they open a
 * detail list with only an id set. Parcel order in each class is positional, so each reading
 * constructor and its writeToParcel must change together.
 */
package com.minovex.business.library.theme.entity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.room.Ignore;

import com.minovex.net.retrofit.entity.IEntity;

import java.util.List;

public class ThemeListData implements IEntity {

    /**
     * Reads as -1, not 0, until setUpdateTime is called.
     */
    private long updateTime = -1;

    private List<ThemeListEntity> themeList;
    /**
     * Set on its own and never derived from themeList, so it can differ from the list size.
     */
    private int total;

    public List<ThemeListEntity> getThemeList() {
        return themeList;
    }

    public void setThemeList(List<ThemeListEntity> themeList) {
        this.themeList = themeList;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * One theme entry. The promotions build an otherwise empty instance with only id set to open a
     * detail screen.
     */
    public static class ThemeListEntity implements Parcelable {
        public static final Creator<ThemeListEntity> CREATOR = new Creator<ThemeListEntity>() {
            @Override
            public ThemeListEntity createFromParcel(Parcel parcel) {
                return new ThemeListEntity(parcel);
            }

            @Override
            public ThemeListEntity[] newArray(int i) {
                return new ThemeListEntity[i];
            }
        };
        private String cover;
        /**
         * Declared second but written and read after current_virtual_currency; what must match is
         * the parcel order, not the declaration order.
         */
        private String bg_color;
        private int price;
        private String name;
        private String IAP_ID;
        private String id;
        private String category;
        /**
         * Travels through the parcel as a byte, as single_purchase does: 1 for true and 0 for
         * false. Any nonzero byte reads back as true.
         */
        private boolean is_have;

        private int original_virtual_currency;

        private int current_virtual_currency;
        private boolean single_purchase;
        private List<ThemeListEntityLink> link_list;
        private String tag;
        private String description;
        /**
         * Ignored by Room and not written to the parcel either, so it comes back null after a
         * parcel round trip.
         */
        @Ignore
        public List<ThemeDiscountEntity> discountEntities;

        public ThemeListEntity() {
        }


        /**
         * Reads in exactly the order writeToParcel writes: cover, price, name, IAP_ID, id,
         * category, is_have, the two currency ints, bg_color, single_purchase, link_list, tag,
         * description.
         */
        protected ThemeListEntity(Parcel in) {
            cover = in.readString();
            price = in.readInt();
            name = in.readString();
            IAP_ID = in.readString();
            id = in.readString();
            category = in.readString();
            is_have = in.readByte() != 0;
            original_virtual_currency = in.readInt();
            current_virtual_currency = in.readInt();
            bg_color = in.readString();
            single_purchase = in.readByte() != 0;
            // Builds a new list through the link CREATOR to pair with writeTypedList; a null list
            // written there reads back as null.
            link_list = in.createTypedArrayList(ThemeListEntityLink.CREATOR);
            tag = in.readString();
            description = in.readString();
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIAP_ID(String iAP_ID) {
            this.IAP_ID = iAP_ID;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public String getCover() {
            return cover;
        }

        public int getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public void setBg_color(String bg_color) {
            this.bg_color = bg_color;
        }

        public String getIAP_ID() {
            return IAP_ID;
        }

        public String getId() {
            return id;
        }

        public String getCategory() {
            return category;
        }

        public boolean isIs_have() {
            return is_have;
        }

        public void setIs_have(boolean is_have) {
            this.is_have = is_have;
        }

        public int getOriginalVirtualCurrency() {
            return original_virtual_currency;
        }

        public void setOriginalVirtualCurrency(int original_virtual_currency) {
            this.original_virtual_currency = original_virtual_currency;
        }

        public int getCurrentVirtualCurrency() {
            return current_virtual_currency;
        }

        public void setCurrentVirtualCurrency(int current_virtual_currency) {
            this.current_virtual_currency = current_virtual_currency;
        }

        /**
         * Free only when both currency values are zero. An original of 100 with a current of 0 is
         * still not free, and price is not consulted.
         */
        public boolean isFree() {
            return current_virtual_currency == 0 && original_virtual_currency == 0;
        }

        public String getBgColor() {
            return bg_color;
        }

        public boolean isSinglePurchase() {
            return single_purchase;
        }

        public List<ThemeListEntityLink> getLinkList() {
            return link_list;
        }

        public String getTag() {
            return tag;
        }

        public String getDescription() {
            return description;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(cover);
            parcel.writeInt(price);
            parcel.writeString(name);
            parcel.writeString(IAP_ID);
            parcel.writeString(id);
            parcel.writeString(category);
            parcel.writeByte((byte) (is_have ? 1 : 0));
            parcel.writeInt(original_virtual_currency);
            parcel.writeInt(current_virtual_currency);
            parcel.writeString(bg_color);
            parcel.writeByte((byte) (single_purchase ? 1 : 0));
            parcel.writeTypedList(link_list);
            parcel.writeString(tag);
            parcel.writeString(description);
        }
    }

    /**
     * A named link with an icon. It has no setters, so its values are fixed at construction, and
     * it is parcelled as three strings in name, icon, link order.
     */
    public static class ThemeListEntityLink implements Parcelable {

        public static final Parcelable.Creator<ThemeListEntityLink> CREATOR =
                new Parcelable.Creator<ThemeListEntityLink>() {
                    @Override
                    public ThemeListEntityLink createFromParcel(Parcel source) {
                        return new ThemeListEntityLink(source);
                    }

                    @Override
                    public ThemeListEntityLink[] newArray(int size) {
                        return new ThemeListEntityLink[size];
                    }
                };
        private String name;
        private String icon;
        private String link;

        public ThemeListEntityLink() {
        }

        public ThemeListEntityLink(String name, String icon, String link) {
            this.name = name;
            this.icon = icon;
            this.link = link;
        }

        protected ThemeListEntityLink(Parcel in) {
            this.name = in.readString();
            this.icon = in.readString();
            this.link = in.readString();
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getLink() {
            return link;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeString(this.icon);
            dest.writeString(this.link);
        }
    }
}
