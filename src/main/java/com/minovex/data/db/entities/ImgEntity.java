/*
 * Describes one coloring image as it comes from JSON (through the Gson key names), is kept in the
 * Room table "color_imgs", and is passed between Android components as a Parcelable or as a Java
 * Serializable. Only fields that have @ColumnInfo and lack @Ignore become columns; the rest live
 * only in memory, in parcels and in serialized copies. The parcel constructor and writeToParcel
 * must read and write the same fields in the same order, and the copy constructor follows nearly
 * the same list. Thumbnail fields hold URL templates whose "{size}" placeholders the sized getters
 * fill in, and setArtifactUrl derives the artifact thumbnail template through ImgUrlCoder.
 */
package com.minovex.data.db.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.minovex.daily.codec.ImgUrlCoder;

import java.io.Serializable;

@Entity(tableName = "color_imgs")
public class ImgEntity implements Parcelable, Serializable {
    /**
     * Values of sizeType, which getSizeTypeInt maps to 1 and 2. SIZE_TYPE_NORMAL has the same text
     * as TYPE_DEF, so getTypeInt and getNormalizeColorType also use it to test the type field.
     */
    public static final String SIZE_TYPE_NORMAL = "normal";
    public static final String SIZE_TYPE_WALLPAPER = "wallpaper";
    /**
     * Value of type that isColorType, getTypeInt and getNormalizeColorType test for.
     */
    public static final String TYPE_COLORED = "colored";
    public static final String TYPE_DEF = "normal";

    /**
     * isGradient compares this against the line field, not the type field.
     */
    public static final String TYPE_GRADIENT = "gradient";
    /**
     * Default for access here and for MyWorkEntity.state; the access levels below are spaced ten
     * apart.
     */
    public static final int ACCESS_OPEN = 0;
    // 需要看广告
    public static final int ACCESS_VIDEO = 10;
    // 需要购买
    public static final int ACCESS_PURCHASE = 20;
    // 需要金币
    public static final int ACCESS_CURRENCY = 30;

    /**
     * Candidate values for updateType; nothing in this class compares against them.
     */
    public static final String UPDATE_TYPE_RELEASE_DATE = "releaseDate";
    public static final String UPDATE_TYPE_DAY = "day";

    private static final String RE_TEST_TAG = "RE_TEST";
    private static final String CONTENT_TEST_TAG = "CONTENT_TEST";

    /**
     * Rebuilds entities through the protected Parcel constructor; createFromParcel and newArray
     * only delegate to the two helper methods below.
     */
    public static final Creator<ImgEntity> CREATOR = new Creator<ImgEntity>() {
        @Override
        public ImgEntity createFromParcel(Parcel in) {
            return readEntity(in);
        }

        @Override
        public ImgEntity[] newArray(int size) {
            return newEntityArray(size);
        }

        public ImgEntity readEntity(Parcel in) {
            return new ImgEntity(in);
        }

        public ImgEntity[] newEntityArray(int size) {
            return new ImgEntity[size];
        }
    };
    /**
     * Filled from the JSON key "business_type" and holds one of the ACCESS_* levels; an entity
     * built with the no-argument constructor starts at ACCESS_OPEN.
     */
    @ColumnInfo(name = "access")
    @SerializedName("business_type")
    private int access = ACCESS_OPEN;
    /**
     * Array column, filled from the JSON "colored_imgurl_list" and carried through parcels as a
     * string array.
     */
    @ColumnInfo(name = "coloredUrls")
    @SerializedName("colored_imgurl_list")
    private String[] coloredUrls;
    @ColumnInfo(name = "type")
    @SerializedName("type")
    private String type;
    @ColumnInfo(name = "png")
    @SerializedName("png")
    private String png;
    /**
     * The JSON "sort" value is kept here and in the "publish" column.
     */
    @ColumnInfo(name = "publish")
    @SerializedName("sort")
    private long publish;
    @Ignore
    @Expose
    private String thumbPng;
    @SerializedName("category")
    @Ignore
    private BelongingCategory[] categories;
    /**
     * Stored in Room and nullable, unlike the template fields thumbPng and thumbThumb, which exist
     * only in memory and parcels.
     */
    @Nullable
    @ColumnInfo(name = "thumbnail")
    @SerializedName("thumbnail")
    private String thumbnail;
    @ColumnInfo(name = "pdf")
    @SerializedName("pdf")
    private String pdf;
    @ColumnInfo(name = "day")
    @SerializedName("day")
    private int day;
    //色彩方案
    @ColumnInfo(name = "colorPlan")
    @SerializedName("plans")
    private String[] plans;
    @ColumnInfo(name = "region")
    @SerializedName("region")
    private String region;
    /**
     * Primary key of color_imgs, read from JSON "id"; it is declared non-null, so an entity needs
     * an id from JSON, a parcel or setId before Room stores it.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    @SerializedName("id")
    private String id;
    @ColumnInfo(name = "center")
    @SerializedName("center")
    private String center;
    @ColumnInfo(name = "gif")
    @SerializedName("gif")
    private String gif;
    @ColumnInfo(name = "zip_file")
    @SerializedName("zip_file")
    private String zip_file;
    /**
     * Kept only in memory and parcels; setArtifactUrl keeps artifactUrlThumb in step with it.
     */
    @Expose
    @Nullable
    @Ignore
    private String artifactUrl;
    @Expose
    @Ignore
    private String artifactUrlThumb;
    @Expose
    @Ignore
    private int artifactState;

