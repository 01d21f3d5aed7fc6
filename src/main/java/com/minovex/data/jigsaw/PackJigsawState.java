/*
 * Plain snapshot of a live pack for the UI, filled by the repository's getProgress and read by
 * findResumeIndex and countFinishedLevels. It holds the pack details, one slot per level, the
 * recorded image count and whether the pack is completed.
 */
package com.minovex.data.jigsaw;

import com.minovex.restful.bean.pack.PackAward;

public class PackJigsawState {

    private String packId;
    private String name;
    /**
     * Epoch milliseconds, converted from the pack's start time in seconds.
     */
    private long startTime;
    /**
     * The pack duration in hours, converted to milliseconds.
     */
    private long durationMillis;
    private String bannerUrl;
    private String layout;
    private PackAward finalPic;
    /**
     * One slot per level, in level order; a slot's index is the number of images it still needs
     * while locked, and 0 once open.
     */
    private GalleryState[] slots;
    private int progressIndex;  //以imgCount为单位
    /**
     * Set from whether the pack id is in the completed set.
     */
    private boolean completed;

    public String getPackId() {
        return packId;
    }

    public void setPackId(String id) {
        packId = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDurationMillis() {
        return durationMillis;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public String getLayout() {
        return layout;
    }

    public void setLayout(String layout) {
        this.layout = layout;
    }

    public PackAward getFinalPic() {
        return finalPic;
    }

    public void setFinalPic(PackAward finalPic) {
        this.finalPic = finalPic;
    }

    public GalleryState[] getSlots() {
        return slots;
    }

    public void setSlots(GalleryState[] slots) {
        this.slots = slots;
    }

    public void setProgressIndex(int progressIndex) {
        this.progressIndex = progressIndex;
    }

    public int getProgressIndex() {
        return progressIndex;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public boolean isCompleted() {
        return completed;
    }
}
