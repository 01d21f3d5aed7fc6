/*
 * Holds one picture's display data as public mutable fields, filled from an ImgEntityAccessProxy
 * by copyFromProxy. The factories differ only in a few fields: fromProxy leaves isToday false,
 * fromProxyWithUpdate overrides updateType, and fromProxyForDay sets isToday when the proxy's day
 * equals the given day. The helpers put sizes into URL templates and map string types to int
 * codes. The nested annotations list the allowed constants for fields read here and in
 * ColorCommonImageItem.
 */
package com.minovex.common.coloritems;

import androidx.annotation.IntDef;
import androidx.annotation.StringDef;

import com.minovex.business.library.gallery.ImgEntityAccessProxy;
import com.minovex.data.db.entities.ImgEntity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 任何必要的字段都不应该缺失，需要给出@NotEssentialField注解
 */
public class ColorCommonImgEntity {
    /**
     * Compared against the line field, not type.
     */
    private static final String GRADIENT_TYPE = "gradient";
    public String id;
    public String gif;
    public String artifactUrlThumb;
    public String sizeType;
    public String type;
    public String line;
    public String thumbnail;
    public String thumbPng;
    public String thumbThumb;
    /**
     * One of the ArtifactState values; 2 marks a finished artifact.
     */
    public int artifactState;
    /**
     * ColorCommonImageItem treats 0 to 999 as in progress, 1000 as done, and negative values as
     * not started for gif selection.
     */
    public int progress;
    public ImgEntity.BelongingCategory[] categories;
    @NotEssentialField(reason = "used for show cate2 id")
    public int access;
    /**
     * Can be set true after creation by an unlock in ColorCommonImageItem.
     */
    public boolean accessible;
    @NotEssentialField(reason = "used for show tips")
    public int day;
    public boolean isToday;
    @NotEssentialField(reason = "used for show tips")
    public String quotes;
    @NotEssentialField(reason = "used for download file")
    public String artifactUrl;
    @NotEssentialField(reason = "used for pic show rate")
    public int testResFlag = 0;
    @NotEssentialField(reason = "used for pic show rate")
    public String updateType;
    @NotEssentialField(reason = "used for show quick claim")
    public String label;
    @NotEssentialField(reason = "used in tracker")
    public String bgMusic;

    public String bgTitle;
    public String bgDescription;

    /**
     * Null-safe, because the constant is the receiver of equals; a null line gives false.
     */
    public boolean isGradient() {
        if (GRADIENT_TYPE.equals(line)) {
            return true;
        }
        return false;
    }

    /**
     * Replaces every "{size}/{size}" with "w/h", so w=300 and h=533 turn "a/{size}/{size}/b" into
     * "a/300/533/b". A null template gives null, and a template without the placeholder is
     * returned unchanged. The other two sized methods work the same way.
     */
    public String sizedArtifactThumbUrl(int w, int h) {
        if (artifactUrlThumb == null) {
            return null;
        }

        return artifactUrlThumb.replace("{size}/{size}", w + "/" + h);
    }

    public String sizedThumbPngUrl(int w, int h) {
        if (thumbPng == null) {
            return null;
        }

        return thumbPng.replace("{size}/{size}", w + "/" + h);
    }

    public String sizedThumbThumbUrl(int w, int h) {
        if (thumbThumb == null) {
            return null;
        }

        return thumbThumb.replace("{size}/{size}", w + "/" + h);
    }

    /**
     * A null or unrecognised sizeType gives SIZE_SIZE_TYPE_UNKNOWN.
     */
    public int getSizeTypeCode() {
        if (SizeType.SIZE_TYPE_NORMAL.equals(sizeType)) {
            return SizeTypeInt.SIZE_TYPE_NORMAL;
        } else if (SizeType.SIZE_TYPE_WALLPAPER.equals(sizeType)) {
            return SizeTypeInt.SIZE_TYPE_WALLPAPER;
        }

        return SizeTypeInt.SIZE_SIZE_TYPE_UNKNOWN;
    }

    /**
     * Returns "normal" as 1, "colored" as 2 and anything else, including null, as 0.
     */
    public int getTypeCode() {
        if (PicType.TYPE_DEF.equals(type)) {
            return 1;
        } else if (PicType.TYPE_COLORED.equals(type)) {
            return 2;
        }

        return 0;
    }

