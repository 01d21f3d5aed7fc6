/*
 * Gson data holder for one paint's saved progress, keyed by paintId, with state, artifact,
 * progress array, percent and last-modified time exposed through plain getters and setters.
 */
package com.minovex.restful.bean.work;

import com.google.gson.annotations.SerializedName;

public class WorkProgress {
    /**
     * Named values for state; a payload without state leaves 0, which is neither of them.
     */
    public static final int STATE_IN_PROGRESS = 1;
    public static final int STATE_DONE = 2;

    /**
     * One shared instance from the no-arg constructor, with its strings and progress null and its
     * numbers 0. It is mutable, so calling a setter on it changes it for every user.
     */
    public static final WorkProgress EMPTY = new WorkProgress();

    @SerializedName("paintId")      private String paintId;
    @SerializedName("state")        private int state;
    @SerializedName("artifact")     private String artifact;
    @SerializedName("progress")     private int[] progress;
    @SerializedName("progressPercent") private int progressPercent;
    @SerializedName("lastModified") private long lastModified;

    public String getPaintId() {
        return paintId;
    }

    public void setPaintId(String paintId) {
        this.paintId = paintId;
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

    public int[] getProgress() {
        return progress;
    }

    public void setProgress(int[] progress) {
        this.progress = progress;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    public void setProgressPercent(int progressPercent) {
        this.progressPercent = progressPercent;
    }
}
