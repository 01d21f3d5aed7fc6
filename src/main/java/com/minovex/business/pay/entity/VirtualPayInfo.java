/*
 * Describes an item bought with virtual currency, either a product or a theme, and travels between
 * Android components as a Parcelable. The createPayInfo overloads build product entries and
 * createThemePayInfo builds theme entries. The default constructor leaves type as theme. The
 * Parcel constructor and writeToParcel must keep the same field order, because values are read
 * back by position.
 */
package com.minovex.business.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 虚拟币支付信息
 */
public class VirtualPayInfo implements Parcelable {

    private String id;
    private int price;
    private String name;
    private boolean isNovice;
    /**
     * Both discount fields start at -1 rather than 0, and a value that is never set is carried
     * through parceling as -1.
     */
    private float discount = -1;
    private int analyzeDiscount = -1;
    /**
     * Default is theme, so an instance from the no-argument constructor counts as a theme unless a
     * factory or parcel sets the type.
     */
    private int type = Type.TYPE_THEME;
    private int originPrice;
    private int singleImgPrice;
    private long resetTime;
    private boolean fromClickImg;
    private String themeId;
    private int currentPrice; //当前售卖价

    public VirtualPayInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; inserting or reordering a field
     * on one side only shifts every later value. Booleans travel as a byte, 1 for true and any
     * non-zero byte read back as true.
     */
    protected VirtualPayInfo(Parcel in) {
        id = in.readString();
        price = in.readInt();
        name = in.readString();
        isNovice = in.readByte() != 0;
        discount = in.readFloat();
        analyzeDiscount = in.readInt();
        type = in.readInt();
        originPrice = in.readInt();
        singleImgPrice = in.readInt();
        resetTime = in.readLong();
        fromClickImg = in.readByte() != 0;
        themeId = in.readString();
        currentPrice = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<VirtualPayInfo> CREATOR = new Creator<VirtualPayInfo>() {
        @Override
        public VirtualPayInfo createFromParcel(Parcel in) {
            return new VirtualPayInfo(in);
        }

        @Override
        public VirtualPayInfo[] newArray(int size) {
            return new VirtualPayInfo[size];
        }
    };

    /**
     * Zero because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(price);
        dest.writeString(name);
        dest.writeByte((byte) (isNovice ? 1 : 0));
        dest.writeFloat(discount);
        dest.writeInt(analyzeDiscount);
        dest.writeInt(type);
        dest.writeInt(originPrice);
        dest.writeInt(singleImgPrice);
        dest.writeLong(resetTime);
        dest.writeByte((byte) (fromClickImg ? 1 : 0));
        dest.writeString(themeId);
        dest.writeInt(currentPrice);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setNovice(boolean novice) {
        isNovice = novice;
    }

    public boolean isNovice() {
        return isNovice;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * There is no setter, so type changes only through the factory methods or parcel reading.
     */
    public int getType() {
        return type;
    }

    public float getDiscount() {
        return discount;
    }

    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public int getAnalyzeDiscount() {
        return analyzeDiscount;
    }

    public void setAnalyzeDiscount(int analyzeDiscount) {
        this.analyzeDiscount = analyzeDiscount;
    }

    public int getSingleImgPrice() {
        return singleImgPrice;
    }

    public void setSingleImgPrice(int singleImgPrice) {
        this.singleImgPrice = singleImgPrice;
    }

    public int getOriginPrice() {
        return originPrice;
    }

    public void setOriginPrice(int originPrice) {
        this.originPrice = originPrice;
    }

    public long getResetTime() {
        return resetTime;
    }

    public void setResetTime(long resetTime) {
        this.resetTime = resetTime;
    }

    public boolean isFromClickImg() {
        return fromClickImg;
    }

    public void setFromClickImg(boolean fromClickImg) {
        this.fromClickImg = fromClickImg;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public int getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    /**
     * Same as the four-argument form with novice set to false.
     */
    public static VirtualPayInfo createPayInfo(String productId, int productPrice, String  productName) {
        return createPayInfo(productId, productPrice, productName, false);
    }

    /**
     * Sets only id, price, name, type and the novice flag. The other fields keep their defaults:
     * discounts -1, other numbers 0, flags false and strings null.
     */
    public static VirtualPayInfo createPayInfo(String productId, int productPrice, String productName, boolean novice) {
        VirtualPayInfo info = new VirtualPayInfo();
        info.id = productId;
        info.price = productPrice;
        info.name = productName;
        info.type = Type.TYPE_PRODUCT;
        info.isNovice = novice;
        return info;
    }

    /**
     * The theme id goes into id while the themeId field stays null; the name comes before the
     * price here, unlike in createPayInfo.
     */
    public static VirtualPayInfo createThemePayInfo(String themeId, String productName, int productPrice) {
        VirtualPayInfo info = new VirtualPayInfo();
        info.id = themeId;
        info.price = productPrice;
        info.name = productName;
        info.type = Type.TYPE_THEME;
        return info;
    }

    /**
     * Source retention only, so type is a plain int and accepts values other than these two.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int TYPE_PRODUCT = 0;
        int TYPE_THEME = 1;
    }
}
