/*
 * Plain Gson-bound holder for the data part of a WorkDetailResponse; each getter and setter reads
 * or writes one field directly, with no checks or conversion.
 */
package com.minovex.restful.bean.work;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

/**
 * Gson payload of a work-detail response. It holds the work items, bonus claims and hint count. A
 * missing primitive key reads as 0, and a missing array stays null.
 */
public class WorkDetail {
    /**
     * A primitive long, so an absent key cannot be told from 0; WorkDetailBoxed keeps this
     * nullable for that case.
     */
    @SerializedName("installedTimestamp")   private long        installedTimestamp;
    @SerializedName("groupNumber")          private String      groupNumber;
    @SerializedName("hint") private int hint;
    @SerializedName("work") private WorkItem[] work;
    /**
     * No SerializedName here, so under Gson's default naming the JSON name is the field name
     * itself.
     */
    @Expose private JSONArray extras;
    /**
     * Holds ids only, while bonus holds full PaintClaim entries; nothing in this class keeps the
     * two in step.
     */
    @SerializedName("bonusIdList")  private String[]        bonusIdList;
    @SerializedName("bonus")        private PaintClaim[]    bonus;

    public long getInstalledTimestamp() {
        return installedTimestamp;
    }

    public void setInstalledTimestamp(long installedTimestamp) {
        this.installedTimestamp = installedTimestamp;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public int getHint() {
        return hint;
    }

    public void setHint(int hint) {
        this.hint = hint;
    }

    /**
     * Returns the stored array itself, so writes into it change this object too; the other array
     * getters behave the same way.
     */
    public WorkItem[] getWork() {
        return work;
    }

    public void setWork(WorkItem[] work) {
        this.work = work;
    }

    public JSONArray getExtras() {
        return extras;
    }

    public void setExtras(JSONArray extras) {
        this.extras = extras;
    }

    public String[] getBonusIdList() {
        return bonusIdList;
    }

    public void setBonusIdList(String[] bonusIdList) {
        this.bonusIdList = bonusIdList;
    }

    public PaintClaim[] getBonus() {
        return bonus;
    }

    public void setBonus(PaintClaim[] bonus) {
        this.bonus = bonus;
    }
}