    @SerializedName("uTime")
    @NonNull
    @Ignore
    public int uTime;

    /**
     * Nullable and not stored in Room; it travels through parcels and the copy constructor.
     */
    @Nullable
    @SerializedName("update_type")
    @Ignore
    private String updateType;
    @Expose
    @Ignore
    private int testResFlag;
    @Expose
    @Ignore
    private String thumbThumb;
    /**
     * Stored in Room and parcelled; line is the field that isGradient tests.
     */
    @SerializedName("quotes")
    @ColumnInfo(name = "quotes")
    private String quotes;
    @SerializedName("line")
    @ColumnInfo(name = "line")
    private String line;

    @Expose
    @Ignore
    private int fromType;

    /**
     * Defaults to -1 for entities built with the no-argument constructor; the parcel and copy
     * constructors carry over the source value instead.
     */
    @Expose
    @Ignore
    private int progress = -1;

    @SerializedName("label")
    @Ignore
    private String label;

    /**
     * Filled only from JSON: neither the parcel methods nor the copy constructor handle it, so
     * parcelled and copied entities have it null.
     */
    @SerializedName("paint_id_group")
    @Ignore
    private String[] paintIdGroup;

    @SerializedName("themeId")
    @Ignore
    private String themeId;

    @SerializedName("bgmusic")
    @Nullable
    @Ignore
    private String bgMusic;

    /**
     * Like paintIdGroup, set only from JSON and lost through parcels and copies.
     */
    @SerializedName("task_type")
    @Ignore
    private String taskType;

    /**
     * bg_title and bg_description are both Room columns and are parcelled and copied.
     */
    @SerializedName("bg_title")
    @ColumnInfo(name = "bg_title")
    private String bg_title;

    @SerializedName("bg_description")
    @ColumnInfo(name = "bg_description")
    private String bg_description;

    /**
     * Not stored in Room; it travels through parcels and the copy constructor.
     */
    @Ignore
    private long firstModified;

    /**
     * currency, theme_title and theme_description have getters but no setters, so within this
     * class they get values only from a parcel or the copy constructor.
     */
    @Expose
    @Ignore
    private int currency;
    @Expose
    @Ignore
    private String theme_title;
    @Expose
    @Ignore
    private String theme_description;
    @SerializedName("pack_title")
    @Ignore
    private String packTitle; //pack title
    @SerializedName("pack_description")
    @Ignore
    private String packDescription;  //pack description

