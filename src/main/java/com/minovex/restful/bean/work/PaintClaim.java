/*
 * Gson data holder that pairs a nested PaintDetail with a claimTime, both read from the JSON keys
 * in their annotations. PaintDetail carries the strings for one paint, such as pdf, png, thumbnail
 * and region, plus an int business type. Each of these is exposed by a plain getter and setter
 * with no checks.
 */
package com.minovex.restful.bean.work;

import com.google.gson.annotations.SerializedName;

public class PaintClaim {
    @SerializedName("paint") private PaintDetail paint;
    /**
     * A payload without claimTime leaves this primitive long at 0, not null, so a stored 0 cannot
     * be told apart from a missing key.
     */
    @SerializedName("claimTime") private long   claimTime;
    public PaintDetail getPaint() {
        return paint;
    }

    public void setPaint(PaintDetail paint) {
        this.paint = paint;
    }

    public long getClaimTime() {
        return claimTime;
    }

    public void setClaimTime(long claimTime) {
        this.claimTime = claimTime;
    }

    /**
     * Static nested, so it can be created without an enclosing PaintClaim; each String field stays
     * null when its key is absent.
     */
    static public class PaintDetail{
        @SerializedName("id")       private String id;
        @SerializedName("pdf")      private String pdf;
        @SerializedName("thumbnail")private String thumbnail;
        @SerializedName("region")   private String region;
        @SerializedName("png")      private String png;
        @SerializedName("type")     private String type;
        /**
         * Read from the snake_case key business_type as an int and kept apart from the String type
         * field above; an absent key gives 0.
         */
        @SerializedName("business_type")     private int businessType;

        @SerializedName("sizeType") private String sizeType;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getPng() {
            return png;
        }

        public void setPng(String png) {
            this.png = png;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getBusinessType() {
            return businessType;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        public String getSizeType() {
            return sizeType;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public void setThumbnail(String thumbnail) {
            this.thumbnail = thumbnail;
        }

        public void setSizeType(String sizeType) {
            this.sizeType = sizeType;
        }
    }
}
