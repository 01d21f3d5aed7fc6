/*
 * Gson data holder for a block of saved work state: an install timestamp, a group number, a hint
 * value, an array of WorkProgress records, bonus id strings and ClaimRecord bonuses, each exposed
 * by getters and setters.
 */
package com.minovex.restful.bean.work;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import org.json.JSONArray;

public class WorkDetailBoxed {
    /**
     * installedTimestamp and hint are boxed, so an absent key leaves them null, but their getters
     * return primitives. Unboxing null throws NullPointerException, so read them only once the
     * payload is known to have these keys.
     */
    @SerializedName("installedTimestamp")   private Long installedTimestamp;
    @SerializedName("groupNumber")          private String groupNumber;
    @SerializedName("hint") private Integer hint;
    @SerializedName("work") private WorkProgress[] work;
    @Expose private JSONArray extras;
    @SerializedName("bonusIdList")  private String[] bonusIdList;
    @SerializedName("bonus")        private ClaimRecord[] bonus;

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

    public WorkProgress[] getWork() {
        return work;
    }

    public void setWork(WorkProgress[] work) {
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

    public ClaimRecord[] getBonus() {
        return bonus;
    }

    public void setBonus(ClaimRecord[] bonus) {
        this.bonus = bonus;
    }
}