    public static ColorCommonImgEntity fromProxy(ImgEntityAccessProxy proxy) {
        ColorCommonImgEntity entity = new ColorCommonImgEntity();
        copyFromProxy(entity, proxy, false);
        return entity;
    }

    public static ColorCommonImgEntity fromProxyWithUpdate(ImgEntityAccessProxy proxy, String updateType) {
        ColorCommonImgEntity entity = new ColorCommonImgEntity();
        copyFromProxy(entity, proxy, false);
        entity.updateType = updateType;
        return entity;
    }

    /**
     * isToday is true only when the given day equals the proxy's own day.
     */
    public static ColorCommonImgEntity fromProxyForDay(ImgEntityAccessProxy proxy, int day) {
        ColorCommonImgEntity entity = new ColorCommonImgEntity();
        copyFromProxy(entity, proxy, day == proxy.getDay());
        return entity;
    }

    /**
     * Copies every field straight from the proxy. The progress override below must come after the
     * copy, or the proxy's access values would replace it.
     */
    protected static <T extends ColorCommonImgEntity> void copyFromProxy(T entity, ImgEntityAccessProxy proxy, boolean isToday) {
        entity.id = proxy.getId();
        entity.gif = proxy.getGif();
        entity.artifactUrlThumb = proxy.getArtifactUrlThumb();
        entity.sizeType = proxy.getSizeType();
        entity.type = proxy.getType();
        entity.line = proxy.getLine();
        entity.thumbnail = proxy.getThumbnail();
        entity.thumbPng = proxy.getThumbPng();
        entity.thumbThumb = proxy.getThumbThumb();
        entity.artifactState = proxy.getArtifactState();
        entity.progress = proxy.getProgress();
        entity.categories = proxy.getCategories();
        entity.access = proxy.getAccess();
        entity.accessible = proxy.accessible();
        entity.day = proxy.getDay();
        entity.isToday = isToday;
        entity.quotes = proxy.getQuotes();
        entity.artifactUrl = proxy.getArtifactUrl();
        entity.testResFlag = proxy.getTestResFlag();
        entity.updateType = proxy.getUpdateType();
        entity.label = proxy.getLabel();
        entity.bgMusic = proxy.getBgMusic();

        entity.bgTitle = proxy.getBg_title();
        entity.bgDescription = proxy.getBg_description();
        // Any positive progress forces the picture open and accessible, whatever access the proxy
        // reported.
        if (entity.progress > 0) {
            entity.access = ColorCommonImgEntity.AccessType.ACCESS_OPEN;
            entity.accessible = true;
        }
    }

    @IntDef(value = {AccessType.ACCESS_OPEN, AccessType.ACCESS_VIDEO, AccessType.ACCESS_PURCHASE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface AccessType {
        int ACCESS_OPEN = 0;
        int ACCESS_VIDEO = 10;
        int ACCESS_PURCHASE = 20;
    }

    @StringDef(value = {PicType.TYPE_DEF, PicType.TYPE_COLORED})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PicType {
        String TYPE_DEF = "normal";
        String TYPE_COLORED = "colored";
    }

    @IntDef(value = {ArtifactState.STATE_UNKNOWN, ArtifactState.STATE_HALF, ArtifactState.STATE_SUCC})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ArtifactState {
        int STATE_UNKNOWN = 0;
        int STATE_HALF = 1;
        // 有出处图
        int STATE_SUCC = 2;
    }

    @IntDef(value = {SizeTypeInt.SIZE_SIZE_TYPE_UNKNOWN, SizeTypeInt.SIZE_TYPE_NORMAL, SizeTypeInt.SIZE_TYPE_WALLPAPER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SizeTypeInt {
        int SIZE_SIZE_TYPE_UNKNOWN = 0;
        int SIZE_TYPE_NORMAL = 1;
        int SIZE_TYPE_WALLPAPER = 2;
    }

    @StringDef(value = {SizeType.SIZE_TYPE_NORMAL, SizeType.SIZE_TYPE_WALLPAPER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SizeType {
        String SIZE_TYPE_NORMAL = "normal";
        String SIZE_TYPE_WALLPAPER = "wallpaper";
    }

    /**
     * Kept only in source, so the reason text has no effect at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NotEssentialField {
        String reason();
    }
}
