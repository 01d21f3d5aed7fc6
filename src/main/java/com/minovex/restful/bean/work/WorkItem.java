/*
 * Gson data holder for one work entry: a nested PaintImages block plus state, artifact,
 * last-modified time, a progress int array and a progress percent. It carries the same progress
 * fields as WorkProgress but nests the paint data, where WorkProgress keeps only a paintId.
 */
package com.minovex.restful.bean.work;

import com.google.gson.annotations.SerializedName;

public class WorkItem {
    @SerializedName("paint")    private PaintImages paint;
    /**
     * Raw int with no constants in this class; an absent key gives 0.
     */
    @SerializedName("state")    private int state;
    @SerializedName("artifact") private String artifact;
    @SerializedName("lastModified") private long lastModified;
    /**
     * Null when absent; progressPercent is a separate key, and nothing here derives one from the
     * other. The getter returns this same array, not a copy.
     */
    @SerializedName("progress") private int[] progress;
    @SerializedName("progressPercent") private int progressPercent;

    public PaintImages getPaint() {
        return paint;
    }

    public void setPaint(PaintImages paint) {
        this.paint = paint;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getArtifact() {
        return artifact;
    }

    public void setArtifact(String artifact) {
        this.artifact = artifact;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public int[] getProgress() {
        return progress;
    }

    public void setProgress(int[] progress) {
        this.progress = progress;
    }

    public int getProgressPercent() { return progressPercent; }

    public void setProgressPercent(int progressPercent) { this.progressPercent = progressPercent; }

    /**
     * Static nested holder for the paint's id, type, size and the coloredImgUrls array read from
     * key colored_imgurl_list; each stays null when its key is absent.
     */
    static public class PaintImages {
        @SerializedName("id")                       private String id;
        @SerializedName("colored_imgurl_list")      private String[] coloredImgUrls;
        @SerializedName("type")                     private String type;
        @SerializedName("size")                     private String size;

        public String getId() {
            return id;
        }

        public String[] getColoredImgUrls() {
            return coloredImgUrls;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setColoredImgUrls(String[] coloredImgUrls) {
            this.coloredImgUrls = coloredImgUrls;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }
    }
}