    public ImgEntity() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
     * so moving, adding or dropping a line here without the same change there shifts every later
     * field; for example sizeType is the 21st value, right after thumbThumb, on both sides.
     */
    protected ImgEntity(Parcel in) {
        id = in.readString();
        png = in.readString();
        pdf = in.readString();
        gif = in.readString();
        zip_file = in.readString();
        region = in.readString();
        publish = in.readLong();
        plans = in.createStringArray();
        center = in.readString();
        day = in.readInt();
        coloredUrls = in.createStringArray();
        type = in.readString();
        access = in.readInt();
        thumbPng = in.readString();
        // Uses BelongingCategory.CREATOR to rebuild each element; a null array written by
        // writeTypedArray comes back as null.
        categories = in.createTypedArray(BelongingCategory.CREATOR);
        // artifactUrl and artifactUrlThumb are read as written rather than going through
        // setArtifactUrl, so a template set by setArtifactUrlThumb survives the round trip.
        artifactUrl = in.readString();
        artifactUrlThumb = in.readString();
        artifactState = in.readInt();
        thumbnail = in.readString();
        thumbThumb = in.readString();
        // Overwrites the "normal" default from the field initializer, which has already run; a
        // null written on the other side arrives as null.
        sizeType = in.readString();
        updateType = in.readString();
        testResFlag = in.readInt();
        fromType = in.readInt();
        quotes = in.readString();
        line = in.readString();
        uTime = in.readInt();
        progress = in.readInt();
        label = in.readString();
        themeId = in.readString();
        bgMusic = in.readString();
        bg_title = in.readString();
        bg_description = in.readString();
        firstModified = in.readLong();
        currency = in.readInt();
        theme_title = in.readString();
        theme_description = in.readString();
        packTitle = in.readString();
        packDescription = in.readString();
    }

    /**
     * Field-by-field copy: strings and primitives are copied, but plans, coloredUrls and
     * categories share the same array objects with the source, so changing an element in one
     * entity changes it in the other.
     */
    public ImgEntity(ImgEntity entity) {
        this.id = entity.id;
        this.png = entity.png;
        this.pdf = entity.pdf;
        this.gif = entity.gif;
        this.zip_file = entity.zip_file;
        this.region = entity.region;
        this.publish = entity.publish;
        this.plans = entity.plans;
        this.center = entity.center;
        this.day = entity.day;
        this.coloredUrls = entity.coloredUrls;
        this.type = entity.type;
        this.access = entity.access;
        this.thumbPng = entity.thumbPng;
        this.categories = entity.categories;
        this.artifactUrl = entity.artifactUrl;
        this.artifactUrlThumb = entity.artifactUrlThumb;
        this.artifactState = entity.artifactState;
        this.sizeType = entity.sizeType;
        this.updateType = entity.updateType;
        this.testResFlag = entity.testResFlag;
        this.thumbnail = entity.thumbnail;
        this.thumbThumb = entity.thumbThumb;
        this.quotes = entity.quotes;
        this.line = entity.line;
        this.fromType = entity.fromType;
        this.uTime = entity.uTime;
        this.progress = entity.progress;
        this.label = entity.label;
        this.themeId = entity.themeId;
        this.bgMusic = entity.bgMusic;
        this.bg_title = entity.bg_title;
        this.bg_description = entity.bg_description;
        this.firstModified = entity.firstModified;
        this.currency = entity.currency;
        this.theme_title = entity.theme_title;
        this.theme_description = entity.theme_description;
        this.packTitle = entity.packTitle;
        this.packDescription = entity.packDescription;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.png);
        dest.writeString(this.pdf);
        dest.writeString(this.gif);
        dest.writeString(this.zip_file);
        dest.writeString(this.region);
        dest.writeLong(this.publish);
        dest.writeStringArray(this.plans);
        dest.writeString(this.center);
        dest.writeInt(this.day);
        dest.writeStringArray(this.coloredUrls);
        dest.writeString(this.type);
        dest.writeInt(this.access);
        dest.writeString(this.thumbPng);
        // flags is passed on so that each BelongingCategory writes itself with the same flags.
        dest.writeTypedArray(this.categories, flags);
        dest.writeString(this.artifactUrl);
        dest.writeString(this.artifactUrlThumb);
        dest.writeInt(this.artifactState);
        dest.writeString(this.thumbnail);
        dest.writeString(this.thumbThumb);
        dest.writeString(this.sizeType);
        dest.writeString(this.updateType);
        dest.writeInt(this.testResFlag);
        dest.writeInt(this.fromType);
        dest.writeString(this.quotes);
        dest.writeString(this.line);
        dest.writeInt(this.uTime);
        dest.writeInt(this.progress);
        dest.writeString(this.label);
        dest.writeString(this.themeId);
        dest.writeString(this.bgMusic);
        dest.writeString(this.bg_title);
        dest.writeString(this.bg_description);
        dest.writeLong(this.firstModified);
        dest.writeInt(this.currency);
        dest.writeString(this.theme_title);
        dest.writeString(this.theme_description);
        dest.writeString(this.packTitle);
        dest.writeString(this.packDescription);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getPng() {
        return png;
    }

