/*
 * Carries the merged state that CloudSyncTask builds from a server snapshot and the local data:
 * the install timestamp in seconds, a group label, the paid coin count, the achievements JSON, the
 * bonus link tags, the bonus unlock records and the local works.
 */
package com.minovex.cloud.sync;

import com.minovex.data.db.entities.MyWorkEntity;
import com.minovex.restful.bean.work.ClaimRecord;

import org.json.JSONArray;

public class CloudSyncResult {
    /**
     * Holds seconds, not milliseconds. getTimestamp unboxes this field, so setTimestamp must have
     * been called before it is read. getCoins and coins follow the same rule.
     */
    private Long timestamp;
    /**
     * CloudSyncTask fills this with the server group number or the local A/B test name, not with a
     * time zone id.
     */
    private String timeZone;
    private Integer coins;

    private JSONArray achievements;
    private String[] tags;
    private ClaimRecord[] unlockRecords;
    private MyWorkEntity[] works;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setWorks(MyWorkEntity[] works) {
        this.works = works;
    }

    public MyWorkEntity[] getWorks() {
        return works;
    }

    public JSONArray getAchievements() {
        return achievements;
    }

    public void setAchievements(JSONArray achievements) {
        this.achievements = achievements;
    }

    public String[] getTags() {
        return tags;
    }

    public void setTags(String[] tags) {
        this.tags = tags;
    }

    public ClaimRecord[] getUnlockRecords() {
        return unlockRecords;
    }

    public void setUnlockRecords(ClaimRecord[] unlockRecords) {
        this.unlockRecords = unlockRecords;
    }
}
