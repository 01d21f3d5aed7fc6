/*
 * Feedback about one paint, serialized by Gson with the key paint_id together with score, labels
 * and free-text feedback.
 */
package com.minovex.restful.bean;

import com.google.gson.annotations.SerializedName;

public class PaintFeedback {
    @SerializedName("paint_id")
    private String paintId;
    @SerializedName("score")
    private int score;
    /**
     * The array is held by reference. The setter stores the caller's array and the getter returns
     * the same one, so edits on either side show up here.
     */
    @SerializedName("labels")
    private String[] labels;
    @SerializedName("feedback")
    private String feedback;

    public String getPaintId() {
        return paintId;
    }

    public void setPaintId(String paintId) {
        this.paintId = paintId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String[] getLabels() {
        return labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }


}