    public void setPng(String png) {
        this.png = png;
    }

    public String getPdf() {
        return pdf;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String[] getPlans() {
        return plans;
    }

    public void setPlans(String[] plans) {
        this.plans = plans;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }

    public long getPublish() {
        return publish;
    }

    public void setPublish(long publish) {
        this.publish = publish;
    }

    public String getType() {
        return type;
    }

    /**
     * Maps type to a number: "normal" gives 1, "colored" gives 2, and anything else, including
     * null or "gradient", gives 0.
     */
    public int getTypeInt() {
        if (ImgEntity.SIZE_TYPE_NORMAL.equals(type)) {
            return 1;
        } else if (ImgEntity.TYPE_COLORED.equals(type)) {
            return 2;
        }
        return 0;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setThumbPng(String thumbPng) {
        this.thumbPng = thumbPng;
    }

    /**
     * Replaces every "{size}" in the template with size, so ".../{size}/{size}/a.png" with 256
     * becomes ".../256/256/a.png"; returns null when no template is set.
     */
    public String getThumbPng(int size) {
        return thumbPng == null ? null : thumbPng.replace("{size}", String.valueOf(size));
    }

    /**
     * Only the pair "{size}/{size}" is replaced, so width 300 and height 200 turn
     * ".../{size}/{size}/a.png" into ".../300/200/a.png"; a lone "{size}" stays as it is.
     */
    public String getThumbPng(int width, int height) {
        return thumbPng == null ? null : thumbPng.replace("{size}/{size}", width + "/" + height);
    }

    public String getThumbPng() {
        return thumbPng;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setColoredUrls(String[] coloredUrls) {
        this.coloredUrls = coloredUrls;
    }

    public String[] getColoredUrls() {
        return coloredUrls;
    }

    public int getAccess() {
        return access;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    public BelongingCategory[] getCategories() {
        return categories;
    }

    public void setCategories(BelongingCategory[] categories) {
        this.categories = categories;
    }

    @Nullable
    public String getArtifactUrl() {
        return artifactUrl;
    }

    /**
     * Keeps the two artifact fields in step: null clears the thumb template, otherwise
     * ImgUrlCoder.buildThumbUrl rebuilds it from the new URL. A later setArtifactUrlThumb call
     * overrides the derived value, and calling this method again replaces it.
     */
    public void setArtifactUrl(@Nullable String artifactUrl) {
        this.artifactUrl = artifactUrl;
        if (artifactUrl == null) {
            this.artifactUrlThumb = null;
        } else {
            this.artifactUrlThumb = ImgUrlCoder.buildThumbUrl(artifactUrl);
        }
    }

    /**
     * Same {size} substitution as getThumbPng(int), applied to the template that setArtifactUrl
     * derived.
     */
    public String getThumbArtifactUrl(int size) {
        return artifactUrlThumb == null ? null : artifactUrlThumb.replace("{size}", String.valueOf(size));
    }

    public String getThumbArtifactUrl(int width, int height) {
        return artifactUrlThumb == null ? null : artifactUrlThumb.replace("{size}/{size}", width + "/" + height);
    }

    public void setArtifactUrlThumb(String artifactUrlThumb) {
        this.artifactUrlThumb = artifactUrlThumb;
    }

    public String getArtifactUrlThumb() {
        return artifactUrlThumb;
    }

    public void setArtifactState(int artifactState) {
        this.artifactState = artifactState;
    }


    public int getArtifactState() {
        return artifactState;
    }

    @Nullable
    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(@Nullable String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbThumb(String thumbThumb) {
        this.thumbThumb = thumbThumb;
    }

    public String getThumbThumb() {
        return thumbThumb;
    }

    public String[] getPaintIdGroup() {
        return paintIdGroup;
    }

    public String getTaskType() {
        return taskType;
    }


    /**
     * Same {size} substitution as getThumbPng, applied to thumbThumb; null when thumbThumb is
     * unset.
     */
    public String getThumbThumb(int size) {
        return thumbThumb == null ? null : thumbThumb.replace("{size}", String.valueOf(size));
    }

    public String getThumbThumb(int width, int height) {
        return thumbThumb == null ? null : thumbThumb.replace("{size}/{size}", width + "/" + height);
    }

    public String getSizeType() {
        return sizeType;
    }

    /**
     * "normal" gives 1, "wallpaper" gives 2, and null or any other text gives 0.
     */
    public int getSizeTypeInt() {
        if (ImgEntity.SIZE_TYPE_NORMAL.equals(sizeType)) {
            return 1;
        } else if (ImgEntity.SIZE_TYPE_WALLPAPER.equals(sizeType)) {
            return 2;
        }
        return 0;
    }

    public void setSizeType(String sizeType) {
        this.sizeType = sizeType;
    }

    /**
     * Declared down here, but like any field it is initialised before a constructor body runs, so
     * new entities start as "normal" until JSON "size", a parcel or setSizeType replaces it.
     */
    @ColumnInfo(name = "sizeType")
    @SerializedName("size")
    private String sizeType = ImgEntity.SIZE_TYPE_NORMAL;

    public String getUpdateType() {
        return updateType;
    }

    public void setUpdateType(String updateType) {
        this.updateType = updateType;
    }

    public int getTestResFlag() {
        return testResFlag;
    }

    public void setTestResFlag(int testResFlag) {
        this.testResFlag = testResFlag;
    }

    public String getZip_file() {
        return zip_file;
    }

    public void setZip_file(String zip_file) {
        this.zip_file = zip_file;
    }

    public String getGif() {
        return gif;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }


    /**
     * Uses the same tests as getTypeInt and so always returns the same number for the same type.
     */
    public int getNormalizeColorType() {
        if (ImgEntity.SIZE_TYPE_NORMAL.equals(type)) {
            return 1;
        } else if (ImgEntity.TYPE_COLORED.equals(type)) {
            return 2;
        }
        return 0;
    }

    public boolean isColorType() {
        return ImgEntity.TYPE_COLORED.equals(type);
    }

    public String getQuotes() {
        return quotes;
    }

    public void setQuotes(String quotes) {
        this.quotes = quotes;
    }

    public String getLine() {
        return line;
    }

    public void setLine(String line) {
        this.line = line;
    }

    /**
     * Looks at line, not type: true only for the exact text "gradient", and null gives false.
     */
    public boolean isGradient() {
        if (ImgEntity.TYPE_GRADIENT.equals(line)) {
            return true;
        }
        return false;
    }

    public int getFromType() {
        return fromType;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    @NonNull
    public int getuTime() {
        return uTime;
    }

    public void setuTime(@NonNull int uTime) {
        this.uTime = uTime;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    @Nullable
    public String getBgMusic() {
        return bgMusic;
    }

    public void setBgMusic(@Nullable String bgMusic) {
        this.bgMusic = bgMusic;
    }

    public String getBg_title() {
        return bg_title;
    }

    public void setBg_title(String bg_title) {
        this.bg_title = bg_title;
    }

    public String getBg_description() {
        return bg_description;
    }

    public void setBg_description(String bg_description) {
        this.bg_description = bg_description;
    }

    public int getCurrency() {
        return currency;
    }

    public long getFirstModified() {
        return firstModified;
    }

    public void setFirstModified(long firstModified) {
        this.firstModified = firstModified;
    }

    public String getThemeTitle() {
        return theme_title;
    }

    public String getThemeDescription() {
        return theme_description;
    }

    public void setPackTitle(String packTitle) {
        this.packTitle = packTitle;
    }

    public String getPackTitle() {
        return packTitle;
    }

    public void setPackDescription(String packDescription) {
        this.packDescription = packDescription;
    }

    public String getPackDescription() {
        return packDescription;
    }

    /**
     * Category an image belongs to, read from the JSON "category" array. It travels through
     * parcels and Java serialization and is never stored in Room.
     */
    public static class BelongingCategory implements Parcelable, Serializable {
        public static final Creator<BelongingCategory> CREATOR = new Creator<BelongingCategory>() {
            @Override
            public BelongingCategory createFromParcel(Parcel in) {
                return readCategory(in);
            }

            @Override
            public BelongingCategory[] newArray(int size) {
                return newCategoryArray(size);
            }

            public BelongingCategory readCategory(Parcel in) {
                return new BelongingCategory(in);
            }

            public BelongingCategory[] newCategoryArray(int size) {
                return new BelongingCategory[size];
            }
        };
        @SerializedName("name")
        private String name;
        @SerializedName("id")
        private String id;

        public BelongingCategory() {
        }

        /**
         * Reads id before name, the order writeToParcel uses.
         */
        protected BelongingCategory(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
        }
    }
}
