/*
 * Extends the picture's id, plans and centers with image URLs, category ids, progress, display
 * types and background fields, each mapped to a JSON name by Gson annotations. Most members are
 * plain accessors; the few derived checks read colorType and line.
 */
package com.minovex.daily.model;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class PictureInfo extends PictureData {
    @SerializedName("origin")
    private String origin;

    @SerializedName("originThumb")
    private String originThumb;


    @SerializedName("pdf")
    private String pdf;


    @SerializedName("region")
    private String region;

    @SerializedName("colored")
    private String colored;

    @SerializedName("colorType")
    private int colorType;

    /**
     * May be null; JigsawChecker checks for null or empty before looping over it.
     */
    @SerializedName("categoryIds")
    @Nullable
    private String[] categoryIds;

    /**
     * Nullable, so readers of getProgress must handle a missing array.
     */
    @SerializedName("progress")
    @Nullable
    private int[] progress;

    @SerializedName("sizeType")
    private int sizeType;

    @SerializedName("quotes")
    private String quotes;

    @SerializedName("line")
    private String line;

    @SerializedName("themeId")
    private String themeId;

    @SerializedName("bgm")
    private String bgm;

    @SerializedName("bgTitle")
    private String bgTitle;

    @SerializedName("bgDesc")
    private String bgDesc;


    /**
     * Leaves every field at null or zero.
     */
    public PictureInfo() {
    }

    /**
     * Copies only the id, plan and center references from pictureData; the fields declared here
     * stay null or zero, and the plan array and center map are shared, not duplicated.
     */
    public PictureInfo(PictureData pictureData) {
        setId(pictureData.getId());
        setPlan(pictureData.getPlan());
        setCenter(pictureData.getCenter());
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getOriginThumb() {
        return originThumb;
    }

    public void setOriginThumb(String originThumb) {
        this.originThumb = originThumb;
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

    public void setColored(String colored) {
        this.colored = colored;
    }

    public String getColored() {
        return colored;
    }

    public void setColorType(int type) {
        this.colorType = type;
    }

    public int getColorType() {
        return colorType;
    }

    /**
     * Only colorType 2 counts as special; the default 0 does not.
     */
    public boolean isSpecialColorType() {
        return 2 == colorType;
    }

    /**
     * Returns the stored array itself, so edits by the caller change this object.
     */
    @Nullable
    public String[] getCategoryIds() {
        return categoryIds;
    }

    public void setCategoryIds(@Nullable String[] ids) {
        this.categoryIds = ids;
    }

    @Nullable
    public int[] getProgress() {
        return progress;
    }

    public void setProgress(@Nullable int[] progress) {
        this.progress = progress;
    }

    public int getSizeType() {
        return sizeType;
    }

    public void setSizeType(int sizeType) {
        this.sizeType = sizeType;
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

    public String getThemeId() {
        return themeId;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    public boolean isGradient() {
        // Comparing from the literal side makes a null line simply return false.
        if ("gradient".equals(line)) {
            return true;
        }
        return false;
    }

    public String getBgm() {
        return bgm;
    }

    public void setBgm(String bgm) {
        this.bgm = bgm;
    }

    public String getBgTitle() {
        return bgTitle;
    }

    public void setBgTitle(String bgTitle) {
        this.bgTitle = bgTitle;
    }

    public String getBgDesc() {
        return bgDesc;
    }

    public void setBgDesc(String bgDesc) {
        this.bgDesc = bgDesc;
    }

}
