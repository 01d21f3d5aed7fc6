/*
 * Picture id with its color plans and a SparseArray of center entries keyed by int, mapped to the
 * JSON names "id", "plan" and "center". Setters keep the passed references as they are.
 */
package com.minovex.daily.model;

import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;
import com.minovex.color.fill.data.CenterEntry;

public class PictureData {
    @SerializedName("id")
    private String id;

    @SerializedName("plan")
    private ColorPlan[] plan;

    @SerializedName("center")
    private SparseArray<CenterEntry> center;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ColorPlan[] getPlan() {
        return plan;
    }

    public void setPlan(ColorPlan[] plan) {
        this.plan = plan;
    }

    public SparseArray<CenterEntry> getCenter() {
        return center;
    }

    /**
     * Stores the array itself, so later changes made by the caller show through getCenter.
     */
    public void setCenter(SparseArray<CenterEntry> centerE) {
        this.center = centerE;
    }
}
